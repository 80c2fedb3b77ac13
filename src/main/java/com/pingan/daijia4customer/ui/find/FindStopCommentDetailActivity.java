/*
 * Shows one parking-lot comment passed in through the Intent under "StopComment". onCreate reads
 * the serialized comment, then initView binds its user, rating, time and text to the layout.
 */
package com.pingan.daijia4customer.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.StopComment;
import com.pingan.daijia4customer.ui.base.BaseActivity;

/**
 * 停车场评论详情
 *
 */
public class FindStopCommentDetailActivity extends BaseActivity{
    private TextView tvPhone,tvContent,tvTime;
    private RatingBar ratingbar;
    private StopComment comment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopcomment_detail);

        Intent intent =getIntent();
        // The Intent must carry extras; with no "StopComment" entry, comment stays null and the
        // views stay blank.
        comment = (StopComment) intent.getExtras().getSerializable("StopComment");

        initView();
    }

	public void initView(){
		setTitle("评论");
	     tvPhone  = (TextView) findViewById(R.id.tv_phone);
		 tvContent = (TextView) findViewById(R.id.tv_content);
		 ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		 tvTime = (TextView) findViewById(R.id.tv_time);

		if (comment != null) {
            // Null text fields are shown as empty strings.
            tvPhone.setText(comment.getAppUser() != null ? comment.getAppUser() : "");
            // The rate must be a numeric string; for example, "4.5" fills four and a half stars.
            ratingbar.setRating(Float.parseFloat(comment.getRate()));
            tvTime.setText(comment.getCreateTime() != null ? comment.getCreateTime() : "");
            tvContent.setText(comment.getSellerComment()!= null ? comment.getSellerComment() : "");
        }

	}

}
