/*
 * Robolectric tests of paying for finished orders and of what follows: the order detail, its
 * track, rating the driver and the order list. finishedOrder runs a whole trip. It places a
 * logged-in one-key order, applies driver steps through StubServer, pushes the end with a given
 * fee and returns the resulting OrderPayActivity. Tests then pay from the balance, fail for lack
 * of funds, pay through the H5 page's bridge, or receive a payment push. StubServer results that
 * are not handed to Host.push are not pushed to the app. balance reads or sets the user's server
 * balance over HTTP. rows and line flatten the fee group and the map overlays into strings checked
 * with contains.
 */
package com.pingan.daijia4customer.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.DriverComment;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.helper.AudioManager;
import com.pingan.daijia4customer.ui.H5JdpayActivity;
import com.pingan.daijia4customer.ui.map.DrivingActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.map.WaitDriverActivity;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.weiget.AudioRecordButton;
import com.pingan.daijia4customer.weiget.GradualChangeGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Test
    public void payFromTheBalanceDebitsItAndOpensTheDetail() {
        // The server's balance for this phone shows as 200, against a fee of 58.
        OrderPayActivity pay = finishedOrder("13800000010", 58);
        assertEquals("58", text(pay, R.id.tv_money));
        assertEquals("58元", text(pay, R.id.tv_order_pay_money));
        assertEquals("账户余额200元", text(pay, R.id.tv_user_yue));
        assertEquals(11, ((ViewGroup) pay.findViewById(R.id.fee_detail_group)).getChildCount());
        pay.findViewById(R.id.layout_pay_use_yue).performClick();
        // Choosing the balance recomputes what is still owed. 58 due against 200 available leaves
        // 0元, and the balance line shows the 58元 it covers.
        assertTrue(Host.waitFor(() -> "0元".equals(text(pay, R.id.tv_order_pay_money)), 5000));
        assertEquals("58元", text(pay, R.id.tv_yue_pay));
        pay.findViewById(R.id.btn_pay).performClick();
        OrderDetailActivity detail = Host.next(5000);
        // The toast is read only after the detail has started, so it is the one shown on paying.
        assertEquals("余额支付成功", ShadowToast.getTextOfLatestToast());
        // 200 − 58 = 142 at the server. Passing null makes this call a read only.
        assertEquals(142.0, balance("13800000010", null), 0);
        detail.findViewById(R.id.tv_unfold).performClick();
        // rows joins each label directly to its value, so the label must end with the colon to
        // give "账户支付:58元".
        assertTrue(rows(detail).contains("账户支付:58元"));
    }

    @Test
    public void unpaidBillingLowBalancePushedAmountsAndRefresh() {
        final OrderPayActivity pay = finishedOrder("13800000012", 80);
        String ord = OrderInfoUtil.getInstance().getOrderCode();
        // Paying straight away, before any method is chosen in this test, is expected to end in
        // the "支付失败" toast.
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        pay.findViewById(R.id.layout_pay_weixin).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // This method needs a client app that is not present here, so the toast asking to install
        // or update it is expected.
        assertTrue(Host.waitFor(() -> "请安装或更新微信客户端".equals(ShadowToast.getTextOfLatestToast()), 5000));
        pay.findViewById(R.id.iv_image).performClick();
        // The condition never holds, so this call only lets up to a second pass before the screen
        // is checked.
        Host.waitFor(() -> false, 1000);
        // Tapping iv_image while the order is unpaid must neither finish the screen nor change the
        // 80元 due.
        assertTrue(!pay.isFinishing() && "80元".equals(text(pay, R.id.tv_order_pay_money)));

        pay.findViewById(R.id.layout_pay_use_yue).performClick();
        assertTrue(Host.waitFor(() -> "0元".equals(text(pay, R.id.tv_order_pay_money)), 5000));
        // After the balance brought the amount due to 0元, the server balance is lowered to 30
        // without the app being told. Paying then has to fall back: 80 due is more than 30, so the
        // amount returns to 80元, the balance box is unchecked, and the server still holds 30.
        balance("13800000012", 30.0);
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(Host.waitFor(() -> "80元".equals(text(pay, R.id.tv_order_pay_money)), 5000));
        assertTrue(!((CheckBox) pay.findViewById(R.id.rb_pay_yue)).isChecked());
        assertEquals(30.0, balance("13800000012", null), 0);

        // This push, built with 2 rather than 1, leaves the pay screen open but makes it show the
        // fresh balance of 30.
        Host.push(StubServer.payPush(ord, 2));
        assertTrue(Host.waitFor(() -> "账户余额30元".equals(text(pay, R.id.tv_user_yue)), 5000));

        // This result is not pushed. Even so, after it the back tap opens the detail and finishes
        // the pay screen, instead of staying as it did earlier in this test.
        StubServer.payPush(ord, 1);
        pay.findViewById(R.id.iv_image).performClick();
        assertEquals(OrderDetailActivity.class, Host.next(5000).getClass());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void jdPayThenTheDetailItsTrackAndBackHome() throws Exception {
        OrderPayActivity pay = finishedOrder("13800000013", 45);
        String ord = OrderInfoUtil.getInstance().getOrderCode();
        // For this phone the balance option is hidden, so the other method must be chosen.
        assertEquals(View.GONE, pay.findViewById(R.id.layout_pay_use_yue).getVisibility());
        pay.findViewById(R.id.layout_pay_yinlian).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        H5JdpayActivity jd = Host.next(5000);
        WebView web = jd.findViewById(R.id.wv_content);
        // The H5 page is expected to load the signing endpoint with a message query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/jdpay/pay/sign?message="));
        // The JD page: the payment is taken (the backend hears of it), then the page calls the bridge.
        StubServer.payPush(ord, 1);
        // getJavascriptInterface returns a plain Object, so clickOnAndroid is looked up by name.
        // setAccessible lets the call through when the bridge class is not public. The "success"
        // argument is what the page would send.
        Object bridge = shadowOf(web).getJavascriptInterface("jdPay");
        Method click = bridge.getClass().getMethod("clickOnAndroid", String.class);
        click.setAccessible(true);
        click.invoke(bridge, "success");
        OrderDetailActivity detail = Host.next(5000);
        // A successful bridge call must close both the H5 page and the pay screen behind it.
        assertTrue(pay.isFinishing() && jd.isFinishing());
        assertTrue(text(detail, R.id.tv_driver_name).contains("师傅"));
        assertTrue(text(detail, R.id.tv_start_addr).contains("人民广场"));
        assertEquals("45元", text(detail, R.id.tv_money));
        detail.findViewById(R.id.tv_unfold).performClick();
        assertTrue(rows(detail).contains("京东支付:45元"));

        detail.findViewById(R.id.ll_order_track).performClick();
        DrivingActivity track = Host.next(5000);
        // The track arrives asynchronously. The test waits until some non-marker overlay is on the
        // map, then requires a marker at the 31.2405, 121.4901 position fed in finishedOrder.
        assertTrue(Host.waitFor(() -> line(track).contains("line"), 5000));
        assertTrue(line(track).contains("31.2405,121.4901"));

        detail.findViewById(R.id.tv_goback_home).performClick();
        assertEquals(Location3Activity.class, Host.next(5000).getClass());
    }

    @Test
    public void payPushOpensTheDetailAndTheDriverIsRatedWithAVoiceNote() throws Exception {
        OrderPayActivity pay = finishedOrder("13800000014", 66);
        // Here the payment reaches the app only as a push, and that push alone must replace the
        // pay screen with the detail.
        Host.push(StubServer.payPush(OrderInfoUtil.getInstance().getOrderCode(), 1));
        OrderDetailActivity detail = Host.next(5000);
        assertTrue(pay.isFinishing());
        detail.findViewById(R.id.btn_to_comment).performClick();
        DriverCommentActivity comment = Host.next(5000);
        comment.findViewById(R.id.btn_submit).performClick();
        // Submitting without a star rating is refused with a toast and leaves the screen open.
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());

        ((RatingBar) comment.findViewById(R.id.rb_score)).setRating(4);
        assertEquals("满意", text(comment, R.id.tv_text_score));
        GridView tags = comment.findViewById(R.id.gv_comment);
        // The second tag is selected by clicking the checkbox in the view that the grid's adapter
        // builds for position 1.
        tags.getAdapter().getView(1, null, tags).findViewById(R.id.cb_comment_text).performClick();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("很准时");
        AudioRecordButton voice = comment.findViewById(R.id.btn_comment);
        voice.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Pressing the button starts a recording; the test polls until AudioManager reports the
        // file it writes to.
        assertTrue(Host.waitFor(() -> AudioManager.getInstance(null).getCurrentFilePath() != null, 3000));
        // The microphone: what it recorded.
        OutputStream mic = new FileOutputStream(AudioManager.getInstance(null).getCurrentFilePath());
        // The bytes begin with the "#!AMR\n" header of the AMR file format.
        mic.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        mic.close();
        // About 1.2 s passes between press and release, so the press has a length before it ends.
        Host.waitFor(() -> false, 1200);
        voice.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // After release, the recording's time label has to appear before submitting.
        assertTrue(Host.waitFor(() -> comment.findViewById(R.id.tv_recorder_time).getVisibility() == View.VISIBLE, 3000));
        Host.waitFor(() -> false, 500);
        comment.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.waitFor(comment::isFinishing, 5000));
        // Robolectric does not deliver a finished activity's result to its caller, so it is handed
        // to the detail by hand. The detail must then hide its comment button.
        shadowOf(detail).receiveResult(comment.getIntent(), shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_to_comment).getVisibility());

        // The driver's page, from his marker on the home map (his row in the gallery), lists the rating first.
        OrderBean rated = (OrderBean) pay.getIntent().getSerializableExtra("orderInfo");
        detail.findViewById(R.id.tv_goback_home).performClick();
        Location3Activity home = Host.next(5000);
        BaiduMap map = ((MapView) home.findViewById(R.id.bmapView)).getMap();
        // The home map loads its drivers asynchronously, so the test waits up to ten seconds for
        // the first Marker overlay.
        assertTrue(Host.waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Marker), 10000));
        home.onMarkerClick(Host.markerOf(map, rated.getDriverCode()));
        GradualChangeGallery gallery = (GradualChangeGallery) ShadowDialog.getLatestDialog().findViewById(R.id.app_app_image_gallery);
        // Gallery positions are scanned until the adapter's view shows the rated driver's name.
        // The loop has no upper bound, so it requires that driver to be in the gallery.
        int at = 0;
        while (!rated.getDriverName().equals(((TextView) gallery.getAdapter().getView(at, null, gallery)
                .findViewById(R.id.driver_list_adapter_name)).getText().toString())) {
            at++;
        }
        gallery.performItemClick(gallery.getAdapter().getView(at, null, gallery), at, at);
        ListView comments = Host.<Activity>next(5000).findViewById(R.id.lv_driver_comment);
        // The comments load after the page opens, so the test waits until at least one item
        // follows the header views.
        assertTrue(Host.waitFor(() -> comments.getCount() > comments.getHeaderViewsCount(), 5000));
        // The first real item sits at the index equal to the header count.
        DriverComment first = (DriverComment) comments.getItemAtPosition(comments.getHeaderViewsCount());
        assertEquals(4, first.getEvalStar(), 0);
        // The typed text must end the stored content, after a full-width comma.
        assertTrue(first.getEvalContent().endsWith("，很准时"));
    }

    @Test
    public void theListOpensTheScreenForEachOrdersStatus() {
        Location3Activity map = Host.loggedInMainMap("13800000011");
        map.findViewById(R.id.tv_order).performClick();
        OrderListActivity list = Host.next(5000);
        // On the business tab this phone is expected to have exactly one order.
        list.findViewById(R.id.rl_business_daijia).performClick();
        ListView lv = list.findViewById(R.id.lv_order_list);
        assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 5000));
        tap(lv, 0);
        OrderPayActivity pay = Host.next(5000);
        assertEquals("商务代驾", text(pay, R.id.tv_type));
        // 170元 is due, and after paying from the balance the server keeps 130, so the balance was
        // 300 before.
        assertEquals("170元", text(pay, R.id.tv_order_pay_money));
        pay.findViewById(R.id.layout_pay_use_yue).performClick();
        assertTrue(Host.waitFor(() -> "0元".equals(text(pay, R.id.tv_order_pay_money)), 5000));
        pay.findViewById(R.id.btn_pay).performClick();
        OrderDetailActivity detail = Host.next(5000);
        assertEquals("外滩", text(detail, R.id.tv_end_addr));
        assertEquals(130.0, balance("13800000011", null), 0);
        detail.findViewById(R.id.ll_order_track).performClick();
        // The track of this order ends in the "轨迹异常" toast instead of opening a map.
        assertTrue(Host.waitFor(() -> "轨迹异常".equals(ShadowToast.getTextOfLatestToast()), 5000));
        detail.findViewById(R.id.btn_to_comment).performClick();
        DriverCommentActivity comment = Host.next(5000);
        ((RatingBar) comment.findViewById(R.id.rb_score)).setRating(5);
        comment.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.waitFor(comment::isFinishing, 5000));
        // The first list is finished before the list is opened a second time.
        list.finish();

        String ord = oneKeyOrder(map);
        // This step is not pushed, but the reloaded list shows two orders. The new one is first
        // and opens WaitDriverActivity, and the paid one opens the detail.
        StubServer.driver(ord, 1);
        map.findViewById(R.id.tv_order).performClick();
        OrderListActivity list2 = Host.next(5000);
        ListView lv2 = list2.findViewById(R.id.lv_order_list);
        assertTrue(Host.waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 2, 5000));
        tap(lv2, 0);
        WaitDriverActivity wait = Host.next(5000);
        assertTrue(text(wait, R.id.tv_driver_name).length() > 0);
        tap(lv2, 1);
        OrderDetailActivity done = Host.next(5000);
        assertEquals(View.VISIBLE, done.findViewById(R.id.iv_type).getVisibility());

        StubServer.driver(ord, 2);
        StubServer.driver(ord, 3);
        list2.findViewById(R.id.rl_life_daijia).performClick();
        // The list refreshes through the tab tap. The test polls until the first item's status
        // reads 3 after the two server steps, and again for 4 below.
        assertTrue(Host.waitFor(() -> lv2.getCount() > 0 && ((OrderBean) lv2.getItemAtPosition(0)).getStatus() == 3, 5000));
        tap(lv2, 0);
        assertEquals(DrivingActivity.class, Host.next(5000).getClass());
        String finished = StubServer.driver(ord, 4, 8.0, 40);
        list2.findViewById(R.id.rl_life_daijia).performClick();
        assertTrue(Host.waitFor(() -> lv2.getCount() > 0 && ((OrderBean) lv2.getItemAtPosition(0)).getStatus() == 4, 5000));
        // An unpaid order: the list gives the server this device's push id, and the push brings the pay screen.
        tap(lv2, 0);
        Host.push(finished);
        assertEquals(OrderPayActivity.class, Host.next(5000).getClass());
        // This marks the order paid at the server only; nothing is pushed.
        StubServer.payPush(ord, 1);
    }

    // ---- the host's part ----

    /** Logs in, orders with 一键下单, has the driver take the trip and pushes its end: the pay screen. */
    private static OrderPayActivity finishedOrder(String phone, double fee) {
        String ord = oneKeyOrder(Host.loggedInMainMap(phone));
        // These three steps are not pushed, so the pay screen comes only from the final push
        // below.
        StubServer.driver(ord, 1);
        StubServer.driver(ord, 2);
        StubServer.driver(ord, 3);
        // These keys feed a driver update for step 10: 6 km and a running fee 10 below the final
        // one, for example 48 for 58, at the position the track check looks for.
        Map<String, Object> at = new HashMap<String, Object>();
        at.put("km", 6.0);
        at.put("fee", fee - 10);
        at.put("lat", 31.2405);
        at.put("lon", 121.4901);
        StubServer.driver(ord, 10, at);
        // The final push carries 12.5 km and the full fee, which is the amount the pay screen must
        // show.
        Host.push(StubServer.driver(ord, 4, 12.5, fee));
        return Host.next(5000);
    }

    private static String oneKeyOrder(Location3Activity map) {
        // The one-key tap is made only after App.waitResult is set and a further second has
        // passed.
        Host.waitFor(() -> App.waitResult != null, 5000);
        Host.waitFor(() -> false, 1000);
        map.findViewById(R.id.tv_to_yijian).performClick();
        Activity placed = Host.next(10000);
        // The class is compared by simple name only.
        assertEquals("PlaceOrderActivity", placed.getClass().getSimpleName());
        return OrderInfoUtil.getInstance().getOrderCode();
    }

    /** The user's balance at the server (set first if balance is given), through its stand-in-only path. */
    private static double balance(String phone, Double balance) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://user.service.example/stub/balance").openConnection();
            // setDoOutput makes HttpURLConnection send a POST. fastjson leaves null values out of
            // toJSONString by default, so a null balance sends only the phone.
            c.setDoOutput(true);
            JSONObject body = new JSONObject().fluentPut("phone", phone).fluentPut("balance", balance);
            c.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            InputStream in = c.getInputStream();
            // getDoubleValue gives 0 when the reply has no balance key.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getDoubleValue("balance");
        } catch (Exception e) {
            // Any failure, whether I/O or parsing, becomes an AssertionError, so the calling test
            // fails right there.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The detail's fee rows as "label" + "value". */
    private static String rows(Activity a) {
        StringBuilder s = new StringBuilder();
        ViewGroup g = a.findViewById(R.id.fee_detail_group);
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView label = g.getChildAt(i).findViewById(R.id.text_label);
            // Children without text_label are skipped. A child that has one is assumed to also
            // hold text_value, and each pair ends with '|' so that contains matches one row.
            if (label != null) {
                s.append(label.getText()).append(((TextView) g.getChildAt(i).findViewById(R.id.text_value)).getText()).append('|');
            }
        }
        return s.toString();
    }

    /** The track screen's map: its markers' positions, and "line" for each other overlay (the track). */
    private static String line(DrivingActivity a) {
        StringBuilder s = new StringBuilder();
        for (Overlay o : ((MapView) a.findViewById(R.id.bmapView)).getMap().getOverlays()) {
            // A position prints its doubles as Java writes them, so 31.2405 appears as "31.2405".
            s.append(o instanceof Marker ? ((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude : "line").append('|');
        }
        return s.toString();
    }

    private static void tap(ListView lv, int i) {
        // A fresh view for row i is built from the adapter and passed along with i as both
        // position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static MotionEvent touch(int action) {
        long t = SystemClock.uptimeMillis();
        // The down time and event time are both now, and the touch lands at 10, 10 with no meta
        // state.
        return MotionEvent.obtain(t, t, action, 10, 10, 0);
    }
}
