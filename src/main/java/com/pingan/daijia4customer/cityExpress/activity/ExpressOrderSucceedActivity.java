/*
 * Shows an order-success screen with a title and one button; the button opens the realtime
 * tracking screen with a plain intent carrying no extras. finish is never called, so this screen
 * stays on the back stack beneath the tracking screen.
 */
package com.pingan.daijia4customer.cityExpress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;

public class ExpressOrderSucceedActivity extends BaseActivity {
	private Button tracking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_ordersucceed_activity);
		initView();
	}

	private void initView() {
		setTitle("下单成功");
		tracking = (Button) findViewById(R.id.tracking);
		tracking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ExpressOrderSucceedActivity.this,
						ExpressRealtimeTrackingActivity.class));
			}
		});
	}

}
