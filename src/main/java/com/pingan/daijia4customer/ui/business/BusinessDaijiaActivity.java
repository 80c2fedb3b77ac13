/*
 * Lets a user book a driver for a future time window: it fills the start, end and duration fields
 * with defaults, lets the user pick start and end hours in a date dialog, takes a phone number
 * from contacts and a start point from a search screen, and shows a coupon row. Each change of
 * time posts the start time and the whole-hour duration to the fee endpoint and shows the
 * estimate. The order button starts a background thread that reads a network Date header into ld
 * and then posts message 1 to MyWeakHandler, which calls placeOrder. The startTime and endTime
 * strings and the duration text are shared by the pickers, the fee estimate and the order.
 */
package com.pingan.daijia4customer.ui.business;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.CouponsBean;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.data.CouponsManager;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.feedback.CouponsActivity;
import com.pingan.daijia4customer.ui.map.SearchPoiActivity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;
import com.pingan.util.WeakHandler;
import com.ywl5320.pickaddress.ChangeBirthDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 预约下单<br />
 */
public class BusinessDaijiaActivity extends BaseActivity implements View.OnClickListener {

    public static LatLng waitLatLng;
    private Button btPlaceOrder;//下单按钮
    private ImageView ivTelephone;//电话按钮
    private RelativeLayout llOrigin;//起点按钮
    private EditText etTelephone;//电话栏
    private TextView etOrigin;//起点栏
    private RelativeLayout rlAboutTime;//预约开始时间按钮
    private RelativeLayout rlEndTime;//预约结束时间按钮
    private TextView tvAboutDate;//预约开始日期栏
    private TextView tvAboutWeek;//预约开始星期栏
    private TextView tvAboutHour;//预约开始小时栏
    private TextView tvEndDate;//预约结束日期栏
    private TextView tvEndWeek;//预约结束星期栏
    private TextView tvEndHour;//预约结束小时栏
    private EditText etRemark;//备注栏
    private TextView tvTimeLong;//预估时间
    private TextView tvPrice;//预估价格
    /**
     * Date index passed to the start picker; onClick sets it to 1 when the default start falls on
     * a later day than today.
     */
    private int startDate = 0;//开始日期角标
    private int startHour = 0;//开始小时角标
    /**
     * Date index of the end time as used by the end picker; values of 31 or more mean the end is
     * past the 30-day range.
     */
    private int endDate = 0;//结束日期角标
    private int endHour = 0;//结束小时角标
    /**
     * Day of month of the default start, compared with today's day to decide whether the start
     * picker opens on index 1.
     */
    private int actualDate = 0;//当前的实际天
    /**
     * Both time strings must parse with compareTime's "yyyy-MM-dd HH:mm:ss" pattern, because every
     * duration is computed from their difference.
     */
    private String startTime = ""; //开始时间(2016-05-06 03:04:08)
    private String endTime = ""; //结束时间(2016-05-06 03:04:08)
    private String usernumber;
    private double latitude;//纬度
    private double longitude;//经度
    // 使用 Calendar 生成 对应的时区实例对象，参数为指定使用的时区 
    Calendar aboutCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    private Thread t;
    private LoadingDialog loadingDialog;
    /**
     * Text captured in beforeTextChanged, whose length the remark watcher checks after each edit.
     */
    private CharSequence temp;// 备注输入框   
    /**
     * Lets the "too long" toast show once per overflow; it is re-armed only when the remark drops
     * below 100 characters.
     */
    private boolean isToast = true;    

    private RelativeLayout mRlCoupon;
    private TextView mTvDaijiaquanNumber;// 代驾券个数的显示  
    private TextView mTvNoCoupon;

    /**
     * Sets the coupon row from the business-type use state: "use" shows the current coupon's
     * amount in 元, "noUse" shows 未使用, and any other state hides the amount and disables the row so
     * CouponsActivity cannot be opened.
     */
    private void setIsShowCoupon() {
        // 判断是否有可用的代驾券
        CouponsManager.UseType useType = CouponsManager.getUseType(DriverType.business);
        switch (useType) {
        case use:
            mTvNoCoupon.setText("代驾券：");
            CouponsBean currentCouponsBean = CouponsManager.instance
                    .getCurrentCouponsBean();
            mTvDaijiaquanNumber.setText(new StringBuilder(String.valueOf(
                    currentCouponsBean.getCouponAmount())).append("元").toString());
            mRlCoupon.setEnabled(true);
            break;
        case noUse:
            mTvNoCoupon.setText("代驾券：");
            mTvDaijiaquanNumber.setText("未使用");
            mRlCoupon.setEnabled(true);
            break;
        default:
            mTvNoCoupon.setText("暂无代驾券可用");
            mTvDaijiaquanNumber.setText("");
            mRlCoupon.setEnabled(false);
            break;
        }
    }

    /**
     * 预约下单界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_daijia);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The coupon views must be bound before setIsShowCoupon runs, because it writes to them
        // directly.
        mTvDaijiaquanNumber = (TextView) findViewById(R.id.tv_coupon_number);
        mTvNoCoupon = (TextView) findViewById(R.id.tv_no_coupon);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        mRlCoupon.setOnClickListener(this);
        // 判断是否不显示代驾券数量
        setIsShowCoupon();
        
        // The handler must exist before the order button can be pressed, since MyRunnable's
        // finally block posts to it.
        weakHandler = new MyWeakHandler(this);
        setTitle("预约下单");
        btPlaceOrder = (Button)findViewById(R.id.bt_place_order);
        btPlaceOrder.setOnClickListener(this);
        
        ivTelephone = (ImageView) findViewById(R.id.iv_telephone);
        ivTelephone.setOnClickListener(this);
        llOrigin = (RelativeLayout)findViewById(R.id.ll_origin);
        llOrigin.setOnClickListener(this);
        
        etTelephone = (EditText)findViewById(R.id.et_telephone);
        etOrigin = (TextView)findViewById(R.id.et_origin);
        
        rlAboutTime = (RelativeLayout)findViewById(R.id.rl_about_time);
        rlAboutTime.setOnClickListener(this);
        rlEndTime = (RelativeLayout)findViewById(R.id.rl_end_time);
        rlEndTime.setOnClickListener(this);
        
        tvAboutDate = (TextView)findViewById(R.id.tv_about_date);
        tvAboutWeek = (TextView)findViewById(R.id.tv_about_week);
        tvAboutHour = (TextView)findViewById(R.id.tv_about_hour);
        tvEndDate = (TextView)findViewById(R.id.tv_end_date);
        tvEndWeek = (TextView)findViewById(R.id.tv_end_week);
        tvEndHour = (TextView)findViewById(R.id.tv_end_hour);
        tvTimeLong = (TextView)findViewById(R.id.tv_time_long);
        tvTimeLong.setOnClickListener(this);
        
        etRemark = (EditText)findViewById(R.id.et_remark);
        
        tvPrice = (TextView)findViewById(R.id.tv_price);
        
        // The phone field starts with the login account, and the start field starts with the
        // current address held in App.
        etTelephone.setText(UserInfoUtil.getInstance().getLogin());
        etOrigin.setText(App.myAddr);

        // The earliest bookable hour is now plus 4 hours, or plus 5 if more than half the hour has
        // passed, and is then shown as a whole hour: 10:20 gives 14:00, and 10:45 gives 15:45,
        // which is shown as 15:00. isCanPlaceOrder applies the same rule to the network time.
        if(aboutCal.get(Calendar.MINUTE)<=30){
            aboutCal.add(Calendar.HOUR_OF_DAY, 4);//预订时间默认为 当前时间+x小时
        } else {
            aboutCal.add(Calendar.HOUR_OF_DAY, 5);//预订时间默认为 当前时间+x小时
        }
        actualDate = aboutCal.get(Calendar.DAY_OF_MONTH);
        startHour = aboutCal.get(Calendar.HOUR_OF_DAY);
        tvAboutDate.setText((aboutCal.get(Calendar.MONTH)+1)+"-"+aboutCal.get(Calendar.DAY_OF_MONTH));
        tvAboutHour.setText(aboutCal.get(Calendar.HOUR_OF_DAY)+":00");
        tvAboutWeek.setText("周"+getWeek(aboutCal));
        // The minutes are dropped here by writing ":00:00", although aboutCal itself still holds
        // them.
        startTime = aboutCal.get(Calendar.YEAR)+"-"+(aboutCal.get(Calendar.MONTH)+1)+"-"+aboutCal.get(Calendar.DAY_OF_MONTH)+" "+aboutCal.get(Calendar.HOUR_OF_DAY)+":00"+":00";
                
        // From here on, aboutCal holds the default end time, not the start time, so the end
        // weekday is taken after this shift.
        aboutCal.add(Calendar.HOUR_OF_DAY, 1);//结束时间默认为 开始时间+1小时
        // With a start of 23:00, the +1 hour rolls the calendar to the next day, so the end date
        // and weekday shown differ from the start's.
        tvEndDate.setText((aboutCal.get(Calendar.MONTH)+1)+"-"+aboutCal.get(Calendar.DAY_OF_MONTH));
        tvEndHour.setText(aboutCal.get(Calendar.HOUR_OF_DAY)+":00");
        endHour = aboutCal.get(Calendar.HOUR_OF_DAY);
        tvEndWeek.setText("周"+getWeek(aboutCal));
        endTime = aboutCal.get(Calendar.YEAR)+"-"+(aboutCal.get(Calendar.MONTH)+1)+"-"+aboutCal.get(Calendar.DAY_OF_MONTH)+" "+aboutCal.get(Calendar.HOUR_OF_DAY)+":00"+":00";//预约结束时间，默认为默认的预约开始时间转换后的+1小时
        
        // tvTimeLong must already hold an integer string from the layout, or parseInt throws;
        // placeOrder later parses the same field.
        requestReserveFee(startTime, Integer.parseInt(tvTimeLong.getText().toString()));//很据默认的预约开始时间，预估一次价格
        
        //备注栏，对备注栏输入的文字数量和对超过数量的提示
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                temp = s;
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // When the captured text is over 100 characters, the character before the cursor
                // (plus any selection) is deleted and the cursor moves back one place. At exactly
                // 100 characters neither branch runs, so the toast flag is left as it was.
                int editStart = etRemark.getSelectionStart();
                int editEnd = etRemark.getSelectionEnd();
                if (temp.length() > 100) {
                    if(isToast){
                        ToastUtils.showToast("您输入的文字过长！");
                        isToast = false;
                    }
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart - 1;
                    // Setting the trimmed text back and restoring the selection keeps the cursor
                    // where the user was typing.
                    etRemark.setText(s);
                    etRemark.setSelection(tempSelection);
                }else if(temp.length() < 100){
                    isToast = true;
                }
            }
        });
        
        // aboutCal now holds the default end time. If its day differs from today's (for example,
        // now 21:40 gives start 02:00 and end 03:00 tomorrow), the end picker starts on date index
        // 1.
        Calendar endC = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        if(aboutCal.get(Calendar.DAY_OF_MONTH)!=(endC.get(Calendar.DAY_OF_MONTH))){
            endDate = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_telephone:
            // Opens the system contact picker with request code 0; the chosen contact's phone
            // number arrives in the RESULT_OK branch of onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);
            break;
        case R.id.ll_origin://选择起点
            toSearch(2);
            break;
        case R.id.rl_about_time://预约开始时间
            // startDate is only ever raised to 1 here and never reset to 0 in this code.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            if(actualDate!=c.get(Calendar.DAY_OF_MONTH)){
                    startDate = 1;
            }
            showAboutTime();
            break;
        case R.id.rl_end_time://预约结束时间
            showEndTime();
            break;
        case R.id.rl_coupon:
            // Opens the coupon list with request code 1; onActivityResult reads the choice back
            // when the result code is 4.
            CouponsActivity.openForResult(BusinessDaijiaActivity.this, DriverType.business, 1);
            break;
        case R.id.bt_place_order://下单按钮
            // The button stays disabled until placeOrder fails validation or the order request
            // returns, so repeated taps cannot start parallel orders.
            btPlaceOrder.setClickable(false);
            if (loadingDialog == null && !isFinishing()) {
                loadingDialog = new LoadingDialog(this, R.style.loading_dialog,
                        "正在下单...");
                loadingDialog.show();
            }
            // Network time is fetched off the main thread; as a daemon the thread does not keep
            // the process alive. isCanPlaceOrder interrupts it and clears t.
            t = new Thread(new MyRunnable());
            t.setDaemon(true);
            t.start();
            break;

        default:
            break;
        }
    }
    
    /**
     * Sets the end hour to the start hour shown plus one, taking the hour from the text before ":"
     * in tvAboutHour, so that text must contain a colon. Start 23:00 on index 5 wraps to hour 0 on
     * index 6.
     */
    private void setEndHour(int date) {
        endDate = date;
        String startHourStr = tvAboutHour.getText().toString();
        endHour = Integer.parseInt(startHourStr.substring(0, startHourStr.indexOf(":"))) + 1;//预约结束时间，默认为默认的预约开始时间转换后的+1小时
        if (endHour > 23) {
            endHour -= 24;
            endDate += 1;
        }
    }
    
    /**
     * 预约开始时间
     */
    private void showAboutTime() {
        // Each opening builds a new dialog, so the listeners below belong only to this dialog
        // instance.
        final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(this);
        //当预约开始时间弹窗时被关闭时，从新对时间进行价格预估
        mChangeBirthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The whole-hour span uses integer division: 14:00 to 17:00 is 10,800,000 ms, and
                // /1000/60/60 gives 3; a 90-minute gap would give 1.
                requestReserveFee(startTime, (int)(((compareTime(endTime)-compareTime(startTime))/1000/60/60)));
            }
        });
        mChangeBirthDialog.setIsStart(true);
        // Opens on startDate and the current start hour; the minute argument is fixed at 0 because
        // bookings are in whole hours.
        mChangeBirthDialog.setDate(startDate, startHour, 0, "预约时间",false);//设置默认日期和时间
        mChangeBirthDialog.show();
        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String dateStr, String hourStr, String dayStr) {
                setShowTime(mChangeBirthDialog, tvAboutDate, tvAboutWeek, tvAboutHour, true, dateStr, hourStr);
                // The end day index is taken from the dialog's chosen date index, then advanced by
                // setEndHour if the +1 hour crosses midnight.
                setEndHour(mChangeBirthDialog.getDateIndex());
                // An end index of 31 or more is outside the 30-day window, so the start is reset
                // to the default earliest time and the user is told to choose again. The end
                // fields are left as they were in that case.
                if(endDate>=31){
                    Calendar startC = Calendar.getInstance();
                    if(startC.get(Calendar.MINUTE) <= 30){
                        startC.add(Calendar.HOUR_OF_DAY, 4);//预订时间默认为 当前时间+x小时
                    } else {
                        startC.add(Calendar.HOUR_OF_DAY, 5);//预订时间默认为 当前时间+x小时
                    }
                    actualDate = startC.get(Calendar.DAY_OF_MONTH);
                    startHour = startC.get(Calendar.HOUR_OF_DAY);
                    tvAboutDate.setText((startC.get(Calendar.MONTH)+1)+"-"+startC.get(Calendar.DAY_OF_MONTH));
                    tvAboutHour.setText(startC.get(Calendar.HOUR_OF_DAY)+":00");
                    tvAboutWeek.setText("周"+getWeek(startC));
                    startTime = startC.get(Calendar.YEAR)+"-"+(startC.get(Calendar.MONTH)+1)+"-"+startC.get(Calendar.DAY_OF_MONTH)+" "+startC.get(Calendar.HOUR_OF_DAY)+":00:00";
                    ToastUtils.showToast("最长可预约30天，请重新选择");
                }else{
                    // The end text is filled from the dialog's getYears and getMonths results for
                    // the computed end index and hour, and that also sets endTime through
                    // setShowTime.
                    setShowTime(mChangeBirthDialog, tvEndDate, tvEndWeek, tvEndHour, false, mChangeBirthDialog.getYears(endDate), mChangeBirthDialog.getMonths(endHour));
                    // The duration shown is recomputed from the new strings before the end picker
                    // opens, so placeOrder sees a value that matches them.
                    int timeLong = (int)(((compareTime(endTime)-compareTime(startTime))/1000/60/60));
                    tvTimeLong.setText(""+timeLong);
                    showEndTime();//设置开始时间后设置结束时间
                }
            }
        });
    }

    /**
     * 预约结束时间
     */
    private void showEndTime() {
        final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(this);
        //当预约结束时间弹窗时被关闭时，从新对时间进行价格预估
        mChangeBirthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestReserveFee(startTime, (int)(((compareTime(endTime)-compareTime(startTime))/1000/60/60)));
            }
        });
        // The default end index is capped at 30 so the picker is never asked for a date beyond its
        // 30-day range.
        mChangeBirthDialog.setDate(endDate<=30?endDate:30, endHour, 0, "结束时间",false);//设置默认日期和时间
        mChangeBirthDialog.show();
        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String dateStr, String hourStr, String dayStr) {
                // Only endTime and the end fields change here; startTime keeps whatever the start
                // picker or initView set.
                setShowTime(mChangeBirthDialog, tvEndDate, tvEndWeek, tvEndHour, false, dateStr, hourStr);
                
                int timeLong = (int)(((compareTime(endTime)-compareTime(startTime))/1000/60/60));
                tvTimeLong.setText(""+timeLong);
                // The fee is requested both here and again in the dismiss listener, each time with
                // the same start time and duration.
                requestReserveFee(startTime, timeLong);
            }
        });
    }
    /**
     * 根据点击的开始时间或结束时间，从新设置相关时间文字栏
     * @param mChangeBirthDialog
     * @param tvDate 日期栏
     * @param tvWeek 星期栏
     * @param tvHour 小时栏
     * @param isStart
     * @param dateStr 日期
     * @param hourStr 小时
     */
    private void setShowTime(ChangeBirthDialog mChangeBirthDialog, TextView tvDate, TextView tvWeek, TextView tvHour, boolean isStart, String dateStr, String hourStr) {
        // For "今天" the month and day come from the device calendar and the weekday field is
        // blanked. The year always comes from the dialog's getCurrentYear.
        if("今天".equals(dateStr)){
            tvDate.setText(dateStr);
            tvWeek.setText("  ");
            Calendar cToday=Calendar.getInstance();
            // hourStr is expected to hold hour and minutes such as "14:00", so adding ":00" gives
            // the seconds that compareTime's pattern needs.
            if(isStart){
                startTime = mChangeBirthDialog.getCurrentYear()+
                        "-"+(cToday.get(Calendar.MONTH)+1)+
                        "-"+cToday.get(Calendar.DAY_OF_MONTH)+
                        " "+hourStr+":"+"00";//预约开始时间
            }else{
                endTime = mChangeBirthDialog.getCurrentYear()+
                        "-"+(cToday.get(Calendar.MONTH)+1)+
                        "-"+cToday.get(Calendar.DAY_OF_MONTH)+
                        " "+hourStr+":"+"00";//预约结束时间
            }
        }else{
            // Month is the text before 月 and day is the text between 月 and 日; for a value like
            // "05月06日周五" the date shows as "05-06" and substring(6) gives "周五" for the week field.
            tvDate.setText(dateStr.substring(0, dateStr.indexOf("月"))+"-"+dateStr.substring(dateStr.indexOf("月")+1, dateStr.indexOf("日")));
            tvWeek.setText(dateStr.substring(6) + " ");
            if(isStart){
                startTime = mChangeBirthDialog.getCurrentYear()+"-"+dateStr.substring(0, dateStr.indexOf("月"))+"-"+dateStr.substring(dateStr.indexOf("月")+1, dateStr.indexOf("日"))+" "+hourStr+":"+"00";
            }else{
                endTime = mChangeBirthDialog.getCurrentYear()+"-"+dateStr.substring(0, dateStr.indexOf("月"))+"-"+dateStr.substring(dateStr.indexOf("月")+1, dateStr.indexOf("日"))+" "+hourStr+":"+"00";
            }
        }
            tvHour.setText(hourStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从联系人选择电话
        if (resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            // managedQuery ties the contact cursor to the activity's lifecycle, which is why only
            // the phone cursor is closed here.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[] { contactId }, null);
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                etTelephone.setText(usernumber);
            }
            phone.close();
        }
        // Result code 99 comes back from the place search. The coordinates are rounded and stored
        // for any request code, but the address is applied only for request code 2 and only when
        // it is not blank.
        if(resultCode == 99){
            // 选择起点
            String address = data.getStringExtra("addrName");
            latitude = convert(data.getDoubleExtra("latitude", 0.0));
            longitude = convert(data.getDoubleExtra("longitude", 0.0));
            switch (requestCode) {
            case 2:
                if(!StringUtils.isBlank(address)){
                    etOrigin.setText(address);
                }
                break;
            }
        }
        if (requestCode == 1) {
            // 从代驾券接收数据
            if (requestCode == 1 && resultCode == 4 && data != null) {
                Bundle bundle = data.getBundleExtra("couponbundle");
                if (bundle.getInt("isSelect") == CouponsActivity.SELECT_YES) {
                    // 选中了代驾券
                    CouponsBean detail = (CouponsBean) bundle.getSerializable("CouponsBean");
                    CouponsManager.instance.setCurrentCouponsBean(detail);
                    // 判断是否不显示代驾券数量
                    setIsShowCoupon();
                } else if(bundle.getInt("isSelect") == CouponsActivity.SELECT_NO){
                    CouponsManager.instance.setCurrentCouponsBean(null);
                    // 判断是否不显示代驾券数量
                    setIsShowCoupon();
                }
            }
        }
    }

    /**
     * 转换小数点后6位
     * @param value
     * @return
     */
    private double convert(double value) {
        // Rounds to 6 decimal places: 31.2345678 becomes 31234567.8, which rounds to 31234568 and
        // divides back to 31.234568.
        long l1 = Math.round(value*1000000);//转换为6位小数的长整型
        double ret = l1/1000000.0;//再将转换后的长整型转换为小数，此时已经是6位小数了
        return ret;
    }
    
    
    /**
     * 跳转选择起点
     */
    private void toSearch(int requestCode) {
        Intent localIntent = new Intent(BusinessDaijiaActivity.this, SearchPoiActivity.class);
        // If any of the four location values in App is still null, no search screen opens and the
        // tap does nothing.
        if (App.waitLatLng == null || App.waitAddr == null
                || App.myLatLng == null || App.myAddr == null) {
            return;
        }
        localIntent.putExtra("latitude", App.waitLatLng.latitude);
        localIntent.putExtra("longitude", App.waitLatLng.longitude);
        localIntent.putExtra("currentAddr", App.waitAddr);
        localIntent.putExtra("myLatitude", App.myLatLng.latitude);
        localIntent.putExtra("myLongitude", App.myLatLng.longitude);
        localIntent.putExtra("myAddr", App.myAddr);
        // The search screen receives both the wait position and the user's own position, and
        // reports back with result code 99.
        localIntent.putExtra("flag", 5);
        startActivityForResult(localIntent, requestCode);
    }
    
    /**
     * 预估价格<br />
     * {@link String} reserveTime   预约时间<br />
     * {@link int} reserveTimeLong 预约时长<br />
     */
    private void requestReserveFee(String reserveTime, int reserveTimeLong) {
        // The server reads a single "message" form field containing JSON, and the duration is sent
        // as a string.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject param = new JSONObject();
        param.put("reserveTime", reserveTime);
        param.put("reserveTimeLong", reserveTimeLong+"");
        params.put("message", param.toJSONString());
        MyRequestParams<String> request = new MyRequestParams<String>(
                Request.Method.POST, String.class, Constant.reserveFee,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This callback also closes the ordering dialog if one is showing, so a
                        // fee reply can dismiss a "正在下单..." dialog while an order is still
                        // pending.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int code = jsonObject.getIntValue("resCode");
                        //resCode为0表示成功
                        if (code == 0) {
                            tvPrice.setText(jsonObject.getString("reserveFee") + "元");
                        } else {
                            tvPrice.setText("预估价");
                            ToastUtils.showToast("预估价获取失败！");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        tvPrice.setText("预估价");
                        ToastUtils.showToast("网络异常");
                    }
                }, params);
        App.sQueue.add(request);
    }
    
    @SuppressLint("SimpleDateFormat")
    private long compareTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();  
    }

    private static final class MyWeakHandler extends WeakHandler<BusinessDaijiaActivity> {
        public MyWeakHandler(BusinessDaijiaActivity t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg, BusinessDaijiaActivity t) {
            if( t == null ) return;
            switch( msg.what ){
                case 1:
                   String city = RequestUtil.getCurCity(App.waitResult);
                   t.placeOrder(city);
                   break;
            }
        }
    }
    private MyWeakHandler weakHandler;
    /**
     * Server time in epoch milliseconds from the last successful fetch; it stays 0 until a fetch
     * succeeds, which blocks ordering.
     */
    private long ld = 0L;
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            try {
                URL url = new URL("http://www.baidu.com");
                URLConnection uc = url.openConnection();//生成连接对象
                uc.connect(); //发出连接
                // URLConnection.getDate returns 0 when the response has no Date header, which
                // leaves the order blocked just as a failed fetch does.
                long ld = uc.getDate(); //取得网站日期时间
                ((HttpURLConnection) uc).disconnect();
                BusinessDaijiaActivity.this.ld = ld;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Sent from finally so placeOrder always runs and can re-enable the button, even
                // after a network error.
                Message msg = new Message();
                msg.what = 1;
                weakHandler.sendMessage(msg);
            }
        }
    }
    /**
     * Calendar.DAY_OF_WEEK 1 is Sunday.
     */
    private String getWeek(Calendar calendar) {
        String s = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
        case 1:
            s = "日";
            break;
        case 2:
            s = "一";
            break;
        case 3:
            s = "二";
            break;
        case 4:
            s = "三";
            break;
        case 5:
            s = "四";
            break;
        case 6:
            s = "五";
            break;
        case 7:
            s = "六";
            break;
        }
        return s;
    }
    
    private boolean isCanPlaceOrder(String telePhone, int time, String address, String areaId){
        

        // Clearing t before interrupting it lets a later tap start a new thread without any link
        // to the old one.
        if (t != null) {
            Thread dummy = t;
            t = null;
            dummy.interrupt();
        }
        boolean isCanPlaceOrder = true;
        if (this.ld == 0) {
            ToastUtils.showToast("请检查网络后重试");
            isCanPlaceOrder = false;
        } else {
            // The rules are checked against network time rather than the device clock, using the
            // same +4 or +5 hour rounding as initView, with minutes, seconds and milliseconds then
            // cleared. Server 10:45 gives an earliest start of 15:00.
            Calendar baiduC = Calendar.getInstance();
            baiduC.setTimeInMillis(ld);//转换为毫秒数
            // 计算预约的最小时间，当前时间+4小时
            if(baiduC.get(Calendar.MINUTE) <= 30){
                baiduC.add(Calendar.HOUR_OF_DAY, 4);
            } else {
                baiduC.add(Calendar.HOUR_OF_DAY, 5);
            }
            baiduC.set(Calendar.MINUTE, 0);
            baiduC.set(Calendar.SECOND, 0);
            baiduC.set(Calendar.MILLISECOND, 0);
            Date date = DateTimeUtil.validateDateTime(startTime);
            // 判断预约开始时间，不能早于当前时间+4小时以后
            if (date.getTime() < baiduC.getTimeInMillis()) {
                ToastUtils.showToast("预约开始时间只能选择4小时后，请重新选择");
                isCanPlaceOrder = false;
            }else{
                Calendar startC = Calendar.getInstance();
                startC.setTime(date);
                // The latest start is midnight at the start of the day 30 days after the earliest
                // hour; a start at or after that instant is refused.
                baiduC.add(Calendar.DAY_OF_MONTH, 30);
                baiduC.set(Calendar.HOUR_OF_DAY, 0);
                // 最大预约天数限制
                if (startC.getTimeInMillis() >= baiduC.getTimeInMillis()) {
                    ToastUtils.showToast("最大预约开始时间，为当前时间后30天之内，请重新选择");
                    isCanPlaceOrder = false;
                }else if(!CheckUtils.checkPhone(telePhone)){
                    ToastUtils.showToast("手机号有误！");
                    isCanPlaceOrder = false;
                }else if("".equals(telePhone)||time<1||"".equals(address)){
                    ToastUtils.showToast("信息填写不完整！");
                    isCanPlaceOrder = false;
                }else if(time>8){
                    ToastUtils.showToast("最长可预约8小时");
                    isCanPlaceOrder = false;
                }else if(time<1){
                    ToastUtils.showToast("最少预约1小时");
                    isCanPlaceOrder = false;
                }else if(areaId==null){
                    ToastUtils.showToast("还未获取到您的位置，请稍后再试");
                    isCanPlaceOrder = false;
                }
            }
        }
        return isCanPlaceOrder;
    }

    /**
     * 下单 <br />
     * {@link String} areaId 地区id<br />
     */
    private void placeOrder(String areaId) {
        // Spaces are removed from the phone number before it is validated and sent as userLinkTel,
        // while linkTel always carries the login account.
        String telePhone = etTelephone.getText().toString().replace(" ", "");
        int time = Integer.parseInt(tvTimeLong.getText().toString());
        String address = etOrigin.getText().toString();
        
        boolean isCanPlaceOrder = isCanPlaceOrder(telePhone, time, address, areaId);//判断下单必要信息是否完整
        
        if(!isCanPlaceOrder){
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            btPlaceOrder.setClickable(true);
            return;
        }
        
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("linkTel", UserInfoUtil.getInstance().getLogin());
        jsonObject.put("nealName", UserInfoUtil.getInstance().getUserName());
        jsonObject.put("reserveTime", startTime);
        jsonObject.put("reserveEndTime", endTime);
        jsonObject.put("areaId", areaId);
        // The duration is parsed again from the on-screen text and sent as a number, not the
        // integer used for the fee request.
        jsonObject.put("reserveTimeLong", Double.parseDouble(tvTimeLong.getText().toString()));
        jsonObject.put("reserveRemarks", etRemark.getText().toString());
        // If either picked coordinate is still 0.0, meaning no search result has been applied, the
        // rounded wait position from App is sent instead. The order is longitude first, then
        // latitude.
        if(latitude==0.0 || longitude==0.0){
            jsonObject.put("ordReserveStartLonLat", convert(App.waitLatLng.longitude)+","+convert(App.waitLatLng.latitude));
        }else{
            jsonObject.put("ordReserveStartLonLat", longitude+","+latitude);
        }
        jsonObject.put("ordReserveAdress", etOrigin.getText().toString());
        jsonObject.put("ordSource", "0");
        jsonObject.put("userLinkTel", telePhone);
        jsonObject.put("isVipUser", "0");
        jsonObject.put("ordMode", "1");
        jsonObject.put("userName", UserInfoUtil.getInstance().getUserName());
        // 代驾券信息
        Map<String, String> takeCurrentCouponsBeanMessage = CouponsManager
                .getCurrentCouponsBeanMessage();
        // Coupon fields from CouponsManager are merged into the same JSON, so any key they share
        // with the fields above replaces it.
        jsonObject.putAll(takeCurrentCouponsBeanMessage);
        
        
        params.put("message", jsonObject.toJSONString());
        MyRequestParams<String> request = new MyRequestParams<String>(
                Request.Method.POST, String.class, Constant.placeOrder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        btPlaceOrder.setClickable(true);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        JSONObject json = JSONObject.parseObject(response);
                        int code = json.getInteger("resCode");
                        if (code == 0) {
                            // 下单成功， 将代驾券标记为已用
                            CouponsManager.instance.onCurrentCouponsUsed();
                            
                            OrderInfoUtil.getInstance().setOrdType(1);
                            OrderInfoUtil.getInstance().setOrderNumber(json.getJSONArray("orderList").getJSONObject(0).getString("ordCode"));
                            Intent intent = new Intent();
                            intent.putExtra("isPlaceOrder", true);
                            intent.putExtra("json", jsonObject.toJSONString());
                            intent.setClass(BusinessDaijiaActivity.this, BusinessPlaceOrderActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showToast("下单失败，请重新下单");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        btPlaceOrder.setClickable(true);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        ToastUtils.showToast("网络异常");
                    }
                }, params);
        App.sQueue.add(request);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing so it is not left attached to a destroyed
        // activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
