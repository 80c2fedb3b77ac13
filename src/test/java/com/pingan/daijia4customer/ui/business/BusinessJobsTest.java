/*
 * Drives the business service, where a driver is booked ahead, from the main map. The tests cover
 * the booking form, the waiting screen with its countdown, each driver stage, cancellation and
 * payment. BusinessPaths.driver moves an order to a status on the driver side and returns a push
 * for Host.push. Called without Host.push, it changes only the server's state, which the app sees
 * when it next asks, for example through the order list. It throws IllegalStateException for a
 * move that is not allowed. Timers advance through idle, with frame drawing paused by
 * waitingScreen. Each test instance logs in once through openBooking and keeps that map in `map`.
 */
package com.pingan.daijia4customer.ui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.ui.business.order.AcceptOrderActivity;
import com.pingan.daijia4customer.ui.business.order.ArriveOrderActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.order.OrderPayActivity;
import com.pingan.daijia4customer.util.OrderInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BusinessPaths;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {

    /**
     * The account every booking here is placed under.
     */
    private static final String PHONE = "13800001101";

    @Test
    public void bookADriverAhead() {
        BusinessDaijiaActivity book = openBooking();
        // The phone from the contacts: the picker answers with the contact, whose number fills the field.
        Host.contacts("13900001101");
        book.findViewById(R.id.iv_telephone).performClick();
        // The picker is started without a request code on the activity shadow, so it is read from
        // the application's queue.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(book).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13900001101", text(book, R.id.et_telephone));
        book.findViewById(R.id.ll_origin).performClick();
        Activity search = Host.next(5000);
        ((EditText) search.findViewById(R.id.et_address)).setText("外滩");
        final ListView places = (ListView) search.findViewById(R.id.lv_nearly_points);
        // A one-element array lets the lambda write back the row it found.
        final int[] at = {-1};
        assertTrue(Host.waitFor(() -> {
            for (int i = 0; i < places.getAdapter().getCount(); i++) {
                View row = places.getAdapter().getView(i, null, places);
                // Rows without a name view are skipped. When several rows match, the last one
                // wins.
                if (row.findViewById(R.id.tv_loaction_name) != null && "外滩".equals(text(row, R.id.tv_loaction_name))) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 5000));
        places.performItemClick(null, at[0], 0);
        shadowOf(book).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("外滩", text(book, R.id.et_origin));
        // Start time: day index 1, hour 10. Confirming it leaves the next picker dialog showing.
        pick(book, R.id.rl_about_time, 1, 10);
        // With a null screen no row is tapped, and the call works on the dialog already showing.
        // Hour 13 after hour 10 on the same day gives the 3-hour length shown next.
        pick(null, 0, 1, 13);
        assertEquals("3", text(book, R.id.tv_time_long));
        // The price is fetched for that span and shows as 180元.
        assertTrue(Host.waitFor(() -> "180元".equals(text(book, R.id.tv_price)), 5000));
        ((EditText) book.findViewById(R.id.et_remark)).setText("带两位客人");
        book.findViewById(R.id.rl_coupon).performClick();
        Activity coupons = Host.next(5000);
        final ListView lv = (ListView) coupons.findViewById(R.id.lv_coupon);
        assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() > 0, 5000));
        // The first coupon row is tapped with a real row view, and its result is fed back below to
        // show 30.0元.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        shadowOf(book).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("30.0元", text(book, R.id.tv_coupon_number));
        book.findViewById(R.id.bt_place_order).performClick();
        BusinessPlaceOrderActivity waiting = waitingScreen();
        // A business booking is stored with order type 1 and an order number starting with YY.
        assertEquals(1, OrderInfoUtil.getInstance().getOrdType());
        assertTrue(OrderInfoUtil.getInstance().getOrderNumber().startsWith("YY"));
        assertEquals("正在派单", text(waiting, R.id.center));
        // The order list's business tab shows the booking as dispatching; tapping it opens nothing.
        map.findViewById(R.id.tv_order).performClick();
        Activity list = Host.next(5000);
        list.findViewById(R.id.rl_business_daijia).performClick();
        final ListView orders = (ListView) list.findViewById(R.id.lv_order_list);
        assertTrue(Host.waitFor(() -> orders.getAdapter().getCount() > 0, 5000));
        // The row view is built from the adapter only for reading its texts.
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("派单中", text(row, R.id.tv_is_comment));
        assertEquals("预约地址：外滩", text(row, R.id.tv_reserve_addr));
        assertEquals("3.0小时", text(row, R.id.tv_reserve_time_long));
        orders.performItemClick(row, 0, 0);
        Host.waitFor(() -> false, 1000);
        // A row still dispatching starts no screen when tapped.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bookingRefusals() {
        BusinessDaijiaActivity book = openBooking();
        EditText phone = (EditText) book.findViewById(R.id.et_telephone);
        phone.setText("");
        // Each refusal is checked in turn with the other fields valid. Fixing the phone is what
        // lets the next message through.
        assertEquals("手机号有误！", refusal(book));
        phone.setText(PHONE);
        ((TextView) book.findViewById(R.id.et_origin)).setText("");
        assertEquals("信息填写不完整！", refusal(book));
        ((TextView) book.findViewById(R.id.et_origin)).setText("人民广场");
        // Start at day index 0, hour 0, and end at hour 1. This is refused as starting too soon.
        pick(book, R.id.rl_about_time, 0, 0);
        pick(null, 0, 0, 1);
        assertEquals("预约开始时间只能选择4小时后，请重新选择", refusal(book));
        // From hour 8 to hour 17 on day index 1 is nine hours, one more than the limit.
        pick(book, R.id.rl_about_time, 1, 8);
        pick(null, 0, 1, 17);
        assertEquals("最长可预约8小时", refusal(book));
        // An end hour earlier than the start hour on the same day counts as incomplete.
        pick(book, R.id.rl_about_time, 2, 10);
        pick(null, 0, 2, 9);
        assertEquals("信息填写不完整！", refusal(book));
        // Day index 30 is refused as soon as the picker is confirmed, before any booking attempt.
        pick(book, R.id.rl_about_time, 30, 23);
        assertEquals("最长可预约30天，请重新选择", ShadowToast.getTextOfLatestToast());
    }

    /** Taps 下单 and returns the message the booking is refused with. */
    static String refusal(BusinessDaijiaActivity book) {
        // Gives the earlier interaction time to settle. The reset then makes sure only this tap's
        // toast is read.
        Host.waitFor(() -> false, 300);
        ShadowToast.reset();
        Button place = (Button) book.findViewById(R.id.bt_place_order);
        place.performClick();
        // The button becomes clickable again once the attempt ends. The latest toast is null if
        // none was shown.
        assertTrue(Host.waitFor(place::isClickable, 5000));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void waitForADriver() {
        BusinessPlaceOrderActivity waiting = placeOrder();
        String first = OrderInfoUtil.getInstance().getOrderNumber();
        // The countdown starts at 5:00: after 299 s it shows 0:01, and one more second brings it
        // to zero and opens the dialog.
        idle(299);
        assertEquals("0:01", text(waiting, R.id.tv_rest_time));
        idle(1);
        // At zero: wait on, the booking goes out again under a new code and the countdown restarts.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine).performClick();
        // Waiting on places the booking again under a new order number.
        assertTrue(Host.waitFor(() -> !first.equals(OrderInfoUtil.getInstance().getOrderNumber()), 5000));
        idle(1);
        // One second after the restart the countdown reads 4:59.
        assertEquals("4:59", text(waiting, R.id.tv_rest_time));
        // Cancel: the booking ends on the server, the screen closes.
        waiting.findViewById(R.id.tv_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine).performClick();
        assertTrue(Host.waitFor(waiting::isFinishing, 5000));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling left the order in status 7, from which the driver side refuses a move to 1.
        assertEquals("订单状态7不能变为1", refused(OrderInfoUtil.getInstance().getOrderNumber(), 1));

        // No driver: the push brings the dialog; declining closes the screen.
        BusinessPlaceOrderActivity again = placeOrder();
        // Status 9 is pushed with no extra fields.
        Host.push(BusinessPaths.driver(OrderInfoUtil.getInstance().getOrderNumber(), 9, new HashMap<String, Object>()));
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && text(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), R.id.dialog_content).startsWith("司机忙碌"), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // Declining the busy-driver dialog finishes the waiting screen at once.
        assertTrue(again.isFinishing());
    }

    @Test
    public void followTheDriverAndPay() {
        placeOrder();
        String code = OrderInfoUtil.getInstance().getOrderNumber();
        // Status 1 with a driver code opens the accept screen for that driver.
        Host.push(BusinessPaths.driver(code, 1, driverCode("SH1003")));
        AcceptOrderActivity accept = Host.next(5000);
        // The accept screen shows the driver's name and work number separated by three spaces.
        assertEquals("赵师傅   SH1003", text(accept, R.id.tv_work_num));
        // placeOrder books the default one hour.
        assertEquals("1小时", text(accept, R.id.tv_duration_time));
        accept.findViewById(R.id.iv_call_phone).performClick();
        // The call button dials the driver's phone through a tel: URI.
        assertEquals("tel:13700001003", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        accept.findViewById(R.id.rl_start_address).performClick();
        // The start address is Host.LAT/LON, the point placeOrder books from. LatLng.toString
        // compares both coordinates.
        assertEquals(new LatLng(Host.LAT, Host.LON).toString(), target(Host.next(5000)));

        // The order list's business tab opens each stage's screen.
        BusinessPaths.driver(code, 12, new HashMap<String, Object>());
        assertEquals("司机已出发", text(fromList(accept), R.id.center));
        Host.push(BusinessPaths.driver(code, 2, new HashMap<String, Object>()));
        Activity arrived = fromList(accept);
        assertEquals(ArriveOrderActivity.class, arrived.getClass());
        // The arrival screen reports a distance of 0米.
        assertTrue(Host.waitFor(() -> "0米".equals(text(arrived, R.id.tv_distance)), 5000));
        Map<String, Object> began = driverCode(null);
        // Driving began 50 minutes ago on a one-hour booking, so the screen shows 00:09 left.
        began.put("ordBgTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 50 * 60000)));
        Host.push(BusinessPaths.driver(code, 3, began));
        Activity driving = fromList(accept);
        assertTrue(Host.waitFor(() -> "00:09".equals(text(driving, R.id.tv_daijia_time)), 5000));
        // 670 s later the drive is 61 min 10 s old. The screen then shows 00:01 with the over-time
        // image.
        idle(670);
        assertEquals("00:01", text(driving, R.id.tv_daijia_time));
        assertEquals(R.drawable.sy_shdj_bg_yjcs, shadowOf(((ImageView) driving.findViewById(R.id.iv_daijia_time)).getDrawable()).getCreatedFromResId());
        driving.findViewById(R.id.iv_query_track).performClick();
        Activity track = Host.next(5000);
        Map<String, Object> at = driverCode(null);
        at.put("lat", 31.24);
        at.put("lon", 121.49);
        // Status 10 carries the driver's position, and the tracking map re-centres on it.
        Host.push(BusinessPaths.driver(code, 10, at));
        assertEquals(new LatLng(31.24, 121.49).toString(), target(track));

        // Finished: the pay screen opens for the business order, from the push and from the list.
        Host.push(BusinessPaths.driver(code, 4, new HashMap<String, Object>()));
        // The push and the order list each open a pay screen. Each one is built for the business
        // order, type 1, and carries the order itself.
        for (Activity pay : new Activity[] {Host.next(5000), fromList(accept)}) {
            assertEquals(OrderPayActivity.class, pay.getClass());
            assertEquals(1, pay.getIntent().getIntExtra("type", 0));
            assertEquals(code, ((OrderBean) pay.getIntent().getSerializableExtra("orderInfo")).getOrdCode());
        }

        // A one-hour booking served for 100 minutes: the pay screen shows the 40 minutes over and their fee.
        accepted("SH1003");
        String late = OrderInfoUtil.getInstance().getOrderNumber();
        // The order goes through statuses 2 and 3 silently, and only the finish in status 4 is
        // pushed.
        BusinessPaths.driver(late, 2, new HashMap<String, Object>());
        Map<String, Object> longAgo = driverCode(null);
        // A one-hour booking begun 100 minutes ago is 40 minutes over, and the pay screen charges
        // 80元 for those minutes.
        longAgo.put("ordBgTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 100 * 60000)));
        BusinessPaths.driver(late, 3, longAgo);
        Host.push(BusinessPaths.driver(late, 4, new HashMap<String, Object>()));
        Activity pay = Host.next(5000);
        assertEquals("40分钟", fee(pay, "超时时间"));
        assertEquals("80元", fee(pay, "超时费用"));
    }

    /** The pay screen's fee row with that label: its value. */
    static String fee(Activity pay, String label) {
        // Rows are matched by label prefix, so a label with extra text after it still matches.
        // Returns null when no row matches.
        ViewGroup rows = pay.findViewById(R.id.fee_detail_group);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.text_label);
            if (name != null && name.getText().toString().startsWith(label)) {
                return text(rows.getChildAt(i), R.id.text_value);
            }
        }
        return null;
    }

    @Test
    public void cancelWithAReason() {
        // Before the driver sets out: a reason is needed, then the booking ends.
        AcceptOrderActivity accept = accepted("SH1003");
        String code = OrderInfoUtil.getInstance().getOrderNumber();
        Activity cancel = cancelScreen(accept);
        // Submitting without a reason is refused with a toast.
        cancel.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择退单原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) cancel.findViewById(R.id.rb_cause6)).setChecked(true);
        cancel.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.waitFor(cancel::isFinishing, 5000));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Feeding the cancel result back is what finishes the accept screen.
        shadowOf(accept).receiveResult(cancel.getIntent(), shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        assertTrue(accept.isFinishing());
        // The cancelled order sits in status 8, so a move to 12 is refused.
        assertEquals("订单状态8不能变为12", refused(code, 12));

        // The driver has set out (1006): the set-out screen, with the booked point on its map.
        accept = accepted("SH1005");
        String out = OrderInfoUtil.getInstance().getOrderNumber();
        // The order is set to status 12 on the server only. The cancel attempt is what reveals it.
        BusinessPaths.driver(out, 12, new HashMap<String, Object>());
        submitCancel(accept);
        Activity start = Host.next(5000);
        assertEquals("司机已出发，不能取消订单", ShadowToast.getTextOfLatestToast());
        assertEquals(BusinessDriverStartActivity.class, start.getClass());
        start.findViewById(R.id.rl_start_address).performClick();
        assertEquals(new LatLng(Host.LAT, Host.LON).toString(), target(Host.next(5000)));

        // The driver is there (1005): the order list.
        accept = accepted("SH1001");
        String there = OrderInfoUtil.getInstance().getOrderNumber();
        // Here the arrival is pushed, so the app already knows of it before cancelling.
        Host.push(BusinessPaths.driver(there, 2, new HashMap<String, Object>()));
        submitCancel(accept);
        assertEquals("订单状态已改变，不能取消", ShadowToast.getTextOfLatestToast());
        // The order list is matched by class name.
        assertEquals("com.pingan.daijia4customer.ui.order.OrderListActivity", Host.next(5000).getClass().getName());
        // The drivers cancel these bookings (and are free again); the current one's push tells the user.
        BusinessPaths.driver(out, 11, new HashMap<String, Object>());
        Host.push(BusinessPaths.driver(there, 11, new HashMap<String, Object>()));
        // showedToast looks through all toasts shown, not just the latest.
        assertTrue(ShadowToast.showedToast("司机已取消订单"));
        // The driver's cancellation clears the current order number.
        assertEquals("", OrderInfoUtil.getInstance().getOrderNumber());
    }

    /**
     * Books with the defaults, then pushes status 1 with the given driver code. Returns the accept
     * screen that opens.
     */
    AcceptOrderActivity accepted(String driver) {
        placeOrder();
        Host.push(BusinessPaths.driver(OrderInfoUtil.getInstance().getOrderNumber(), 1, driverCode(driver)));
        return Host.next(5000);
    }

    /**
     * Confirms the dialog behind the info button and returns the cancel screen it opens.
     */
    static Activity cancelScreen(AcceptOrderActivity accept) {
        accept.findViewById(R.id.tv_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine).performClick();
        return Host.next(5000);
    }

    /**
     * Cancels for a fixed reason and waits for the cancel screen to close. The caller checks what
     * follows.
     */
    static void submitCancel(AcceptOrderActivity accept) {
        Activity cancel = cancelScreen(accept);
        ((RadioButton) cancel.findViewById(R.id.rb_cause2)).setChecked(true);
        cancel.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.waitFor(cancel::isFinishing, 5000));
    }

    /** Opens the order list from the accept screen and taps the booking in its business tab. */
    static Activity fromList(AcceptOrderActivity accept) {
        accept.findViewById(R.id.ll_order_list).performClick();
        Activity list = Host.next(5000);
        final ListView lv = (ListView) list.findViewById(R.id.lv_order_list);
        assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 5000));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        return Host.next(5000);
    }

    /**
     * A null code leaves the key out, so the push carries no driver code. The returned map is
     * mutable so callers can add fields.
     */
    static Map<String, Object> driverCode(String code) {
        Map<String, Object> p = new HashMap<String, Object>();
        if (code != null) {
            p.put("driverCode", code);
        }
        return p;
    }

    /** Where the screen's map is centred. */
    static String target(Activity a) {
        // The centre is returned as LatLng text so it can be compared with an expected LatLng by
        // string.
        return ((MapView) a.findViewById(R.id.bmapView)).getMap().getMapStatus().target.toString();
    }

    /** Books with the screen's defaults (now +4/5 h, one hour, here) and returns the waiting screen. */
    BusinessPlaceOrderActivity placeOrder() {
        BusinessDaijiaActivity book = openBooking();
        // The price arrives asynchronously. Waiting for it to end in 元 ensures the booking is
        // placed with a price.
        assertTrue(Host.waitFor(() -> text(book, R.id.tv_price).endsWith("元"), 5000));
        book.findViewById(R.id.bt_place_order).performClick();
        return waitingScreen();
    }

    /** The driver side's answer when it may not move the order so. */
    static String refused(String ordCode, int status) {
        try {
            // On success the order really moves to that status, and null is returned.
            BusinessPaths.driver(ordCode, status, new HashMap<String, Object>());
            return null;
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
    }

    /** Lets the seconds pass on the main looper, one by one, as the timers tick. */
    static void idle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Stepping one second at a time runs each repeating timer tick in turn. With 1-second
            // steps, 299 calls leave the 5-minute countdown at 0:01.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The waiting screen's waves repeat forever: the host draws no frames, so that the looper can idle. */
    static BusinessPlaceOrderActivity waitingScreen() {
        // Pausing stays in force for the screens that follow in the same test.
        ShadowChoreographer.setPaused(true);
        return Host.next(10000);
    }

    private Location3Activity map;

    BusinessDaijiaActivity openBooking() {
        // The map is logged in once per test instance. JUnit makes a new instance for each test,
        // so every test logs in anew.
        if (map == null) {
            map = Host.loggedInMainMap(PHONE);
        }
        // The business tab, then its booking entry, open the booking form.
        map.findViewById(R.id.rl_business).performClick();
        map.findViewById(R.id.tv_to_yuyue).performClick();
        return Host.next(5000);
    }

    /** Taps the row (if any), then picks day index and hour in the picker it opens and confirms. */
    static void pick(Activity screen, int row, int day, int hour) {
        if (screen != null) {
            screen.findViewById(row).performClick();
        }
        // Works on the latest dialog, which is the picker the row just opened or one left showing
        // by a previous confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                pickers.add((NumberPicker) v);
            }
        }
        // The first two number pickers in tree order are day and hour.
        pickers.get(0).setValue(day);
        pickers.get(1).setValue(hour);
        for (View v : views) {
            // Every TextView reading 确定 is clicked.
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    static void collect(View v, List<View> out) {
        out.add(v);
        // Stops at NumberPicker, so its inner views are not collected among the dialog's views.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String text(Activity a, int id) {
        // Searches the window's decor view, so dialogs and popups attached to it are not searched.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
