/*
 * Robolectric tests of ordering a driver now, or for someone else, and following the order through
 * a cancel, a busy driver, acceptance, arrival, the trip and a complaint. mapWithDrivers logs in
 * and waits for App.waitResult and at least five markers. orderNow taps one-key ordering and waits
 * for markers on PlaceOrderActivity. StubServer builds the driver pushes that Host.push delivers.
 * serverOrder reads the order back with the app's own token, so checks cover what was stored.
 * deliver passes a finished child's result to its caller by hand. dialogWith finds a showing
 * dialog that belongs to a given activity.
 */
package com.pingan.daijia4customer.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.feedback.ComplaintActivity;
import com.pingan.daijia4customer.ui.feedback.CouponsActivity;
import com.pingan.daijia4customer.ui.map.DrivingActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.map.SearchPoiActivity;
import com.pingan.daijia4customer.ui.map.WaitDriverActivity;
import com.pingan.daijia4customer.ui.userinfo.PhoneActivity;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderNowJobsTest {

    private static void deliver(Activity caller, Activity callee) {
        // The result is taken only once the callee is finishing. The callee's own intent serves as
        // the request intent.
        assertTrue(Host.waitFor(callee::isFinishing, 5000));
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static Class<?> nextStarted() throws ClassNotFoundException {
        // This consumes the oldest queued start and fails if no start was recorded.
        return Class.forName(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Going through the decor view lets one helper serve both activities and single rows.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The dialog shown over the screen whose message holds the text, or null. */
    private static Dialog dialogWith(Activity owner, String part) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // A dialog's context may wrap its activity. Since an Activity is itself a
            // ContextWrapper, the loop stops at owner by identity, or else unwraps down to the
            // first context that is not a wrapper.
            while (c != owner && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            TextView content = (TextView) d.findViewById(R.id.dialog_content);
            // Dialogs that were shown but are no longer showing are skipped, as are dialogs
            // without a dialog_content view.
            if (c == owner && d.isShowing() && content != null && content.getText().toString().contains(part)) {
                return d;
            }
        }
        return null;
    }

    private static int markers(Activity a) {
        int n = 0;
        for (Overlay o : ((MapView) a.findViewById(R.id.bmapView)).getMap().getOverlays()) {
            // Only Marker overlays count; lines and other overlays are ignored.
            n += o instanceof Marker ? 1 : 0;
        }
        return n;
    }

    /** Picks a place by keyword on the address screen. */
    private static void pickByKeyword(SearchPoiActivity search, String name) {
        EditText key = (EditText) search.findViewById(R.id.et_address);
        key.requestFocus();
        key.setText(name);
        ListView list = (ListView) search.findViewById(R.id.lv_nearly_points);
        // Search results arrive asynchronously, so the scan is retried until a match is clicked,
        // for up to five seconds.
        assertTrue(Host.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The item's printed form must contain "name=" plus the name plus "]", so a name
                // that only starts with the keyword does not match.
                if (String.valueOf(list.getAdapter().getItem(i)).contains("name=" + name + "]")) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        }, 5000));
    }

    /** The order as the server holds it, read with the app's own login. */
    private static JSONObject serverOrder(String ordCode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://user.service.example/order/query_order").openConnection();
        c.setDoOutput(true);
        // The login token header makes the server answer as the logged-in user.
        c.setRequestProperty("token", UserInfoUtil.getInstance().getLoginToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().fluentPut("ordCode", ordCode).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Only the "order" object of the reply is returned.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("order");
        }
    }

    private static Location3Activity mapWithDrivers(String phone) {
        Location3Activity home = Host.loggedInMainMap(phone);
        // At least five driver markers are required before any ordering starts, with up to ten
        // seconds allowed.
        assertTrue(Host.waitFor(() -> App.waitResult != null && markers(home) >= 5, 10000));
        return home;
    }

    private static PlaceOrderActivity orderNow(Location3Activity home) {
        home.findViewById(R.id.tv_to_yijian).performClick();
        PlaceOrderActivity place = Host.next(10000);
        assertTrue(Host.waitFor(() -> markers(place) >= 5, 5000));
        return place;
    }

    @Test
    public void orderNowWaitsThenIsCancelledOrFindsNoDriver() throws Exception {
        Location3Activity home = mapWithDrivers("13800000031");
        PlaceOrderActivity place = orderNow(home);
        String ordCode = OrderInfoUtil.getInstance().getOrderCode();
        // Right after placing, the server holds status 0.
        assertEquals(0, serverOrder(ordCode).getIntValue("status"));

        // While it runs, a new order is refused with the way to the order list.
        home.findViewById(R.id.tv_to_yijian).performClick();
        assertTrue(Host.waitFor(() -> dialogWith(home, "您当前有未完成的订单") != null, 5000));
        // Confirming the dialog about the unfinished order starts OrderListActivity.
        dialogWith(home, "您当前有未完成的订单").findViewById(R.id.dialog_determine).performClick();
        assertEquals(OrderListActivity.class, nextStarted());

        place.findViewById(R.id.right_tvw).performClick();
        // Cancelling needs confirmation, after which the screen closes and the server records
        // status 7.
        dialogWith(place, "您确定要取消代驾吗").findViewById(R.id.dialog_determine).performClick();
        assertTrue(Host.waitFor(place::isFinishing, 5000));
        assertEquals(7, serverOrder(ordCode).getIntValue("status"));

        place = orderNow(home);
        // This push, built with 9, raises a dialog containing "司机忙碌". Its cancel button has to
        // close the place screen.
        Host.push(StubServer.driver(OrderInfoUtil.getInstance().getOrderCode(), 9));
        dialogWith(place, "司机忙碌").findViewById(R.id.dialog_cancel).performClick();
        assertTrue(place.isFinishing());
    }

    @Test
    public void aCancelTheServerRefusesOnceTheTripHasStarted() {
        Location3Activity home = mapWithDrivers("13800000061");
        orderNow(home);
        String ordCode = OrderInfoUtil.getInstance().getOrderCode();
        Host.push(StubServer.driver(ordCode, 1));
        WaitDriverActivity wait = Host.next(5000);
        wait.findViewById(R.id.tv_order_cancel).performClick();
        OrderCancelActivity cancel = Host.next(5000);
        // Meanwhile the driver arrives and starts; those pushes are still on their way.
        StubServer.driver(ordCode, 2);
        StubServer.driver(ordCode, 3);
        ((EditText) cancel.findViewById(R.id.et_reason)).setText("不用了");
        // The reason is typed into the text field here; no cause is picked.
        cancel.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.waitFor(cancel::isFinishing, 5000));
        // The server refuses because the trip has already begun at its end. The cancel screen
        // still closes, the toast says "取消失败", and the order stays the current one.
        assertEquals("取消失败", ShadowToast.getTextOfLatestToast());
        assertEquals(ordCode, OrderInfoUtil.getInstance().getOrderCode());
        // This finishes the order at the server without a push.
        StubServer.driver(ordCode, 4, 2, 40);
    }

    @Test
    public void orderForSomeoneElseWithPhoneAddressesCouponAndBalance() throws Exception {
        Location3Activity home = mapWithDrivers("13800000002");
        home.findViewById(R.id.tv_to_daijiao).performClick();
        DaiJiaoDriverActivity daijiao = Host.next(5000);
        View phoneRow = daijiao.findViewById(R.id.activity_daijiao_phone);
        // Six orders this month allow up to four drivers; two drivers hide the coupon and balance.
        daijiao.findViewById(R.id.activity_daijiao_drivernumber).performClick();
        ListView counts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.daijiao_popup_lv);
        assertEquals(4, counts.getAdapter().getCount());
        // Position 1 is two drivers, which hides the coupon and balance block. Position 0 then
        // restores one driver, shown as "1名".
        counts.performItemClick(null, 1, 1);
        assertEquals(View.GONE, daijiao.findViewById(R.id.activity_daijiao_hide).getVisibility());
        daijiao.findViewById(R.id.activity_daijiao_drivernumber).performClick();
        counts.performItemClick(null, 0, 0);
        assertEquals("1名", text(daijiao.findViewById(R.id.activity_daijiao_drivernumber), R.id.text_value));

        phoneRow.performClick();
        PhoneActivity phone = Host.next(5000);
        ((EditText) phone.findViewById(R.id.activity_phone_number)).setText("12345");
        phone.findViewById(R.id.tv_info).performClick();
        // A five-digit number is rejected with a toast, and the screen stays open.
        assertEquals("请检查输入是否正确", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.activity_phone_number)).setText("13912345678");
        phone.findViewById(R.id.tv_info).performClick();
        deliver(daijiao, phone);
        assertEquals("13912345678", text(phoneRow, R.id.text_value));
        // The saved number is offered next time.
        phoneRow.performClick();
        phone = Host.next(5000);
        ListView saved = (ListView) phone.findViewById(R.id.activity_phone_list);
        // The footer view is not a saved number, so it is subtracted from the count.
        assertEquals(1, saved.getAdapter().getCount() - saved.getFooterViewsCount());
        saved.performItemClick(null, 0, 0);
        deliver(daijiao, phone);
        assertEquals("13912345678", text(phoneRow, R.id.text_value));

        daijiao.findViewById(R.id.activity_daijiao_site).performClick();
        SearchPoiActivity search = Host.next(5000);
        pickByKeyword(search, "外滩");
        deliver(daijiao, search);
        assertEquals("外滩", text(daijiao.findViewById(R.id.activity_daijiao_site), R.id.text_value));
        daijiao.findViewById(R.id.activity_daijiao_destination).performClick();
        search = Host.next(5000);
        pickByKeyword(search, "徐家汇");
        deliver(daijiao, search);
        // Once both addresses are set, the predicted price must be digits, optionally with
        // decimals, followed by 元.
        assertTrue(text(daijiao, R.id.daijiao_tv_predict).matches("\\d+(\\.\\d+)?元"));

        daijiao.findViewById(R.id.tv_coupon).performClick();
        CouponsActivity coupons = Host.next(5000);
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        // The coupon list fills asynchronously, so the test waits until exactly one item remains
        // after removing headers and footers.
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 5000));
        // The first coupon sits after the header views, so the position is offset by the header
        // count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        deliver(daijiao, coupons);
        assertEquals("30.0元生活代驾券", text(daijiao, R.id.tv_coupon));

        // Paying from a balance of 50: a reminder to top up.
        daijiao.findViewById(R.id.ll_cb_change).performClick();
        assertTrue(Host.waitFor(() -> dialogWith(daijiao, "余额已不足100元") != null, 5000));

        daijiao.findViewById(R.id.activity_daijiao_but).performClick();
        assertEquals(PlaceOrderActivity.class, Host.next(5000).getClass());
        JSONObject order = serverOrder(OrderInfoUtil.getInstance().getOrderCode());
        // The server must have stored the number, start street and coupon chosen above, and must
        // be set to pay from the account.
        assertEquals("13912345678", order.getString("ordMobile"));
        assertEquals("外滩", order.getString("fromStreet"));
        assertEquals("C20001", order.getString("couponCode"));
        assertEquals(1, order.getIntValue("isPayUserAccount"));
    }

    @Test
    public void driverAcceptsAndTheOrderIsCancelledWithAReasonOrByTheDriver() throws Exception {
        Location3Activity home = mapWithDrivers("13800000041");
        orderNow(home);
        String ordCode = OrderInfoUtil.getInstance().getOrderCode();
        Host.push(StubServer.driver(ordCode, 1));
        WaitDriverActivity wait = Host.next(5000);
        assertEquals("司机已接单", text(wait, R.id.tv_title2));
        JSONObject order = serverOrder(ordCode);
        assertEquals(order.getString("driverName"), text(wait, R.id.tv_driver_name));
        // Characters 11 to 15 of acceptTime form the hour and minute when the value has the
        // "yyyy-MM-dd HH:mm:ss" form.
        assertEquals(order.getString("acceptTime").substring(11, 16), text(wait, R.id.tv_rec_time));
        // The distance must be a number followed by either 米 or 公里.
        assertTrue(text(wait, R.id.tv_cur_distance).matches("[\\d.]+(米|公里)"));
        wait.findViewById(R.id.ivPhone).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        wait.findViewById(R.id.tv_order_cancel).performClick();
        OrderCancelActivity cancel = Host.next(5000);
        cancel.findViewById(R.id.btn_submit).performClick();
        // Submitting without picking a reason is refused with a toast.
        assertEquals("请选择退单原因", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.rb_cause2).performClick();
        cancel.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.waitFor(cancel::isFinishing, 5000));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // A successful cancel also closes the waiting screen behind it.
        assertTrue(Host.waitFor(wait::isFinishing, 5000));
        order = serverOrder(ordCode);
        assertEquals(8, order.getIntValue("status"));
        // The server stores the chosen cause's text with status 8.
        assertEquals("找到了其它代驾", order.getString("cancelOption"));

        // The driver cancels: the wait ends.
        orderNow(home);
        ordCode = OrderInfoUtil.getInstance().getOrderCode();
        Host.push(StubServer.driver(ordCode, 1));
        wait = Host.next(5000);
        // The push built with 11 must close the waiting screen.
        Host.push(StubServer.driver(ordCode, 11));
        assertTrue(wait.isFinishing());
    }

    @Test
    public void driverArrivesAndDrivesAndIsComplainedAbout() throws Exception {
        Location3Activity home = mapWithDrivers("13800000051");
        orderNow(home);
        String ordCode = OrderInfoUtil.getInstance().getOrderCode();
        Host.push(StubServer.driver(ordCode, 1));
        WaitDriverActivity wait = Host.next(5000);
        // The user leaves the wait page; the driver's arrival opens it again.
        wait.findViewById(R.id.btn_back).performClick();
        // Robolectric does not resume the map on its own once the top screen goes, so onResume is
        // called by hand before the arrival push.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Host.push(StubServer.driver(ordCode, 2));
        assertEquals("司机已就位", ShadowToast.getTextOfLatestToast());
        wait = Host.next(5000);
        assertFalse(wait.isFinishing());
        assertEquals("司机已就位", text(wait, R.id.tv_title2));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.rl_ready_notice).getVisibility());

        Host.push(StubServer.driver(ordCode, 3));
        // The push built with 3 closes the waiting screen and opens DrivingActivity, whose map
        // shows one marker.
        assertTrue(wait.isFinishing());
        DrivingActivity driving = Host.next(5000);
        assertEquals(1, markers(driving));
        // This push carries 3.5 km and 58, and the driving screen must show both.
        Host.push(StubServer.driver(ordCode, 10, 3.5, 58));
        assertTrue(text(driving, R.id.tv_drived_distance).contains("3.5"));
        assertTrue(text(driving, R.id.tv_money).contains("58"));

        driving.findViewById(R.id.tv_info).performClick();
        ComplaintActivity complaint = Host.next(5000);
        complaint.findViewById(R.id.complaint_submit).performClick();
        // Submitting a complaint without a reason is refused; choosing one lets it go through with
        // a toast.
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
        complaint.findViewById(R.id.complaint_speed).performClick();
        complaint.findViewById(R.id.complaint_submit).performClick();
        assertTrue(Host.waitFor(complaint::isFinishing, 5000));
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        // This finishes the trip at the server without a push.
        StubServer.driver(ordCode, 4, 3.5, 58);
    }
}
