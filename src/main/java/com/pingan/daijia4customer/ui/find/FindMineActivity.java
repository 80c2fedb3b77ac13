/*
 * Shows the "mine" menu of the discovery section: three rows that open the user's comments, their
 * collected stores, and the merchant sign-up screen.
 */
package com.pingan.daijia4customer.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseAct;

/**
 * @Description:发现--我的
 * 
 */
public class FindMineActivity extends BaseAct implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_mine);
		initViews();
	}

	void initViews() {
		hideRight();
		setTitle("我的");
		
		findViewById(R.id.rlComment).setOnClickListener(this);// 我的评论
		findViewById(R.id.rlCollect).setOnClickListener(this);// 我的收藏
		findViewById(R.id.rlStoreIn).setOnClickListener(this);// 商户入驻

	}

	@Override
	public void onClick(View v) {
		// Each row id starts exactly one screen using the application context; clicks from any
		// other view are ignored.
		switch (v.getId()) {
		case R.id.rlComment:
			startActivity(new Intent(getApplicationContext(), FindUserCommentActivity.class));
			break;
		case R.id.rlCollect:
			startActivity(new Intent(getApplicationContext(), FindCollectActivity.class));
			break;
		case R.id.rlStoreIn:
			startActivity(new Intent(getApplicationContext(), MerchantsSettledActivity.class));
			break;

		default:
			break;
		}
	}

}
