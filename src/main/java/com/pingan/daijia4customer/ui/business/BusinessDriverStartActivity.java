/*
 * Shows a business reservation whose driver has set out. It fills the order details from the
 * "reserve" Serializable extra and sends one driver-location query that writes the driver's
 * distance from App.myLatLng. A prompt bar slides in and is hidden once MyTimer has called back
 * five times. The position row, service address and track icon open BusinessPositionActivity with
 * the same order and a title, while the phone and chat icons reach the driver. Each click clears
 * the isFinish flag, onResume sets it back, and onDestroy calls finish() only while it is still
 * true.
 */
package com.pingan.daijia4customer.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetail;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.ConnectRongYunUtil;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.MyTimer;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.weiget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 商务预约司机已出发
 */
public class BusinessDriverStartActivity extends BaseActivity implements MyTimer.Listener, View.OnClickListener {

    private LinearLayout llDriverPosition;
    private RelativeLayout rlStartAddress;
    private ImageView ivCallPhone;
    private ImageView ivChat;
    CircleImageView ivPhoto;//司机头像
    private TextView tvDistance;//司机与我的距离
    private TextView tvWorkNum;//司机名字和工号
    private TextView tvSubscribeTime;//预约时间
    private TextView tvEndTime;//预约结束时间
    private TextView tvStartTime;//出发时间
    private TextView tvDurationTime;//服务长度
    private TextView tvAcceptTime;//接单时间
    private TextView tvDurationAddress;//服务地点
    private TextView tvRemarkContent;//预约备注
    private TextView tvPrompt;

    /**
     * Order read from the "reserve" extra and may be null; in that case the labels keep their
     * layout text and the location query sends an empty JSON object.
     */
    private ReserveOrderDetail reserveOrderDetail;

    /**
     * Counts down the prompt's display; it is created in setAnim and stopped and cleared in
     * onDestroy.
     */
    private MyTimer myTimer;
    private TranslateAnimation mShowAction, mHiddenAction;
    /**
     * Number of onTimer calls left before the prompt hides; starting from 5, the fifth call brings
     * it to 0.
     */
    private int time = 5;//显示提示五秒钟
    private ImageView ivQueryTrack;//查看司机位置

    /**
     * Stays true unless a click has just led away from this screen; onResume sets it back to true.
     */
    private boolean isFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_driver_start);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitle("司机已出发");

        llDriverPosition = (LinearLayout) findViewById(R.id.ll_driver_position);
        llDriverPosition.setOnClickListener(this);
        rlStartAddress = (RelativeLayout) findViewById(R.id.rl_start_address);
        rlStartAddress.setOnClickListener(this);
        ivCallPhone = (ImageView) findViewById(R.id.iv_call_phone);
        ivCallPhone.setOnClickListener(this);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        ivChat.setOnClickListener(this);

        ivPhoto = (CircleImageView) findViewById(R.id.iv_photo);

        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        // An alpha of 180 out of 255 makes only the prompt's background partly see-through, not
        // its text.
        tvPrompt.getBackground().setAlpha(180);
        ivQueryTrack = (ImageView) findViewById(R.id.iv_query_track);
        ivQueryTrack.setOnClickListener(this);

        //弹出提示效果
        setAnim();
        // mShowAction is built by setAnim just above, so that call must come first; the bar then
        // slides down into place over 1000 ms.
        tvPrompt.startAnimation(mShowAction);
        tvPrompt.setVisibility(View.VISIBLE);

        tvDistance = (TextView) findViewById(R.id.tv_distance);//司机与我的距离
        tvWorkNum = (TextView) findViewById(R.id.tv_work_num);//司机名字和工号
        tvSubscribeTime = (TextView) findViewById(R.id.tv_subscribe_time);//预约时间
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);//预约结束时间
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);//出发时间
        tvDurationTime = (TextView) findViewById(R.id.tv_duration_time);//服务长度
        tvAcceptTime = (TextView) findViewById(R.id.tv_accept_time);//接单时间
        tvDurationAddress = (TextView) findViewById(R.id.tv_duration_address);//服务地点
        tvRemarkContent = (TextView) findViewById(R.id.tv_remark_content);//备注信息

        // The same "reserve" key is used for the extras passed on to BusinessPositionActivity.
        reserveOrderDetail = (ReserveOrderDetail) getIntent().getSerializableExtra("reserve");
        if (reserveOrderDetail != null) {
            tvWorkNum.setText(reserveOrderDetail.getDriverName() + "   " + reserveOrderDetail.getDriverCode());
            tvSubscribeTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getReserveTime()));
            tvEndTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getReserveEndTime()));
            // The hours value is cast to int, which drops the fraction: 1.5 shows as "1小时".
            tvDurationTime.setText((int) reserveOrderDetail.getReserveTimeLong() + "小时");
            tvAcceptTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getAcceptTime()));
            tvDurationAddress.setText(reserveOrderDetail.getReserveAddress());
            // Leaving time is optional here; when it is null the start-time label keeps its layout
            // text.
            if (reserveOrderDetail.getLeavingTime() != null) {
                tvStartTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getLeavingTime()));
            }
            ImageLoader.getInstance().displayImage(reserveOrderDetail.getHeaderImgUrl(), ivPhoto);

            String remark = reserveOrderDetail.getReserveRemarks();
            // Blank remarks show as 无 instead of an empty label.
            if (StringUtils.isBlank(reserveOrderDetail.getReserveRemarks()))
                remark = "无";
            tvRemarkContent.setText(remark);//备注信息
        }
        // Runs once per creation, so the distance is not refreshed after this.
        getDriverPosition();//查询司机位置
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFinish = true;
    }

    /**
     * 查询司机位置
     */
    private void getDriverPosition() {
        // The request body is a single "message" form field holding JSON such as
        // {"driverCode":"..."}.
        Map<String, String> params = new HashMap<String, String>();
        // 封装对象
        JSONObject jsonObject = new JSONObject();
        if (reserveOrderDetail != null) {
            jsonObject.put("driverCode", reserveOrderDetail.getDriverCode());
        }
        // 添加参数
        params.put("message", jsonObject.toJSONString());
        // 返回数据
        MyRequestParams<String> request = new MyRequestParams<String>(Request.Method.POST, String.class,
                Constant.queryDriverInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // Only resCode 0 updates the label; any other code leaves it unchanged and shows
                // nothing.
                if (json.getInteger("resCode") == 0) {
                    // lat and lon arrive as strings and are parsed to doubles; LatLng takes
                    // latitude first.
                    LatLng latLng = new LatLng(Double.parseDouble(json.getString("lat")),
                            Double.parseDouble(json.getString("lon")));
                    int distance = (int) DistanceUtil.getDistance(latLng, App.myLatLng);//计算两点之间的距离并转为int
                    // The clamp keeps the label from ever showing a negative distance.
                    if (distance < 0) distance = 0;
                    tvDistance.setText(setDistance(distance));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure only shows a toast, and the distance label keeps its previous
                // text.
                ToastUtils.showToast("网络异常");
            }
        }, params);
        // The request is queued on the shared App.sQueue, and the listener above writes tvDistance
        // when the response arrives.
        App.sQueue.add(request);
    }

    //把距离的int转化成中文的形式 比如：1000--->转为1千米
    private String setDistance(int distance) {
        // Integer division truncates: 1999 gives "1千米", 999 gives "999米" and 0 gives "0米".
        return distance >= 1000 ? (distance / 1000) + "千米" : distance + "米";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_driver_position:// 司机位置
                // Each branch clears isFinish before leaving, so onDestroy will not call finish()
                // because of this navigation.
                isFinish = false;
                Intent intent = new Intent(this, BusinessPositionActivity.class);
                intent.putExtra("reserve", reserveOrderDetail);
                intent.putExtra("title", "司机已出发");
                startActivity(intent);
                break;

            case R.id.rl_start_address:// 服务位置
                isFinish = false;
                Intent startAddressIntent = new Intent(this, BusinessPositionActivity.class);
                startAddressIntent.putExtra("reserve", reserveOrderDetail);
                startAddressIntent.putExtra("title", "预约位置");
                startActivity(startAddressIntent);
                break;

            case R.id.iv_call_phone:// 拨打电话
                isFinish = false;
                if (reserveOrderDetail != null) {
                    String driverPhone = reserveOrderDetail.getWorkMobile();
                    DeviceUtil.call(this, driverPhone);
                }
                break;

            case R.id.iv_chat:// 聊天
                isFinish = false;
                if (reserveOrderDetail != null) {
                    String driverCode = reserveOrderDetail.getDriverCode();
                    // Chat opens when the chat service is connected or a token is on hand; the
                    // toast appears only when both are missing.
                    if (App.rongIsConnect) {
                        ConnectRongYunUtil.startChat(driverCode, this);
                    } else {
                        if (!StringUtils.isBlank(App.rongToken)) {
                            ConnectRongYunUtil.startChat(driverCode, this);
                        } else {
                            ToastUtils.showToast("聊天服务器连接失败");
                        }
                    }
                }
                break;

            // Same target and title as the driver-position row.
            case R.id.iv_query_track:// 查看司机位置
                isFinish = false;
                Intent reserveIntent = new Intent(this, BusinessPositionActivity.class);
                reserveIntent.putExtra("reserve", reserveOrderDetail);
                reserveIntent.putExtra("title", "司机已出发");
                startActivity(reserveIntent);
                break;

            default:
                break;
        }
    }


    //将提示弹出效果
    private void setAnim() {
        // The timer reports to onTimer on this activity; it is started with an argument of 1000,
        // matching the one-second animations.
        myTimer = new MyTimer(this);
        myTimer.start(1000);

        // Y moves from -1 to 0 of the view's own height, so the bar slides down into view.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(1000);

        // Reverse path from 0 to -1: the bar slides back up out of view.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(1000);
    }

    @Override
    public void onTimer(MyTimer timer) {
        // On the fifth call time goes from 1 to 0; the timer is stopped so the count goes no
        // lower, and the bar slides out and is set GONE.
        time--;
        if (time == 0) {
            timer.stop();
            tvPrompt.startAnimation(mHiddenAction);
            tvPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the timer here keeps any later onTimer call from touching tvPrompt once the
        // activity is gone.
        if (myTimer != null) {
            myTimer.stop();
            myTimer = null;
        }
        // finish() runs only while isFinish is still true, that is, when no click-driven
        // navigation has happened since the last onResume.
        if (isFinish) {
            finish();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
