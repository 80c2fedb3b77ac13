/*
 * Screen where the user writes a text review and picks a star rating for one item identified by
 * the "Sid" extra, then submits it. onCreate reads the extras and wires the submit button. doHttp
 * checks the network and the input, shows a loading dialog, and posts a CommentRequest to
 * Constant.URL_COMMENT. The handler field then dismisses the dialog and either closes the screen
 * or reports failure.
 */
package com.pingan.daijia4customer.ui.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.request.CommentRequest;
import com.pingan.daijia4customer.bean.response.CommentResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.NetworkUtil;
import com.pingan.daijia4customer.util.SpfsUtil;
import com.pingan.daijia4customer.util.ToastUtils;

/**
 * 点评界面
 */
public class CommentInfoActivity extends BaseActivity implements View.OnClickListener {
	/** 数据库表id以及标题 **/
	private String title;
	private int sid;
	/** 评分控件 **/
	private RatingBar rbComment;
	private Button btInsert;
	private EditText etComment;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_info);
		// "Sid" must arrive as a String extra holding a decimal integer; Integer.parseInt throws
		// NumberFormatException for null or non-numeric text, before any view is set up.
		sid = Integer.parseInt(getIntent().getStringExtra("Sid"));
		title = getIntent().getStringExtra("title");
		initViews();
	}

	void initViews() {
		setTitle("我去过" + title);
		rbComment = (RatingBar) findViewById(R.id.rbComment);
		btInsert = (Button) findViewById(R.id.btInsert);
		etComment = (EditText) findViewById(R.id.etComment);
		btInsert.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btInsert) {
			doHttp();
		}
	}

	@SuppressLint("NewApi")
	private void doHttp() {
		boolean state = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if (!state) {
			ToastUtils.showToast("网络异常");
		} else if (etComment.getText().toString() == null || etComment.getText().toString().isEmpty()
				|| (int) rbComment.getRating() == 0) {
			// Rejects empty text or a rating that truncates to 0: a rating of 0.5 casts to (int) 0
			// and is refused, while 1.0 passes.
			ToastUtils.showToast("请正确填写评价！");
		} else {
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "");
			loadingDialog.show();
			// The rating is truncated the same way, so 3.5 stars is sent as 3.
			CommentRequest comment = new CommentRequest(etComment.getText().toString(), (int) rbComment.getRating(),
					sid, SpfsUtil.loadLogin(), new String[0]);
			OkHttpHelper<CommentResponse> httpHelper = new OkHttpHelper<CommentResponse>(getApplicationContext(),
					Constant.URL_COMMENT, null, mHttpResponseHandler);
			httpHelper.sendPost(comment, CommentResponse.class);
		}
	}

	private OkHttpHelper.HttpResponseHandler<CommentResponse> mHttpResponseHandler = new OkHttpHelper.HttpResponseHandler<CommentResponse>() {
		@Override
		public void onSuccess(CommentResponse result) {
			ToastUtils.showToast("点评成功！");
			// The typed comment is cleared only once the server took it.
			etComment.setText("");
			CommentInfoActivity.this.finish();
		}

		@Override
		public void onFinish() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onFailure() {
			// Calls onFinish itself so the loading dialog closes before the failure toast, and the
			// screen stays open with the typed text for another try.
			onFinish();
			ToastUtils.showToast("点评失败！请稍后再试！");
		}
	};

}
