/*
 * Drives the city-express screens of the running app under Robolectric: the parcel submit form
 * reached from the main map, the saved-address screen, and the order-success and
 * real-time-tracking pair. Each test moves through the UI with Host, which opens the main map and
 * hands back each newly started screen. Results are then read from views, toasts, popup windows
 * and SpfsUtil. When a screen returns a result, it is finished by a tap, and its result intent is
 * fed to the caller with receiveResult. This makes the caller's onActivityResult fill in the
 * chosen value.
 */
package com.pingan.daijia4customer.cityExpress.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.util.SpfsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Each test runs on the JVM in Robolectric's Android environment. The tests share only the static
 * helpers below.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressJobsTest {

    /**
     * A wrong id gives null and a NullPointerException, and a non-text view gives a
     * ClassCastException. Either one fails the test at that step.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Host.next is assigned to the declared return type, so any other screen arriving here fails
     * with a ClassCastException.
     */
    private static ExpressSubmitOrderActivity submitScreen() {
        Host.mainMap().findViewById(R.id.rlExpress).performClick();
        return Host.next(5000);
    }

    /** Picks the first nearby place in the search screen the control opens; returns it to the caller. */
    private static String pickPlace(Activity from, int control) {
        from.findViewById(control).performClick();
        // The control opens the place search screen, and Host.next waits up to 5 s for it.
        final Activity search = Host.next(5000);
        final ListView list = (ListView) search.findViewById(R.id.lv_nearly_points);
        // The nearby list fills asynchronously, so the loop waits for an adapter with at least one
        // row before position 0 is clicked.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
        // The click passes no row view. The list's item listener sets the result and finishes the
        // search screen, which the next line checks.
        list.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // Replays the search screen's result into the caller, using the search intent as the
        // request. This is what writes the chosen place into the control.
        shadowOf(from).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Callers compare this addrName extra with the text the control then shows.
        return shadowOf(search).getResultIntent().getStringExtra("addrName");
    }

    /**
     * Tapping the booked-time radio button opens a popup. The application shadow's latest popup
     * window is taken to be that one, and it must be showing.
     */
    private static PopupWindow timePopup(Activity submit) {
        submit.findViewById(R.id.rb_express_recipient_bespeak).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Sets the date to 5 January of the given year (DatePicker months start at 0) and the time to
     * 09:05, then taps save. With next year this shows as "2-digit-year-unpadded" style, for
     * example (year + 1) + "-1-5 9:05": month, day and hour are unpadded, and the minute is
     * padded.
     */
    private static void save(PopupWindow popup, int year) {
        ((DatePicker) popup.getContentView().findViewById(R.id.dp_express)).updateDate(year, 0, 5);
        ((TimePicker) popup.getContentView().findViewById(R.id.tp_express)).setHour(9);
        ((TimePicker) popup.getContentView().findViewById(R.id.tp_express)).setMinute(5);
        // Save runs the screen's own check. A time in the past leaves the popup open with a toast,
        // and a later time closes it and fills the take-time row.
        popup.getContentView().findViewById(R.id.tv_express_save).performClick();
    }

    @Test
    public void sendAParcelFromTheMainMapWithABookedTimeInTheFuture() {
        // Gives the contact lookup the number that the sender field is expected to show once the
        // picker answers.
        Host.contacts("13900000007");
        ExpressSubmitOrderActivity submit = submitScreen();
        assertEquals("提交订单", text(submit, R.id.tv_title));

        // Both ends of the route come from the first nearby place. The returned addrName must
        // equal the text shown in each field.
        String from = pickPlace(submit, R.id.tv_express_submit_order_from);
        assertTrue(from.length() > 0);
        assertEquals(from, text(submit, R.id.tv_express_submit_order_from));
        String to = pickPlace(submit, R.id.tv_express_submit_order_to);
        assertEquals(to, text(submit, R.id.tv_express_submit_order_to));
        // The search screen's "my position" row shows and gives the device's address.
        submit.findViewById(R.id.tv_express_submit_order_from).performClick();
        // A third search is opened only to check the my-position row. Its result is read from the
        // shadow and is never fed back.
        Activity search = Host.next(5000);
        assertEquals(App.myAddr, text(search, R.id.tv_current_addr));
        // Guards against the equality above holding only because both strings are empty.
        assertFalse(App.myAddr.isEmpty());
        search.findViewById(R.id.ll_my_addr).performClick();
        assertEquals(App.myAddr, shadowOf(search).getResultIntent().getStringExtra("addrName"));

        // The sender's contact button starts an ACTION_PICK for a result. The answer points at
        // contact id 7 under the Contacts URI.
        submit.findViewById(R.id.ib_express_sender_number).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        assertEquals("13900000007", text(submit, R.id.et_express_sender_number));
        // Only the sender field is filled from the contact, so the recipient field stays empty.
        assertEquals("", text(submit, R.id.et_express_recipients_number));

        // The year comes from the JVM clock, the same clock against which the popup judges past
        // and future.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        PopupWindow popup = timePopup(submit);
        save(popup, year - 1);
        assertEquals("请选择正确的取件时间！", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // The take-time row stays hidden while no time has been accepted.
        assertEquals(View.GONE, submit.findViewById(R.id.rl_express_take).getVisibility());
        save(popup, year + 1);
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, submit.findViewById(R.id.rl_express_take).getVisibility());
        assertEquals((year + 1) + "-1-5 9:05", text(submit, R.id.tv_express_take_time));
        // Choosing "promptly" hides the row again.
        submit.findViewById(R.id.rb_express_recipient_promptly).performClick();
        assertEquals(View.GONE, submit.findViewById(R.id.rl_express_take).getVisibility());
        // Cancel takes "now".
        popup = timePopup(submit);
        // The time is read before the tap and again after it. The shown minute may match either,
        // which covers a tap that crosses a minute boundary: with before at 10:59:59.9 and the
        // screen showing 11:00, the second format matches.
        long before = System.currentTimeMillis();
        popup.getContentView().findViewById(R.id.tv_express_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, submit.findViewById(R.id.rl_express_take).getVisibility());
        String shown = text(submit, R.id.tv_express_take_time);
        // This pattern pads every field with zeros, unlike the text the save button produces.
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertTrue(shown, shown.equals(minute.format(new Date(before))) || shown.equals(minute.format(new Date())));

        // Voucher and submit each toast their own label. Submit then opens the success screen.
        submit.findViewById(R.id.rl_express_voucher).performClick();
        assertEquals("抵用券", ShadowToast.getTextOfLatestToast());
        submit.findViewById(R.id.btn_express_order_sumit).performClick();
        assertEquals("提交订单", ShadowToast.getTextOfLatestToast());
        assertEquals(ExpressOrderSucceedActivity.class, Host.next(5000).getClass());
    }

    /** No control of the code opens the address screen: the running app starts it as the host would. */
    private static ExpressAddressActivity addressScreen(Activity from) {
        // Started by an explicit intent from the given activity, and the new screen is taken from
        // Host.
        from.startActivity(new Intent(from, ExpressAddressActivity.class));
        return Host.next(5000);
    }

    @Test
    public void addressesAreKeptInTheHistoryUntilTheFooterClearsIt() {
        Activity map = Host.mainMap();
        // The location row on the address screen uses App.myLocation, so the test waits for a
        // location fix before opening it.
        assertTrue(Host.waitFor(() -> App.myLocation != null, 5000));
        ExpressAddressActivity screen = addressScreen(map);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_express_nohistory).getVisibility());
        screen.findViewById(R.id.tv_finish).performClick();
        // An empty address is refused and the screen stays open.
        assertEquals("地址不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((TextView) screen.findViewById(R.id.et_express_address)).setText(" 南京东路1号 ");
        screen.findViewById(R.id.tv_finish).performClick();
        assertTrue(screen.isFinishing());

        screen = addressScreen(map);
        String here = text(screen, R.id.tv_express_address_location);
        // The location row shows the located address, and tapping it copies that text into the
        // input field.
        assertEquals(App.myLocation.getAddrStr(), here);
        screen.findViewById(R.id.rl_express_address_location).performClick();
        assertEquals(here, text(screen, R.id.et_express_address));
        screen.findViewById(R.id.tv_finish).performClick();
        // After a second save the earlier entry is still first. The JSON array holds each saved
        // address once.
        assertEquals("[\"南京东路1号\",\"" + here + "\"]", SpfsUtil.loadAddress());

        screen = addressScreen(map);
        ListView list = (ListView) screen.findViewById(R.id.lv_express_address);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 holds the located address. Choosing it and saving again does not add a duplicate;
        // the history then lists it first.
        list.performItemClick(null, 1, 1);
        assertEquals(here, text(screen, R.id.et_express_address));
        screen.findViewById(R.id.tv_finish).performClick();
        assertEquals("[\"" + here + "\",\"南京东路1号\"]", SpfsUtil.loadAddress());

        screen = addressScreen(map);
        // The footer delete empties the stored history to "[]". It also swaps the list for the
        // no-history label.
        screen.findViewById(R.id.ll_delete).performClick();
        assertEquals("[]", SpfsUtil.loadAddress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_express_nohistory).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lv_express_address).getVisibility());
    }

    @Test
    public void orderSucceededOpensTheRealtimeTracking() {
        // The success screen opens even with none of the submit form filled in.
        submitScreen().findViewById(R.id.btn_express_order_sumit).performClick();
        Activity succeed = Host.next(5000);
        assertEquals("下单成功", text(succeed, R.id.center));
        succeed.findViewById(R.id.tracking).performClick();
        Activity tracking = Host.next(5000);
        assertEquals("实时跟踪", text(tracking, R.id.center));
        ListView rows = (ListView) tracking.findViewById(R.id.realtimetracking_listview);
        // The tracking list holds four fixed rows, the first being the string "1111".
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("1111", rows.getAdapter().getItem(0));

        tracking.findViewById(R.id.but_phone).performClick();
        assertEquals("电话", ShadowToast.getTextOfLatestToast());
        tracking.findViewById(R.id.but_comment).performClick();
        assertEquals("评论", ShadowToast.getTextOfLatestToast());
        tracking.findViewById(R.id.but_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // While the share popup shows, the bottom button bar is hidden. Cancelling the popup
        // brings the bar back.
        assertEquals(View.GONE, tracking.findViewById(R.id.ll_button).getVisibility());
        assertEquals(6, ((GridView) share.getContentView().findViewById(R.id.grids)).getAdapter().getCount());
        share.getContentView().findViewById(R.id.btn_share_cancels).performClick();
        assertFalse(share.isShowing());
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.ll_button).getVisibility());
    }
}
