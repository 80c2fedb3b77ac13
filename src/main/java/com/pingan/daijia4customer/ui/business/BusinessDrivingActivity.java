/*
 * Shows a business reservation in progress and runs its service clock. On each resume, if the
 * order has a countdown time, a background thread reads the current time from the Date header of
 * an HTTP request, or from the device clock if that fails. From this it computes timeLag against
 * the order's countdown start and calls setTimer, which turns it into seconds remaining or seconds
 * over. A Runnable posted on MyWeakHandler then ticks every second. It sends message 1 (remaining)
 * or 2 (overtime), which update the clock label, the icon and a 20-minute warning. onStop saves
 * the displayed clock into OrderInfoUtil and stops both the thread and the ticking.
 */
package com.pingan.daijia4customer.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetail;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.weiget.CircleImageView;
import com.pingan.util.WeakHandler;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * 商务预约司机代驾中
 */
public class BusinessDrivingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlStartAddress;

    private CircleImageView ivPhoto;//司机头像
    private ImageView ivQueryTrack;
    private TranslateAnimation mShowAction, mHiddenAction;
    private TextView tvWorkNum;//司机名字和工号
    private TextView tvSubscribeTime;//预约时间
    private TextView tvEndTime;//预约结束时间
    private TextView tvDurationTime;//服务长度
    private TextView tvAcceptTime;//接单时间
    private TextView tvArriveTime;//代驾到达时间
    private TextView tvStartTime;//出发时间
    private TextView tvDriveTime;//代驾开始时间
    private TextView tvPrompt, tvDaijiaTime;//代驾计时
    private TextView tvRemark;//预约备注
    private TextView tvDurationAddress;//服务地点

    private ReserveOrderDetail reserveOrderDetail;
    private String title;

    /**
     * Milliseconds from the order's countdown start to the fetched current time; positive once the
     * countdown has begun.
     */
    private long timeLag;        //服务器时间与计时起点的毫秒差
    /**
     * Seconds shown on the clock: time remaining while timeType is 0, time over while it is 1.
     */
    private long time;            //计时的秒数
    private int timeType = 0;    //判断是预约时间还是超时时间  0 预约时间，1超时时间

    /**
     * Stays true unless a click has just led away from this screen; onResume sets it back to true.
     */
    private boolean isFinish = true;

    private ImageView ivDaijiaTime;

    private TextView tvPhone;//电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businbess_order);
        if(getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            // The notice dialog shows only when the caller passes the type 商务.
            if ("商务".equals(type)) {
                DialogUtils.noticeDialog(BusinessDrivingActivity.this, "您的时间已开始，如司机还未到达请与司机联系。", "知道了", new DialogAction());
            }
        }

        initView();
    }

    private void initView() {
        // The handler must exist before onResume starts the thread, because setTimer and the
        // runnable both post through it.
        weakHandler = new MyWeakHandler(this);
        setTitle("代驾中");
        tvDaijiaTime = (TextView) findViewById(R.id.tv_daijia_time);
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        tvPrompt.getBackground().setAlpha(180);

        //提示信息的弹出效果
        setAnim();

        rlStartAddress = (RelativeLayout) findViewById(R.id.rl_start_address);
        rlStartAddress.setOnClickListener(this);
        tvWorkNum = (TextView) findViewById(R.id.tv_work_num);//司机名字和工号
        tvSubscribeTime = (TextView) findViewById(R.id.tv_subscribe_time);//预约时间
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);//预约结束时间
        tvDurationTime = (TextView) findViewById(R.id.tv_duration_time);//服务长度
        tvAcceptTime = (TextView) findViewById(R.id.tv_accept_time);//接单时间
        tvDurationAddress = (TextView) findViewById(R.id.tv_duration_address);//服务地点
        tvRemark = (TextView) findViewById(R.id.tv_remark_content);//备注
        tvArriveTime = (TextView) findViewById(R.id.tv_arrive_time);//到达时间
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);//出发时间
        tvDriveTime = (TextView) findViewById(R.id.tv_drive_time);//代驾开始时间
        tvPhone = (TextView) findViewById(R.id.tv_phone);//电话
        tvPhone.setOnClickListener(this);

        ivPhoto = (CircleImageView) findViewById(R.id.iv_photo);
        ivQueryTrack= (ImageView)findViewById(R.id.iv_query_track);
        ivQueryTrack.setOnClickListener(this);
        ivDaijiaTime= (ImageView)findViewById(R.id.iv_daijia_time);
        // Restores the clock text saved in onStop, so the label is not blank while the current
        // time is fetched again; an empty saved value leaves the layout text.
        if(!"".equals(OrderInfoUtil.getInstance().getTime())) {
            tvDaijiaTime.setText(OrderInfoUtil.getInstance().getTime());
        }

        reserveOrderDetail = (ReserveOrderDetail) getIntent().getSerializableExtra("reserve");
        if (reserveOrderDetail != null) {
            tvWorkNum.setText(reserveOrderDetail.getDriverName() + "   " + reserveOrderDetail.getDriverCode());
            tvSubscribeTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getReserveTime()));
            tvEndTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getReserveEndTime()));
            // The hours value is cast to int, which drops any fraction: 1.5 shows as "1小时".
            tvDurationTime.setText((int) reserveOrderDetail.getReserveTimeLong() + "小时");
            tvAcceptTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getAcceptTime()));
            tvDurationAddress.setText(reserveOrderDetail.getReserveAddress());
            tvArriveTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getDriverInTime()));
            tvStartTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getLeavingTime()));
            tvDriveTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getOrdBgTime()));
            ImageLoader.getInstance().displayImage(reserveOrderDetail.getHeaderImgUrl(), ivPhoto);

            String remark = reserveOrderDetail.getReserveRemarks();
            if (StringUtils.isBlank(reserveOrderDetail.getReserveRemarks()))
                remark = "无";
            tvRemark.setText(remark);//备注信息
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFinish = true;

        //计时器
        if (reserveOrderDetail != null && reserveOrderDetail.getCountDownTime() != null) {
            // A new thread starts on every resume and is a daemon, so it does not keep the process
            // alive; only the thread stored in countDownThread may start the timer.
            countDownThread = new Thread(new MyRunnable());
            countDownThread.setDaemon(true);
            countDownThread.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start_address:// 跳转至司机位置
                isFinish = false;
                // Both this entry and the track icon below open the track screen with the same
                // title.
                title = "司机驾驶中";
                jumpActivity(title);
                break;

            case R.id.iv_query_track:// 跳转至司机位置
                isFinish = false;
                title = "司机驾驶中";
                jumpActivity(title);
                break;

            case R.id.tv_phone:// 拨打电话
                // Clearing isFinish keeps onDestroy from calling finish() because of the phone
                // call.
                isFinish = false;
                if (reserveOrderDetail != null) {
                    String driverPhone = reserveOrderDetail.getWorkMobile();
                    DeviceUtil.call(this, driverPhone);
                }
                break;

            default:
                break;
        }
    }

    //轨迹的Activity跳转
    private void jumpActivity(String title) {
        Intent intent = new Intent();
        intent.putExtra("reserve", reserveOrderDetail);
        intent.putExtra("title", title);
        intent.setClass(this, BusinessPositionActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();

        //将计时设置为全局变量
        OrderInfoUtil.getInstance().setTime(tvDaijiaTime.getText().toString());

        //停止主线程的计时
        if (runnable != null) {
            // The runnable reposts itself every second, so removing it here is what stops the
            // ticking while the screen is not visible.
            weakHandler.removeCallbacks(runnable);
        }
        if (countDownThread != null) {
            // The field is cleared before the interrupt, so a fetch still in flight finds it is no
            // longer the current thread and skips setTimer.
            Thread dummy = countDownThread;
            countDownThread = null;
            dummy.interrupt();
        }
    }

    private void setAnim() {
        //执行完自动消失的动画效果
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(1000);
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(1000);
    }

    @SuppressLint("SimpleDateFormat")
    private void setTimer() {
        // With a 4-hour reservation and a timeLag of 3,000,000 ms, 14400 − 3000 = 11400 s remain
        // and timeType is 0. With a timeLag of 15,000,000 ms the result is −600, stored as 600
        // with timeType 1, meaning ten minutes over.
        time = (long) (3600.0 * reserveOrderDetail.getReserveTimeLong() - timeLag / 1000);//timeLag以毫秒为单位，换算成秒
        if (time > 0) {
            timeType = 0;
        } else {
            time = Math.abs(time);
            timeType = 1;
        }
        // Removing the callback first keeps a second tick loop from starting if setTimer runs
        // again.
        weakHandler.removeCallbacks(runnable);
        weakHandler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finish() runs only while isFinish is still true, that is, when no click-driven
        // navigation has happened since the last onResume.
        if (isFinish) {
            finish();
        }
    }

    //商务的Handler
    private MyWeakHandler weakHandler;

    /**
     * Holds the activity through WeakHandler and passes it in as t; when t is null the activity is
     * gone and the message is dropped.
     */
    private static final class MyWeakHandler extends WeakHandler<BusinessDrivingActivity> {
        public MyWeakHandler(BusinessDrivingActivity t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg, BusinessDrivingActivity t) {
            if (t != null) {
                if (msg.what == 1) {
                    Log.e("", "time:" + t.time);
                    // At or above the full length the label is capped: for 4 hours, any time of
                    // 14400 or more shows "04:00", and 12 hours shows "12:00".
                    if (t.time >= 3600.0 * t.reserveOrderDetail.getReserveTimeLong()) {
                        int timeLong = (int) t.reserveOrderDetail.getReserveTimeLong();
                        t.tvDaijiaTime.setText((timeLong < 10 ? "0" : "") + timeLong + ":00");
                    } else {
                        t.tvDaijiaTime.setText(DateTimeUtil.timeToHour((int) t.time));
                        t.timeType = 0;
                    }

                    //提示信息
                    if (t.time == 1200) {
                        t.tvPrompt.setText("您好，距您代驾服务结束还有20分钟，感谢您使用畅途代驾出行！");
                        t.tvPrompt.startAnimation(t.mShowAction);
                        t.tvPrompt.setVisibility(View.VISIBLE);
                    } else if (t.time == 1195) {
                        t.tvPrompt.startAnimation(t.mHiddenAction);
                        t.tvPrompt.setVisibility(View.GONE);
                    }

                } else if (msg.what == 2) {
                    //超时计时
                    Log.e("", "time:" + t.time);
                    // Message 2 switches the icon to the overtime image and sets timeType to 1, so
                    // the runnable counts up from then on.
                    t.ivDaijiaTime.setImageResource(R.drawable.sy_shdj_bg_yjcs);
                    t.tvDaijiaTime.setText(DateTimeUtil.timeToHour((int) t.time));
                    t.timeType = 1;
                }
            }
        }
    }

    //主线程上每秒执行的计时
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            if (timeType == 0) {
                time -= 1;
                msg.what = 1;
                // When the countdown reaches 0, time is put back to 1 and message 2 is sent. The
                // handler sets timeType to 1 before the next tick, which then counts 2, 3 and so
                // on.
                if (time == 0) {
                    msg.what = 2;
                    time += 1;
                }
            } else if (timeType == 1) {
                msg.what = 2;
                time += 1;
            }
            weakHandler.sendMessage(msg);
            // Reposts itself every 1000 ms until it is removed in onStop or setTimer.
            weakHandler.postDelayed(this, 1000);
        }
    };

    //该线程的作用就是得出服务器时间与计时起点的时间差
    private volatile Thread countDownThread;
    /**
     * Runs off the main thread; setTimer is called from here and only posts work to the handler.
     */
    public class MyRunnable implements Runnable {
        @Override
        @SuppressLint("SimpleDateFormat")
        public void run() {
            long ld = 0; // 某一个时间点的毫秒数
            try {
                // 这个URL是为了得到服务器时间的时间点,如果URL不能打开,就会执行catch{}语句.
                URL url = new URL("http://www.baidu.com");
                URLConnection uc = url.openConnection();// 打开链接
                // getDate returns the response's Date header in milliseconds since the epoch.
                uc.connect();
                ld = uc.getDate();// 得到服务器的系统时间
                if (uc instanceof HttpURLConnection) {
                    ((HttpURLConnection) uc).disconnect();
                }
            } catch (MalformedURLException e) {
                // On failure ld takes the device time. The return still passes through finally, so
                // timeLag is computed from the device clock.
                ld = System.currentTimeMillis();
                e.printStackTrace();
                return;
            } catch (IOException e) {
                ld = System.currentTimeMillis();
                e.printStackTrace();
                return;
            } finally {
                // 通过上面得到的时间ld和传回的count_down_time计算出时间差
                @SuppressWarnings("deprecation")
                Date date = DateTimeUtil.validateDateTime(reserveOrderDetail.getCountDownTime());
                // The countdown start comes from the order's countdown time, parsed by
                // DateTimeUtil.
                long longDate = date.getTime();// 计时起点的毫秒数
                timeLag = ld - longDate;// 计算现在真实时间的毫秒数与时间点相差的毫秒数
                // Only the thread still registered goes on to start the timer; after onStop, or
                // once a newer resume has replaced it, the thread stops here.
                if (countDownThread == Thread.currentThread()) {
                    setTimer();//计时器开始
                }
            }
        }
    }


}
