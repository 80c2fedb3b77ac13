/*
 * Shows a static business-cooperation screen, inflating its layout and setting the title once the
 * base activity has been created.
 */
package com.pingan.daijia4customer.ui.more;

import android.os.Bundle;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;

/**
 * 类描述：商务合作
 */
public class BusinessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businbess);
		setTitle("商务合作");

	}

}
