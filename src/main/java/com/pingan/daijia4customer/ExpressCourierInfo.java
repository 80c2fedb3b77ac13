/*
 * Activity that only inflates the courier info layout in onCreate and adds no other behavior.
 */
package com.pingan.daijia4customer;

import android.app.Activity;
import android.os.Bundle;

public class ExpressCourierInfo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_activity_courier_info);
	}
}
