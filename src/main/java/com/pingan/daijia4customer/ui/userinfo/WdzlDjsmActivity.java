/*
 * Level explanation screen built on a plain Activity. initView sets up the left, centre and right
 * parts of the title bar itself. It then passes each of the four level text views to
 * setTextViewColor with paired start and end offsets, colouring those character ranges blue.
 * Tapping the left area finishes the activity.
 */
package com.pingan.daijia4customer.ui.userinfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.daijia4customer.R;

/**
 * 等级说明页面
 */
public class WdzlDjsmActivity extends Activity implements View.OnClickListener {
	
	FrameLayout mLeft;
	private TextView mCenter;
	private ImageView mRightImg;
	private TextView mRightTvw;
	private TextView mTvWdzlDjsmPt;
	private TextView mTvWdzlDjsmBy;
	private TextView mTvWdzlDjsmHj;
	private TextView mTvWdzlDjsmBj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wdzl_djsm);
		initView();
	}
	
	/**
	 * 设置 textview 中部分文字的字体颜色
	 */
	private void setTextViewColor(TextView tvw, int[] start, int[] end){
		// 获取TextView的字符
		String text = tvw.getText().toString();
		// Built from the plain string, so any spans already on the view are dropped and only the
		// ranges given here end up coloured.
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// start[i] and end[i] form one half-open range. The end array must be at least as long as
		// start, and each range must lie within the text, or the call throws.
		for (int i = 0; i < start.length; i++) {
			style.setSpan(new ForegroundColorSpan(Color.rgb(19, 154, 254)), start[i], end[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvw.setText(style);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mLeft = (FrameLayout) findViewById(R.id.left);
		mLeft.setOnClickListener(this);
		mRightImg = (ImageView) findViewById(R.id.right_img);
		mRightImg.setVisibility(View.VISIBLE);
		mRightImg.setImageResource(R.drawable.ic_more_invite_share);
		mRightImg.setOnClickListener(this);
		mCenter = (TextView) findViewById(R.id.center);
		mCenter.setText("等级说明");
		mRightTvw = (TextView) findViewById(R.id.right_tvw);
		mRightTvw.setVisibility(View.GONE);
		mTvWdzlDjsmPt = (TextView) findViewById(R.id.tv_wdzl_djsm_pt);
		// Example: start {14, 22} and end {16, 26} colour characters 14 to 15 and 22 to 25.
		setTextViewColor(mTvWdzlDjsmPt, new int[]{14, 22}, new int[]{16, 26});
		mTvWdzlDjsmBy = (TextView) findViewById(R.id.tv_wdzl_djsm_by);
		setTextViewColor(mTvWdzlDjsmBy, new int[]{0,14,21}, new int[]{4,16,25});
		mTvWdzlDjsmHj = (TextView) findViewById(R.id.tv_wdzl_djsm_hj);
		setTextViewColor(mTvWdzlDjsmHj, new int[]{0,14,21}, new int[]{4,16,25});
		mTvWdzlDjsmBj = (TextView) findViewById(R.id.tv_wdzl_djsm_bj);
		setTextViewColor(mTvWdzlDjsmBj, new int[]{0,12,27}, new int[]{2,14,30});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		default:
			break;
		}
	}
	
}
