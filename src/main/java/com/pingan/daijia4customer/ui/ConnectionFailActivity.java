/*
 * Screen with three controls: two image views that both open Location3Activity, one of them adding
 * a "from" extra of 1, and a button that hands a fixed service number to DialogUtils.callServer.
 */
package com.pingan.daijia4customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.util.DialogUtils;

public class ConnectionFailActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView ivToLocation;
	private ImageView ivToUserCenter;
	private Button btnCallServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connection_fail);
		
		ivToLocation = (ImageView) findViewById(R.id.iv_to_location);
		ivToUserCenter = (ImageView) findViewById(R.id.iv_to_myinfo);
		btnCallServer = (Button) findViewById(R.id.btn_call_server);
		
		// The activity is the single listener for all three views; onClick tells them apart by
		// view id.
		ivToLocation.setOnClickListener(this);
		ivToUserCenter.setOnClickListener(this);
		btnCallServer.setOnClickListener(this);
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_to_myinfo:
			
			// Same target as the location icon; the only difference is the integer extra "from" =
			// 1 that Location3Activity receives.
			Intent toMyIfo = new Intent(this, Location3Activity.class);
			toMyIfo.putExtra("from", 1);
			startActivity(toMyIfo);
			break;
		case R.id.iv_to_location:
			startActivity(new Intent(this, Location3Activity.class));
			break;
		case R.id.btn_call_server:
			
			DialogUtils.callServer(this, "400-555-0199");
			
			break;

		default:
			break;
		}
	}

}
