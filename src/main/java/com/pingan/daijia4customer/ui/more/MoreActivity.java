/*
 * Builds the "more" menu screen, whose rows each lead to a screen, a dialog or an action. onCreate
 * inflates the layout, then initView looks up the rows and registers the activity as their shared
 * click listener. onClick switches on the clicked view's id to start a screen, show a dialog,
 * place a call or start an update check. The update check shares loadingDialog with its
 * asynchronous listener: the click shows the dialog, and the listener dismisses it when the result
 * returns.
 */
package com.pingan.daijia4customer.ui.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.ui.AgreementActivity;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 类描述：更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    // 商务合作
    RelativeLayout rl_business;

    // 关于
    RelativeLayout rl_about;

    // 服务协议
    RelativeLayout rl_treaty;
    // 客户de
    RelativeLayout rlClientid;

    // 服务电话
    RelativeLayout rlServicePhone;

    /**
     * tvVersion displays the app version; rlVersion is the row that starts a manual update check.
     */
    TextView tvVersion;
    RelativeLayout rlVersion;

    /**
     * Row for the insurance notice; initView hides it until a fixed cutoff time has passed.
     */
    RelativeLayout rlSafeInfo;

    /**
     * Set on each version-row click and cleared by the update listener once dismissed, so it is
     * null whenever no check is pending.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        setTitle("更多");

        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        initView();
    }

    private void initView() {
        // 商务合作
        rl_business = (RelativeLayout) findViewById(R.id.rl_business);

        // 关于
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);

        // 服务协议
        rl_treaty = (RelativeLayout) findViewById(R.id.rl_treaty);

        // 服务电话
        rlServicePhone = (RelativeLayout) findViewById(R.id.rl_service_phone);

        tvVersion = (TextView) findViewById(R.id.tv_version);
        rlVersion = (RelativeLayout) findViewById(R.id.rl_version);
        rlSafeInfo = (RelativeLayout) findViewById(R.id.rl_safe_info);

        // If CheckUtils.getVersion returns 2.1.0, the label reads V2.1.0.
        tvVersion.setText("V" + CheckUtils.getVersion());

        rlSafeInfo.setOnClickListener(this);

        //如果在2016-4-18之前隐藏
        try {
            // The row is shown only when the current time is strictly later than the parsed
            // cutoff; at or before it the row is hidden.
            if (System.currentTimeMillis() > DateTimeUtil.validateDateTime("2016-04-18 00:00:00").getTime()) {
                rlSafeInfo.setVisibility(View.VISIBLE);
            } else {
                rlSafeInfo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If the cutoff cannot be parsed, the row stays hidden rather than being shown by
            // default.
            e.printStackTrace();
            rlSafeInfo.setVisibility(View.GONE);
        }
        // 客户de
        rlClientid = (RelativeLayout) findViewById(R.id.rl_clientid);
        // Every row shares this activity as its listener, so a new row needs both a registration
        // here and a case in onClick.
        rlClientid.setOnClickListener(this);
        rl_treaty.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_business.setOnClickListener(this);
        rlServicePhone.setOnClickListener(this);
        rlVersion.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids with no matching case are ignored; intent is only assigned in the about branch.
        switch (v.getId()) {
            case R.id.rl_business: // 商务合作
                startActivity(new Intent(this, BusinessActivity.class));
                break;
            case R.id.rl_treaty: // 服务协议
                Intent toAgreeMent = new Intent(this, AgreementActivity.class);
                // AgreementActivity receives the page address and screen title as extras under the
                // keys contantUrl and title; the insurance row reuses the same keys.
                toAgreeMent.putExtra("contantUrl", "http://h5.app.example/c/userAgreement.html");
                toAgreeMent.putExtra("title", "使用规则和代驾服务协议");
                startActivity(toAgreeMent);
                break;
            case R.id.rl_safe_info:
                Intent toSafeInfo = new Intent(this, AgreementActivity.class);
                toSafeInfo.putExtra("contantUrl", "http://h5.app.example/c/driverProtocol.html");
                toSafeInfo.putExtra("title", "保险说明");
                startActivity(toSafeInfo);
                break;
            case R.id.rl_service_phone: // 服务电话
                // The call is placed only if the user confirms in the dialog; cancelling does
                // nothing.
                DialogUtils.Confirm(this, "您确定需要拨打客服电话？", new DialogAction() {
                    @Override
                    public void OK() {
                        call("4000000000");
                    }
                });
                break;
            case R.id.rl_version: // 版本号
                // Allows the check on any network and turns off the automatic popup, so the
                // listener below decides what the user sees.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);

                // A new loading dialog is created on each click and stays up until the listener
                // reports a result.
                loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在检测...");
                loadingDialog.show();

                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus,
                                                 UpdateResponse updateInfo) {
                        // Dismisses only a dialog that is still showing, then clears the field so
                        // a repeated callback does nothing.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        // Only the update-available status opens the update dialog; three other
                        // statuses show a toast, and any remaining status is silently ignored.
                        switch (updateStatus) {
                            case UpdateStatus.Yes: // has update
                                UmengUpdateAgent.showUpdateDialog(mContext,
                                        updateInfo);
                                break;
                            case UpdateStatus.No: // has no update
                                ToastUtils.showToast("已是最新版本");
                                break;
                            case UpdateStatus.NoneWifi: // none wifi
                                ToastUtils.showToast("没有wifi连接， 只能在wifi下更新");
                                break;
                            case UpdateStatus.Timeout: // time out
                                ToastUtils.showToast("网络异常");
                                break;
                            default:
                                break;
                        }
                    }
                });

                // Starts the check after the listener is registered, so the result reaches that
                // listener.
                UmengUpdateAgent.forceUpdate(mContext);
                break;
            case R.id.rl_about: // 关于
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_clientid: // client id
                // Fetches this device's client id from the push SDK and shows it in a notice
                // dialog with a single dismiss button.
                String clientid = PushManager.getInstance().getClientid(this);
                DialogUtils.noticeDialog(this, clientid, "知道了", null);
                break;

        }
    }

    /**
     * ACTION_CALL dials the number directly instead of opening the dialer, which on Android
     * requires the CALL_PHONE permission.
     */
    void call(String phone) {
        @SuppressLint("InlinedApi") Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
