/*
 * Sends the typed feedback text to Constant.commitFeedback as a JSON POST on App.sQueue. commit
 * refuses blank input with a toast, builds the body from the logged-in user and the text, and the
 * reply decides the outcome: resCode 0 shows a success toast and closes the screen, any other code
 * shows the server's resMsg, and a network error shows a generic toast.
 */
package com.pingan.daijia4customer.ui.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

/**
 * 写反馈：新建一个反馈会话，提交成功后关闭，反馈列表回来时刷新
 */
public class WriteFeedBackActivity2 extends BaseActivity {

	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_feedback2);
		setTitle("写反馈");
		etContent = (EditText) findViewById(R.id.et_feedback_content);
		findViewById(R.id.btn_feedback_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means input of only spaces counts as blank.
				commit(etContent.getText().toString().trim());
			}
		});
	}

	private void commit(String content) {
		if (StringUtils.isBlank(content)) {
			ToastUtils.showToast("请输入反馈内容");
			return;
		}
		JSONObject param = new JSONObject();
		// Both ids carry the same login value; deviceType is sent as the string "0", not a number.
		param.put("userId", UserInfoUtil.getInstance().getLogin());
		param.put("userCode", UserInfoUtil.getInstance().getLogin());
		param.put("deviceType", "0");
		param.put("content", content);
		MyRequest<String> request = new MyRequest<String>(Method.POST, String.class, Constant.commitFeedback,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject re = JSONObject.parseObject(response);
						// getIntValue yields 0 when resCode is missing, so such a reply is also
						// treated as success.
						if (re.getIntValue("resCode") == 0) {
							ToastUtils.showToast("提交成功");
							finish();
						} else {
							ToastUtils.showToast(re.getString("resMsg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToast("网络异常");
					}
				}, param.toJSONString());
		App.sQueue.add(request);
	}
}
