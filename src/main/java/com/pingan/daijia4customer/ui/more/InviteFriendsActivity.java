/*
 * Lets the user invite friends through one button that hands a fixed title, message and link to a
 * ShareUtils built fresh with this activity on each tap.
 */
package com.pingan.daijia4customer.ui.more;

import android.os.Bundle;
import android.view.View;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.ShareUtils;

/**
 * 邀请好友：把应用分享给好友
 */
public class InviteFriendsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		setTitle("邀请好友");
		findViewById(R.id.btn_invite_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new ShareUtils is made per tap, so nothing is kept between shares.
				new ShareUtils(InviteFriendsActivity.this).share("示例代驾", "你平安，我平安！", "http://www.share.example/");
			}
		});
	}
}
