/*
 * Online application form: initView wires the form fields and clickable views, routes most clicks
 * to this activity's onClick, and gives the apply button its own listener. The whether flag is the
 * state shared between the two: onClick flips it when the select image is tapped and swaps the
 * checkbox drawable to match. The apply listener reads the flag and, while it is false, shows a
 * toast asking the user to read the agreement first. The other handled clicks close the screen or
 * open the share or agreement screens.
 */
package com.pingan.daijia4customer.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.ToastUtils;

public class ApplyOnlineActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * True once the user has ticked the agreement image. It starts as false so the unboxing in the
	 * checks never sees null, and only the select case in onClick changes it.
	 */
	private Boolean whether = false;
	private ImageView back, select, share;
	private TextView etProvince, etCity, etSource, agreement;
	private EditText name, phone, identitycard, licence1, licence2, urgency_phone;
	private Button apply;
	private LinearLayout llProvince, llCity, llSource;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_online_activity);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.activity_apply_back);
		back.setOnClickListener(this);
		share = (ImageView) findViewById(R.id.activity_apply_share);
		share.setOnClickListener(this);
		name = (EditText) findViewById(R.id.et_apply_name);
		phone = (EditText) findViewById(R.id.et_apply_phone);
		identitycard = (EditText) findViewById(R.id.et_apply_identitycard);
		licence1 = (EditText) findViewById(R.id.ed_apply_licence1);
		licence2 = (EditText) findViewById(R.id.ed_apply_licence2);
		urgency_phone = (EditText) findViewById(R.id.ed_apply_urgency_phone);
		etProvince = (TextView) findViewById(R.id.et_province);
		etCity = (TextView) findViewById(R.id.et_city);
		etSource = (TextView) findViewById(R.id.et_source);
		llProvince = (LinearLayout) findViewById(R.id.ll_province);
		llProvince.setOnClickListener(this);
		llCity = (LinearLayout) findViewById(R.id.ll_city);
		llCity.setOnClickListener(this);
		llSource = (LinearLayout) findViewById(R.id.ll_source);
		llSource.setOnClickListener(this);
		select = (ImageView) findViewById(R.id.iv_apply_select);
		select.setOnClickListener(this);
		agreement = (TextView) findViewById(R.id.tv_agreement);
		agreement.setOnClickListener(this);
		apply = (Button) findViewById(R.id.but_apply_apply);
		// The apply button gets its own listener instead of this activity, so its clicks never
		// reach the switch in onClick.
		apply.setOnClickListener(new View.OnClickListener() {
			String nameMessage = name.getText().toString().trim();
			String phoneMessage = phone.getText().toString().trim();
			String identitycardMessage = identitycard.getText().toString().trim();
			String licence1Message = licence1.getText().toString().trim();
			String licence2Message = licence2.getText().toString().trim();
			String provinceMessage = etProvince.getText().toString().trim();
			String cityMessage = etCity.getText().toString().trim();
			String sourceMessge = etSource.getText().toString().trim();
			String urgency_phoneMessage = urgency_phone.getText().toString().trim();

			@Override
			public void onClick(View v) {
				// Reads the flag at click time, so ticking the image before the next tap lets that
				// tap pass this check.
				if (!whether) {
					ToastUtils.showToast("请先阅读平安代驾代驾员合作协议");
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_apply_back:
			finish();
			break;
		case R.id.activity_apply_share:
			startActivity(new Intent(ApplyOnlineActivity.this, ApplyShareActivity.class));
			break;
		case R.id.iv_apply_select:
			// Flips first, then picks the drawable from the new value: false shows the unchecked
			// image and true the selected one, which keeps image and flag in step.
			whether = !whether;
			if (!whether) {
				select.setImageResource(R.drawable.cb_order_check_nomai);
			} else {
				select.setImageResource(R.drawable.cb_order_check_selected);
			}
			break;
		case R.id.tv_agreement:
			startActivity(new Intent(ApplyOnlineActivity.this, EntrustActivity.class));
			break;
		}
	}

}
