/*
 * Shows the customer's personal center: a header with login state, name, phone and a tier label,
 * plus rows that open other screens. On each onResume, initSlite rereads the stored user info and
 * the new-message flag is checked, so changes made elsewhere appear on return. The profile,
 * account, invoice, message and feedback rows send a logged-out user to LoginActivity instead. The
 * invite, driver sign-up, more and back rows work without login.
 */
package com.pingan.daijia4customer.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.AgreementActivity;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.feedback.FeedBackActivity;
import com.pingan.daijia4customer.ui.invoice.EditBillActivity;
import com.pingan.daijia4customer.ui.more.InviteFriendsActivity;
import com.pingan.daijia4customer.ui.more.MoreActivity;
import com.pingan.daijia4customer.ui.personal.MyAccountActivity;
import com.pingan.daijia4customer.ui.userinfo.ShowUserinfoActivity;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

import io.rong.imkit.RongIM;

/**
 * <p>
 * 功能：个人中心
 *
 * @ClassName: MyActivity
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows registered in initView; the clicked view's id chooses the target screen in onClick.
     */
    private RelativeLayout rlToMyInfo, rlMyInvoice, rlMyAccount,
            rlMyFeedback, rlMore, rlMyIm;

    private RelativeLayout mRlInviteFriends;

    // 司机报名
    private RelativeLayout mRlSjbm;
    private ImageButton ibBack;
    private TextView tvTitle;

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvType;
    private ImageView imCircleRed;

    // 用户信息
    private LinearLayout llUserInfo;
    // 未登录标签
    private TextView tvNoLogin;
    // 登陆后的头像
    private ImageView ivHeadLogged;
    // 未登录的头像
    private ImageView ivHeadNoLogin;

    // 本月订单数，决定用户等级
    int workTimes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        initView();
    }


    /**
     * Only looks up views and registers click handling; user data is filled in later by onResume
     * through initSlite.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("个人中心");
        ibBack = (ImageButton) findViewById(R.id.iv_back_button);
        ibBack.setOnClickListener(this);
        tvNoLogin = (TextView) findViewById(R.id.tv_no_login);
        ivHeadLogged = (ImageView) findViewById(R.id.iv_head_is_logged);
        ivHeadNoLogin = (ImageView) findViewById(R.id.iv_head_no_login);
        llUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        imCircleRed = (ImageView) findViewById(R.id.im_circle_read);
        tvType = (TextView) findViewById(R.id.tv_type);
        // 基本设置
        rlToMyInfo = (RelativeLayout) findViewById(R.id.rl_to_myinfo);
        rlToMyInfo.setOnClickListener(this);
        // 我的发票
        rlMyInvoice = (RelativeLayout) findViewById(R.id.rl_my_invoice);
        rlMyInvoice.setOnClickListener(this);
        // 我的账户
        rlMyAccount = (RelativeLayout) findViewById(R.id.rl_my_account);
        rlMyAccount.setOnClickListener(this);
        // 我的反馈
        rlMyFeedback = (RelativeLayout) findViewById(R.id.rl_my_feedback);
        rlMyFeedback.setOnClickListener(this);
        // 更多
        rlMore = (RelativeLayout) findViewById(R.id.rl_my_more);
        rlMore.setOnClickListener(this);
        // 消息
        rlMyIm = (RelativeLayout) findViewById(R.id.rl_my_im);
        rlMyIm.setOnClickListener(this);
        // 邀请好友
        mRlInviteFriends = (RelativeLayout) findViewById(R.id.rl_invite_friends);
        mRlInviteFriends.setOnClickListener(this);
        // 司机报名
        mRlSjbm = (RelativeLayout) findViewById(R.id.rl_sjbm);
        mRlSjbm.setOnClickListener(this);
    }

    /**
     * "ordNumMonth" is read from the stored user-info JSON, and any exception while reading it
     * falls back to 0, the lowest tier. A blank login string counts as logged out and shows the
     * guest avatar and label. Otherwise the user block is shown with name and phone.
     */
    void initSlite() {
        try {
            workTimes = JSONObject.parseObject(UserInfoUtil.getInstance().getUserInfo()).getIntValue("ordNumMonth");
        } catch (Exception e) {
            workTimes = 0;
        }
        showLevelImg(workTimes);


        if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
            ivHeadNoLogin.setVisibility(View.VISIBLE);
            ivHeadLogged.setVisibility(View.GONE);
            llUserInfo.setVisibility(View.GONE);
            tvNoLogin.setVisibility(View.VISIBLE);
        } else {
            ivHeadNoLogin.setVisibility(View.GONE);
            ivHeadLogged.setVisibility(View.VISIBLE);
            llUserInfo.setVisibility(View.VISIBLE);
            tvNoLogin.setVisibility(View.GONE);
            // A blank name is replaced by "先生" and saved back through setUserName, so later reads
            // see it as well.
            if (StringUtils.isBlank(UserInfoUtil.getInstance().getUserName())) {
                UserInfoUtil.getInstance().setUserName("先生");
            }
            tvName.setText(UserInfoUtil.getInstance().getUserName());
            tvPhone.setText("电话：" + UserInfoUtil.getInstance().getLogin());
        }
    }

    /**
     * Maps the monthly order count to a tier: below 2, 2 to 4, 5 to 7, and 8 or more; for example,
     * 6 orders gives 黄金用户. The logged-in avatar gets the same default image whatever the tier.
     */
    void showLevelImg(int workTimes) {
        if (workTimes < 2) {
            tvType.setText("普通用户");
        } else if (workTimes < 5) {
            tvType.setText("白银用户");
        } else if (workTimes < 8) {
            tvType.setText("黄金用户");
        } else {
            tvType.setText("白金用户");
        }
        ivHeadLogged.setImageResource(R.drawable.padj_grzxtx_picmr);
    }


    @Override
    public void onClick(View v) {
        // Each login-gated row checks for a blank login string at click time, so logging in on
        // another screen takes effect without reopening this one.
        switch (v.getId()) {
            case R.id.rl_to_myinfo: // 个人资料
                if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, ShowUserinfoActivity.class));
                }

                break;
            case R.id.rl_my_account: // 我的账户
                if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MyAccountActivity.class));
                }

                break;
            case R.id.rl_my_invoice: // 我的发票
                if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, EditBillActivity.class));
                }

                break;
            case R.id.rl_my_im:// 消息
                if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Opening the conversation list may throw while IM is still connecting; the
                    // exception is caught and a toast asks the user to try later.
                    try {
                        RongIM.getInstance().startConversationList(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("im连接中，稍后再试", false);
                    }
                }
                break;
            case R.id.rl_invite_friends:// 邀请好友
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            // Opens AgreementActivity with a page address and title as extras, with no login
            // check.
            case R.id.rl_sjbm: // 司机报名
                Intent inent = new Intent(this, AgreementActivity.class);
                inent.putExtra("contantUrl", "http://driver.example/sjbm.html");
                inent.putExtra("title", "司机在线报名");
                startActivity(inent);
                break;
            case R.id.rl_my_feedback: // 我的反馈
                if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, FeedBackActivity.class));
                }


                break;
            case R.id.rl_my_more: // 更多
                startActivity(new Intent(this, MoreActivity.class));
                break;

            case R.id.iv_back_button: // 返回
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        // Refreshing here instead of in onCreate keeps the header current after login, logout or
        // profile edits on other screens.
        super.onResume();
        initSlite();
        boolean hasNewImMsg = OtherInfoUtil.getInstance().getHasNewIM();
        // The red dot follows OtherInfoUtil's new-IM flag and is hidden whenever the flag is
        // cleared.
        if (hasNewImMsg) {
            imCircleRed.setVisibility(View.VISIBLE);
        } else {
            imCircleRed.setVisibility(View.GONE);
        }
    }


}
