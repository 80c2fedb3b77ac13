/*
 * Hosts a two-page ViewPager with a balance fragment at index 0 and a coupon fragment at index 1,
 * two tab labels, and a title bar whose right button changes with the page. The tabIndex extra
 * from the starting Intent picks the first page; MessageActivity passes 1 for coupon messages.
 * onPageSelected keeps currentIndex, the tab highlight and the right-button label in step with the
 * pager. onClick uses currentIndex to choose which screen the right button opens.
 */
package com.pingan.daijia4customer.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.fragment.MyAccount_Tab_DaijiaquanFragment;
import com.pingan.daijia4customer.ui.fragment.MyAccount_Tab_YueFragment;
import com.pingan.daijia4customer.ui.invoice.PinganbiExplainActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

	TextView center,right_tvw;
	TextView tab_balance,tab_daijiaquan;
	ViewPager viewPager;

	/**
	 * Page last reported by onPageSelected; it starts at 0, matching the pager's default page.
	 */
	private int currentIndex;
	private List<Fragment> fragments;
	private FragmentPagerAdapter adapter;
	int tab_index;
	private InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		// Kept so the back button can hide the soft keyboard before closing.
		imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
		
		fragments = new ArrayList<Fragment>();
		fragments.add(new MyAccount_Tab_YueFragment());
		fragments.add(new MyAccount_Tab_DaijiaquanFragment());

		// Fragments are created once here and handed out by index, so page order is the order in
		// which they were added.
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		};
		afterViews();
	}

	void afterViews() {

		center = (TextView) findViewById(R.id.center);
		right_tvw = (TextView) findViewById(R.id.right_tvw);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		tab_balance = (TextView) findViewById(R.id.tab_balance);
		tab_daijiaquan = (TextView) findViewById(R.id.tab_daijiaquan);

		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		// Each tab label and its surrounding layout are both click targets for the same page.
		findViewById(R.id.rl_tab_balance).setOnClickListener(this);
		findViewById(R.id.rl_tab_daijiaquan).setOnClickListener(this);
		tab_balance.setOnClickListener(this);
		tab_daijiaquan.setOnClickListener(this);

		// Falls back to page 0 when the extra is absent.
		tab_index = getIntent().getIntExtra("tabIndex", 0);

		center.setText("我的账户");
		setRightText("交易明细");

		viewPager.setAdapter(adapter);
		// The listener is set before the initial setCurrentItem, so a non-zero tabIndex passes
		// through onPageSelected and updates currentIndex, the tab styles and the right-button
		// label.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(tab_index);
	}

	private void setRightText(String title) {
		right_tvw.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// getCurrentFocus can be null, so the keyboard is hidden only when some view has
			// focus; the screen then closes.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.right:
		
			// Opens the detail screen for the page currently shown: transaction details for
			// balance, coupon binding for coupons.
			switch(currentIndex){
			
			//余额
			case 0:
				 startActivity(new Intent(getApplicationContext(), MyAccount_Tab_Yue_DetailActivity.class));
				break;
			//代驾券
			case 1:
				 Intent intent = new Intent(MyAccountActivity.this, BundDaijiaquanActivity.class);
				 startActivity(intent);
				break;
			//平安币
			case 2:
				Intent mIntent = new Intent(getApplicationContext(), PinganbiExplainActivity.class);
				startActivity(mIntent);
				break;
					default:
						break;
			}
			
			break;
		case R.id.rl_tab_balance:
		case R.id.tab_balance:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_tab_daijiaquan:
		case R.id.tab_daijiaquan:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The selected tab gets bg_change and the main style colour, the other tab is reset, and
		// the right-button label is changed to match what onClick opens for that page.
		currentIndex = arg0;
		viewPager.setCurrentItem(arg0);
		switch (currentIndex) {

		case 0:
			setRightText("交易明细");
			tab_balance.setBackgroundResource(R.drawable.bg_change);
			tab_daijiaquan.setBackgroundResource(0);

			tab_balance.setTextColor(getResources().getColor(R.color.main_style_color));
			tab_daijiaquan.setTextColor(getResources().getColor(R.color.text_default_color));
			break;

		case 1:
			tab_daijiaquan.setBackgroundResource(R.drawable.bg_change);
			tab_balance.setBackgroundResource(0);

			tab_balance.setTextColor(getResources().getColor(R.color.text_default_color));
			tab_daijiaquan.setTextColor(getResources().getColor(R.color.main_style_color));

			setRightText("绑定代驾券");
			break;
			
			//平安币
		case 2:
			tab_daijiaquan.setBackgroundResource(0);
			tab_balance.setBackgroundResource(0);

			tab_balance.setTextColor(getResources().getColor(R.color.text_default_color));
			tab_daijiaquan.setTextColor(getResources().getColor(R.color.text_default_color));

			setRightText("平安币说明");
	   break;
		}
	}
}
