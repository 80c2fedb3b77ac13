/*
 * Share screen: initView fills the grid through a ShareAdapter built with this activity, and
 * registers onClick for both the back image and the cancel button. In onClick, either one simply
 * finishes the activity.
 */
package com.pingan.daijia4customer.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ShareAdapter;
import com.pingan.daijia4customer.ui.base.BaseActivity;

public class ApplyShareActivity extends BaseActivity implements View.OnClickListener {

	private GridView grid;
	private ShareAdapter adapter;
	private ImageView applyBack;
	private Button btnCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_share);
		initView();
	}

	private void initView() {
		adapter = new ShareAdapter(this);
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		applyBack = (ImageView) findViewById(R.id.activity_apply_back);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		applyBack.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back and cancel cases do the same thing; any other id falls through the switch with
		// no effect.
		switch (v.getId()) {
		case R.id.activity_apply_back:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
