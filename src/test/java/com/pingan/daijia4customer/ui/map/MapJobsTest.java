/*
 * Exercises the main map screen and the screens it launches under Robolectric. The helpers read
 * the Baidu map's overlays, count list rows, find places in POI lists by the name field of each
 * item's toString, and hand a finished screen's result back to its caller. Navigation is checked
 * in two ways. opens reads the intent a click queued without building the screen. Host.next is
 * used when the test must work inside the new screen and later pass its result back through
 * deliver. Shared state such as App.waitResult, App.waitLatLng and the singleton utilities is read
 * directly to confirm what a pick stored.
 */
package com.pingan.daijia4customer.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.DriverComment;
import com.pingan.daijia4customer.cityExpress.activity.ExpressSubmitOrderActivity;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.business.BusinessDaijiaActivity;
import com.pingan.daijia4customer.ui.driver.DriverInfoActivity;
import com.pingan.daijia4customer.ui.feedback.CouponsActivity;
import com.pingan.daijia4customer.ui.find.FindInfoActivity3;
import com.pingan.daijia4customer.ui.order.DaiJiaoDriverActivity;
import com.pingan.daijia4customer.ui.order.OrderListActivity;
import com.pingan.daijia4customer.ui.order.PlaceOrderActivity;
import com.pingan.daijia4customer.ui.personal.MessageActivity;
import com.pingan.daijia4customer.ui.userinfo.PriceListActivity;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.weiget.GradualChangeGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * Takes the map from the activity's MapView with id bmapView; every map assertion goes through
     * it.
     */
    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Counts only Marker overlays and ignores other kinds, so a map with five driver markers and
     * one polyline gives 5.
     */
    private static int markers(BaiduMap map) {
        int n = 0;
        for (Overlay o : map.getOverlays()) {
            n += o instanceof Marker ? 1 : 0;
        }
        return n;
    }

    private static int rows(ListView list) {
        // Items the list adds itself are subtracted: an adapter count of 12 with one header and
        // one footer gives 10 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the view and returns the class of the screen it started (not built). */
    private static Class<?> opens(Activity a, int id) {
        a.findViewById(id).performClick();
        // Robolectric's queue returns the oldest started intent not yet taken, so an earlier start
        // left unconsumed would be returned instead of this click's; null means the queue was
        // empty.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : classOf(started);
    }

    private static Class<?> classOf(Intent i) {
        try {
            // The started component's class name is loaded so tests can compare classes directly;
            // a name that fails to load fails the test as an assertion.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The started screen finished with a result: the caller gets it as the host would deliver it. */
    static void deliver(Activity caller, Activity callee) {
        // The callee must be finishing first, so that its result code and data are final.
        assertTrue(Host.waitFor(callee::isFinishing, 5000));
        // Robolectric matches the callee's own intent against the caller's startActivityForResult
        // requests to find the request code, then calls the caller's onActivityResult with the
        // callee's result.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static ListView poiList(final Activity search) {
        final ListView list = (ListView) search.findViewById(R.id.lv_nearly_points);
        // Waits for at least one place, since the list fills after the activity opens.
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() > 0, 5000));
        return list;
    }

    private static boolean lists(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Matches on "name=X]", so the name must be the last field the item prints: a search
            // for A matches "name=A]" but not "name=AB]".
            if (item != null && item.toString().contains("name=" + name + "]")) {
                return true;
            }
        }
        return false;
    }

    /** Taps the list row whose place name is the given one. */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().contains("name=" + name + "]")) {
                // Clicks by position with no view; the position is also used as the row id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // If no row matches, the test fails with the name it could not find.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void mainMapShowsPlaceDriversCouponTabsAndOpensEachScreen() {
        final Location3Activity home = Host.loggedInMainMap("13800000001");
        final BaiduMap baidu = map(home);
        // Markers appear only after the nearby-driver lookup, so the test waits up to 10000 for at
        // least five.
        assertTrue(Host.waitFor(() -> markers(baidu) >= 5, 10000));
        // Every nearby driver is drawn, also those after the fifth free one.
        for (String code : new String[] {"SH1001", "SH1002", "SH1003", "SH1004", "SH1005", "SH1006"}) {
            // Host.markerOf is called only for its lookup; its result is not used here.
            Host.markerOf(baidu, code);
        }
        // The camera must be centred on Host.LAT to within 0.001 degrees of latitude.
        assertEquals(Host.LAT, baidu.getMapStatus().target.latitude, 0.001);
        assertTrue(App.waitAddr.contains("人民广场"));
        // Back on the map after logging in, the user refreshes the position: the best coupon shows.
        home.findViewById(R.id.iv_reloc).performClick();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.ll_coupons).getVisibility() == View.VISIBLE, 5000));
        assertEquals("20.0元", ((TextView) home.findViewById(R.id.tv_Coupons_fee)).getText().toString());

        home.findViewById(R.id.tv_business).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_to_yuyue).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_to_yijian).getVisibility());
        // After the business tab is chosen, the map must settle at exactly three markers.
        assertTrue(Host.waitFor(() -> markers(baidu) == 3, 5000));
        // opens checks only the queued intent, so each click below is judged without the target
        // screen being built or the map being left.
        assertEquals(BusinessDaijiaActivity.class, opens(home, R.id.tv_to_yuyue));
        home.findViewById(R.id.tv_life).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_to_yijian).getVisibility());

        assertEquals(FindInfoActivity3.class, opens(home, R.id.tv_account));
        assertEquals(OrderListActivity.class, opens(home, R.id.tv_order));
        assertEquals(MyActivity.class, opens(home, R.id.tv_mine));
        assertEquals(MessageActivity.class, opens(home, R.id.llMessage));
        assertEquals(PriceListActivity.class, opens(home, R.id.iv_price));
        assertEquals(ExpressSubmitOrderActivity.class, opens(home, R.id.rlExpress));
        assertEquals(DaiJiaoDriverActivity.class, opens(home, R.id.tv_to_daijiao));
        assertEquals(CouponsActivity.class, opens(home, R.id.ll_coupons));
    }

    @Test
    public void pickupAndDestinationArePickedNearbyByKeywordAndFromHistory() {
        Location3Activity home = Host.mainMap();
        // Without login, the test waits for both a lookup result in App.waitResult and at least
        // one driver marker before it searches.
        assertTrue(Host.waitFor(() -> App.waitResult != null && markers(map(home)) > 0, 10000));
        home.findViewById(R.id.iv_to_search).performClick();
        SearchPoiActivity search = Host.next(5000);
        pick(poiList(search), "人民广场");
        // The search screen finishes with the pick, and deliver passes it back so the map fills in
        // the pickup field.
        deliver(home, search);
        assertEquals("人民广场", ((EditText) home.findViewById(R.id.etDepart)).getText().toString());

        // By keyword, with the last choice in the history while the box has the focus.
        home.findViewById(R.id.etDepart).performClick();
        search = Host.next(5000);
        EditText key = (EditText) search.findViewById(R.id.et_address);
        key.requestFocus();
        ListView list = poiList(search);
        // While the keyword box has focus, position 1 holds the previous pick from history.
        assertTrue(list.getAdapter().getItem(1).toString().contains("name=人民广场]"));
        key.setText("外滩");
        // Typing replaces the history with keyword results: the new place must appear and the
        // earlier pick must be gone.
        assertTrue(Host.waitFor(() -> lists(list, "外滩") && !lists(list, "人民广场"), 5000));
        pick(list, "外滩");
        deliver(home, search);
        assertEquals("外滩", ((EditText) home.findViewById(R.id.etDepart)).getText().toString());
        // The picked place's coordinates are stored in App.waitLatLng and compared to within 1e-6
        // degrees.
        assertEquals(31.2461, App.waitLatLng.latitude, 1e-6);

        // "My address" names the device's place, also once the map has looked up the pickup's address.
        assertTrue(Host.waitFor(() -> App.waitResult.getLocation().latitude == 31.2461, 5000));
        home.findViewById(R.id.etDepart).performClick();
        search = Host.next(5000);
        // The current-address line still shows the device's place, not the picked pickup.
        assertEquals("人民广场", ((TextView) search.findViewById(R.id.tv_current_addr)).getText().toString());
        search.findViewById(R.id.et_address).requestFocus();
        search.findViewById(R.id.ll_my_addr).performClick();
        deliver(home, search);
        assertEquals("人民广场", ((EditText) home.findViewById(R.id.etDepart)).getText().toString());

        // A refreshed position (the city now known) brings the city's price list.
        home.findViewById(R.id.iv_reloc).performClick();
        // The price list is held in the OtherInfoUtil singleton; the test waits until it is
        // non-empty before it chooses a destination.
        assertTrue(Host.waitFor(() -> !OtherInfoUtil.getInstance().getPrice().isEmpty(), 5000));
        // A destination comes back with its route distance, and the estimate shows.
        home.findViewById(R.id.etDestination).performClick();
        search = Host.next(5000);
        key = (EditText) search.findViewById(R.id.et_address);
        key.requestFocus();
        key.setText("徐家汇");
        ListView dest = poiList(search);
        assertTrue(Host.waitFor(() -> lists(dest, "徐家汇"), 5000));
        pick(dest, "徐家汇");
        deliver(home, search);
        assertEquals("徐家汇", ((EditText) home.findViewById(R.id.etDestination)).getText().toString());
        // The estimate row becomes visible once the destination is returned.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_yugujia).getVisibility());
        // Under the 10 km start distance: the start price of the hour in 上海's price list.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The expected start price depends on the hour: at 14 it is 38, at 22 it is 58, at 23 it
        // is 78, and from 0 to 6 it is 98.
        int start = hour >= 7 && hour <= 21 ? 38 : hour == 22 ? 58 : hour == 23 ? 78 : 98;
        assertEquals(start + ".0元", ((TextView) home.findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void aDriversMarkerOpensTheGalleryAndTheDriversPageWhichOrdersHim() {
        final Location3Activity home = Host.loggedInMainMap("13800000021");
        final BaiduMap baidu = map(home);
        assertTrue(Host.waitFor(() -> markers(baidu) >= 5, 10000));
        // 赵师傅 (SH1003) is free.
        home.onMarkerClick(Host.markerOf(baidu, "SH1003"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        GradualChangeGallery gallery = (GradualChangeGallery) dialog.findViewById(R.id.app_app_image_gallery);
        // The gallery opens on the tapped driver, so the selected position identifies him; the row
        // is built from the adapter to read his name.
        int at = gallery.getSelectedItemPosition();
        View row = gallery.getAdapter().getView(at, null, gallery);
        assertEquals("赵师傅", ((TextView) row.findViewById(R.id.driver_list_adapter_name)).getText().toString());
        // Clicking the selected item opens that driver's page.
        gallery.performItemClick(row, at, at);
        DriverInfoActivity info = Host.next(5000);
        assertEquals("SH1003", ((TextView) info.findViewById(R.id.tv_driver_id)).getText().toString());
        final ListView comments = (ListView) info.findViewById(R.id.lv_driver_comment);
        // The first page of comments holds ten rows once headers and footers are taken off.
        assertTrue(Host.waitFor(() -> rows(comments) == 10, 5000));
        // The user scrolls to the end: the next page comes.
        comments.setSelection(9);
        // Selecting the last row, position 9, asks for more; at least two more rows must arrive.
        assertTrue(Host.waitFor(() -> rows(comments) >= 12, 5000));
        // After the headers are skipped, index 10 is the first comment of page two.
        DriverComment eleventh = (DriverComment) comments.getItemAtPosition(comments.getHeaderViewsCount() + 10);
        // Opened again, the page's next page is page two again.
        info.finish();
        home.onMarkerClick(Host.markerOf(baidu, "SH1003"));
        gallery = (GradualChangeGallery) ShadowDialog.getLatestDialog().findViewById(R.id.app_app_image_gallery);
        // The row view from the first dialog is passed only as the clicked view; the position at
        // picks the driver.
        gallery.performItemClick(row, at, at);
        info = Host.next(5000);
        final ListView again = (ListView) info.findViewById(R.id.lv_driver_comment);
        assertTrue(Host.waitFor(() -> rows(again) == 10, 5000));
        again.setSelection(9);
        assertTrue(Host.waitFor(() -> rows(again) >= 12, 5000));
        DriverComment page2 = (DriverComment) again.getItemAtPosition(again.getHeaderViewsCount() + 10);
        // Page two's first comment, content plus time, must match the first visit's, so a newly
        // opened page starts paging over instead of continuing from the earlier visit.
        assertEquals(eleventh.getEvalContent() + eleventh.getEvalTime(), page2.getEvalContent() + page2.getEvalTime());
        info.findViewById(R.id.btn_make_order).performClick();
        // Ordering from the driver's page leads to the order screen, which is waited for up to
        // 10000.
        assertEquals(PlaceOrderActivity.class, Host.next(10000).getClass());
        // The order is that driver's: he is the one who accepts it.
        String ordCode = OrderInfoUtil.getInstance().getOrderCode();
        // The reply of StubServer.driver(ordCode, 1) is parsed with fastjson; its content must
        // name SH1003 as the driver.
        assertEquals("SH1003", JSON.parseObject(StubServer.driver(ordCode, 1)).getJSONObject("content").getString("driverCode"));
        // A further call with 11 for the same order follows; its reply is not checked.
        StubServer.driver(ordCode, 11);

        // A driver at work: a toast, no gallery. 陈师傅 (SH1004) is busy.
        home.onMarkerClick(Host.markerOf(baidu, "SH1004"));
        // The busy driver's toast is read straight after the click, with no wait.
        assertEquals("陈师傅正在为客人代驾中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLoginTheGalleryButtonAndOneKeyOrderAskToLogIn() {
        Location3Activity home = Host.mainMap();
        BaiduMap baidu = map(home);
        assertTrue(Host.waitFor(() -> markers(baidu) >= 5, 10000));
        home.onMarkerClick(Host.markerOf(baidu, "SH1002"));
        GradualChangeGallery gallery = (GradualChangeGallery) ShadowDialog.getLatestDialog().findViewById(R.id.app_app_image_gallery);
        int at = gallery.getSelectedItemPosition();
        gallery.getAdapter().getView(at, null, gallery).findViewById(R.id.driver_list_adapter_dd).performClick();
        // Tapped without login, the gallery's order button queues the login screen; the one-key
        // button below must do the same.
        assertEquals(LoginActivity.class, classOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals(LoginActivity.class, opens(home, R.id.tv_to_yijian));
    }

    @Test
    public void couponsOfTheOrderTypeArePickedOrDeclined() {
        Location3Activity home = Host.loggedInMainMap("13800000001");
        // Refreshing the position is what makes the coupon bar appear, so it comes before the
        // wait.
        home.findViewById(R.id.iv_reloc).performClick();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.ll_coupons).getVisibility() == View.VISIBLE, 5000));
        home.findViewById(R.id.ll_coupons).performClick();
        CouponsActivity coupons = Host.next(5000);
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        // Exactly two coupons are listed, and one of them has expired.
        assertEquals(2, list.getAdapter().getCount());
        // The expired one is refused.
        for (int i = 0; i < 2; i++) {
            // Both rows are clicked in turn; the expired one is refused with a toast, and the
            // valid one is the choice that is sent back.
            list.performItemClick(null, i, i);
        }
        assertEquals("此代金券已过期，请选择其他代金券", ShadowToast.getTextOfLatestToast());
        deliver(home, coupons);
        // Once delivered, the valid coupon's 20.0 value shows on the map.
        assertEquals("20.0元", ((TextView) home.findViewById(R.id.tv_Coupons_fee)).getText().toString());

        home.findViewById(R.id.ll_coupons).performClick();
        coupons = Host.next(5000);
        // Declining clears the choice, and the map shows the unused label.
        coupons.findViewById(R.id.rl_un_select).performClick();
        deliver(home, coupons);
        assertEquals("未使用", ((TextView) home.findViewById(R.id.tv_Coupons_fee)).getText().toString());
    }
}
