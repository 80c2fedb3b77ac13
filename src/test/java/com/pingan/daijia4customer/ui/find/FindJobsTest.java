/*
 * Exercises the store-finding hub and the screens it leads to: the nearby store list, a store's
 * detail with offers, comments, photos, collecting, sharing and commenting, the user's own
 * comments and collections, and merchant sign-up. hub logs in and opens the hub, then waits for at
 * least two stores. post calls the merchant service over HttpURLConnection with a JSON body. It
 * serves both to seed data in busyUser and to check afterwards what the app stored. rows counts a
 * list's data rows without headers and footers. started and toast wait for an outgoing intent or a
 * given toast text.
 */
package com.pingan.daijia4customer.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.map.SearchPoiActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    private static FindInfoActivity3 hub(String phone) {
        Host.loggedInMainMap(phone).findViewById(R.id.tv_account).performClick();
        FindInfoActivity3 hub = Host.next(5000);
        ListView stores = hub.findViewById(R.id.lv_store);
        // At least two stores are needed because the tests open both row 0 and row 1.
        assertTrue(Host.waitFor(() -> stores.getCount() >= 2, 5000));
        return hub;
    }

    /** The next screen the app started, not yet created (for intents that leave the app). */
    private static Intent started() {
        final Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent it polls. Each poll takes one started
        // intent off the shadow application's queue.
        assertTrue(Host.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        return next[0];
    }

    private static boolean toast(String text) {
        // True once the latest toast equals text within 5 s; an earlier toast with the same text
        // also passes.
        return Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private static int rows(ListView list, int atLeast) {
        // Waits up to 8 s for an adapter and at least atLeast data rows. The count is returned
        // even if the wait timed out, so callers compare the exact number themselves. With atLeast
        // 0 it only waits for an adapter.
        Host.waitFor(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= atLeast, 8000);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Posts to the merchant root as the app does: what other users and merchants do meanwhile. */
    private static JSONObject post(String path, Object... keyValues) throws Exception {
        JSONObject body = new JSONObject();
        // Arguments are read as key and value pairs, so callers pass an even count with a String
        // at each even index.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://mer.service.example/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Reading the input stream performs the request; the reply is parsed as a JSON object.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** 13800000003 has commented 25 times on store 1 and collected 11 stores. */
    private static void busyUser() throws Exception {
        // Host.boot runs before any server call, since this runs ahead of the test's login.
        Host.boot();
        String user = "13800000003";
        int n;
        // The comment count is read from a one-item page's msgCount. Comments are added until it
        // reaches 25, so repeated runs against the same server add none beyond that.
        while ((n = post("marketControl/getListCommentByUser", "appUser", user, "pageNo", 1, "pageSize", 1)
                .getJSONObject("page").getIntValue("msgCount")) < 25) {
            post("marketControl/addNewComment", "appUser", user, "marketSid", 1, "rate", 3, "sellerComment", "常来" + n);
        }
        for (int sid = 1; sid <= 11; sid++) {
            // When resCode is 2, a store is created and sid is decremented so the same sid is
            // tried again. The loop ends once sids 1 to 11 have all been collected.
            if (post("marketControl/addCollectTimes", "appUser", user, "marketSid", "" + sid).getIntValue("resCode") == 2) {
                post("marketControl/addMarketAndUser", "titile", "新店" + sid, "address", "上海市", "phoneNum", "02100000100",
                        "license", "L-" + sid + "-" + System.nanoTime(), "businessmanName", "周", "marketSort", 2);
                sid--;
            }
        }
    }

    private static String text(Activity a, int id) {
        // Waits for the view to exist, because the detail screens fill in asynchronously.
        assertTrue(Host.waitFor(() -> a.findViewById(id) != null, 5000));
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hubListsNearbyStoresAndOpensDetailMoreAndMine() throws Exception {
        // Opened before the map has located the user: the hub waits, then lists once the fix is in.
        Location3Activity map = Host.loggedInMainMap("13800000001");
        // The current fix is saved and cleared so the hub opens without a location. Restoring it
        // after the toast lets the hub go on to list.
        LatLng fix = App.myLatLng;
        App.myLatLng = null;
        map.findViewById(R.id.tv_account).performClick();
        FindInfoActivity3 hub = Host.next(5000);
        assertTrue(toast("正在获取您的位置，请稍等"));
        App.myLatLng = fix;
        ListView stores = hub.findViewById(R.id.lv_store);
        assertTrue(Host.waitFor(() -> stores.getCount() >= 2, 8000));
        // Row 0's toString must begin with the first store's name.
        assertTrue(stores.getItemAtPosition(0).toString().startsWith("外滩停车场"));
        stores.performItemClick(null, 0, 0);
        assertEquals("外滩停车场", text(Host.next(5000), R.id.tv_name));

        hub.findViewById(R.id.tv_find_more).performClick();
        FoodListActivity page = Host.next(5000);
        WebView web = page.findViewById(R.id.wv_find_foodlist);
        assertEquals(Constant.findList, shadowOf(web).getLastLoadedUrl());
        // Host.page gives the content for the URL, which must contain that store's heading.
        assertTrue(Host.page(Constant.findList).contains("<h4>外滩停车场</h4>"));
        // The page calls the bridge it was given, from the WebView's own (JavaScript) thread.
        FoodListActivity bridge = (FoodListActivity) shadowOf(web).getJavascriptInterface("daijia");
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        int shared = share.getOpenCount();
        // Both bridge calls run on a separate thread that is joined, so the checks below run only
        // after both returned.
        Thread js = new Thread(() -> {
            bridge.toCallStop("02100000001");
            bridge.startShare();
        });
        js.start();
        js.join();
        // The dial intent is read without creating a screen, since dialing leaves the app.
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02100000001", call.getDataString());
        assertEquals(shared + 1, share.getOpenCount());
        // Links on the site stay in the page; another site goes to the browser, away from the bridge.
        web.getWebViewClient().shouldOverrideUrlLoading(web, Constant.findH5Url);
        assertEquals(Constant.findH5Url, shadowOf(web).getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.chauffeur.example/");
        assertEquals(Constant.findH5Url, shadowOf(web).getLastLoadedUrl());
        Intent away = started();
        assertEquals(Intent.ACTION_VIEW, away.getAction());
        assertEquals("http://www.chauffeur.example/", away.getDataString());
        // Keys other than back are left to the system (the volume keys).
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        hub.findViewById(R.id.tv_find_mine).performClick();
        // The mine button leads to FindMineActivity.
        assertEquals(FindMineActivity.class, Host.next(5000).getClass());
    }

    @Test
    public void storeDetailShowsInfoOffersCommentsPhotosAndTakesCollectShareAndAComment() throws Exception {
        busyUser();
        FindInfoActivity3 hub = hub("13800000002");
        ((ListView) hub.findViewById(R.id.lv_store)).performItemClick(null, 1, 1);
        FindCommentActivity detail = Host.next(5000);
        assertEquals("老城隍庙小吃", text(detail, R.id.tv_name));
        assertEquals("本帮小吃", text(detail, R.id.tv_description));
        assertEquals("60.0", text(detail, R.id.tv_money));
        assertEquals("停车券8折", text(detail, R.id.tv_sale));
        assertEquals("相距1.55km", text(detail, R.id.tv_distance));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.ratingbar)).getRating(), 0.01);
        // Strips every non-digit from the count text; for example "(26条)" gives 26.
        int count = Integer.parseInt(text(detail, R.id.tv_comment_num).replaceAll("\\D", ""));

        ListView offers = detail.findViewById(R.id.zlvDiscount);
        // The offers list holds exactly two rows, and the second opens the offer's full
        // description.
        assertEquals(2, rows(offers, 2));
        offers.performItemClick(null, 1, 1);
        assertTrue(text(Host.next(5000), R.id.tv_saleDetail).startsWith("停车券8折(周一至周五)"));
        detail.findViewById(R.id.ivPhone).performClick();
        // The phone button opens a dialog showing the number, and its dial button starts a tel:
        // intent.
        Dialog phone = ShadowDialog.getLatestDialog();
        assertEquals("02100000001", ((TextView) phone.findViewById(R.id.tvPhoneNum)).getText().toString());
        phone.findViewById(R.id.btDial).performClick();
        assertEquals("tel:02100000001", started().getDataString());
        detail.findViewById(R.id.iv_to_location).performClick();
        assertEquals(FindMapActivity.class, Host.next(5000).getClass());

        // The comments tab: the newest first, the phone's middle digits hidden.
        detail.findViewById(R.id.llcomment).performClick();
        ListView comments = detail.findViewById(R.id.zlv_comment);
        assertEquals(10, rows(comments, 10));
        // ItemOne holds the masked phone of busyUser's user, whose seeded comments are the newest.
        assertEquals("138****0003", ((java.util.Map<?, ?>) comments.getItemAtPosition(0)).get("ItemOne").toString());
        // ItemTwo is a timestamp in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(((java.util.Map<?, ?>) comments.getItemAtPosition(0)).get("ItemTwo").toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Selecting row 9, the last of the first page, loads 10 more, for 20.
        comments.setSelection(9);
        assertEquals(20, rows(comments, 20));
        // A row opens that comment in full.
        comments.performItemClick(null, 12, 12);
        Activity full = Host.next(5000);
        assertEquals(FindStopCommentDetailActivity.class, full.getClass());
        assertEquals(((java.util.Map<?, ?>) comments.getItemAtPosition(12)).get("ItemThree").toString(), text(full, R.id.tv_content));

        // The first collect succeeds. Tapping collect on a second detail screen of the same store
        // then tells this user it is already collected.
        detail.findViewById(R.id.iv_laud).performClick();
        assertTrue(toast("收藏成功"));
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        int shared = share.getOpenCount();
        detail.findViewById(R.id.iv_repeat).performClick();
        assertEquals(shared + 1, share.getOpenCount());
        ((ListView) hub.findViewById(R.id.lv_store)).performItemClick(null, 1, 1);
        Activity again = Host.next(5000);
        again.findViewById(R.id.iv_laud).performClick();
        assertTrue(toast("此商户已收藏！"));

        // Photos: all types, ten a page, "查看更多" for the rest; a type tab; a photo opens full size.
        detail.findViewById(R.id.iv_store).performClick();
        FindPhotoActivity photos = Host.next(5000);
        ListView grid = photos.findViewById(R.id.list);
        assertEquals(10, rows(grid, 10));
        ListAdapter a = grid.getAdapter();
        // The adapter's last view is the see-more item; clicking it loads the remaining 2 of 12.
        a.getView(a.getCount() - 1, null, grid).performClick();
        assertEquals(12, rows(grid, 12));
        // The TextSix tab lists one type with 8 photos. rows with a minimum of 0 waits only for an
        // adapter, so the outer wait checks for exactly 8.
        photos.findViewById(R.id.TextSix).performClick();
        Host.waitFor(() -> rows(grid, 0) == 8, 8000);
        assertEquals(8, rows(grid, 8));
        grid.performItemClick(null, 2, 2);
        // Clicking position 2 opens the full-size viewer, which shows 2/8.
        assertEquals("2/8", text(Host.next(5000), R.id.tv_photo_index));

        detail.findViewById(R.id.tvCommentOn).performClick();
        CommentInfoActivity write = Host.next(5000);
        EditText comment = write.findViewById(R.id.etComment);
        comment.setText("小笼包很好吃");
        write.findViewById(R.id.btInsert).performClick();
        // Submitting a comment without a rating is refused.
        assertTrue(toast("请正确填写评价！"));
        // Nothing was sent without a rating, so the typed comment stays.
        assertEquals("小笼包很好吃", comment.getText().toString());
        ((RatingBar) write.findViewById(R.id.rbComment)).setRating(4);
        write.findViewById(R.id.btInsert).performClick();
        assertTrue(toast("点评成功！"));
        assertTrue(write.isFinishing());
        // callActivityOnStart runs detail's onStart directly. It must reload the count to one more
        // than before, for example "(27条)" after 26.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(detail);
        assertTrue(Host.waitFor(() -> text(detail, R.id.tv_comment_num).equals("(" + (count + 1) + "条)"), 5000));
    }

    @Test
    public void myCommentsAndCollectionsPageAndOpenTheirStores() throws Exception {
        busyUser();
        FindInfoActivity3 hub = hub("13800000003");
        hub.findViewById(R.id.tv_find_mine).performClick();
        FindMineActivity mine = Host.next(5000);

        mine.findViewById(R.id.rlComment).performClick();
        FindUserCommentActivity mineComments = Host.next(5000);
        ListView comments = mineComments.findViewById(R.id.listview);
        // The first page holds 20. Selecting row 19 loads the remaining 5, for 25.
        assertEquals(20, rows(comments, 20));
        comments.setSelection(19);
        assertEquals(25, rows(comments, 25));
        // Row 22, on the second page, opens the store that all seeded comments went to.
        comments.performItemClick(null, 22, 22);
        assertEquals("老城隍庙小吃", text(Host.next(5000), R.id.tv_name));
        ((zrc.widget.ZrcListView) comments).refresh();
        assertTrue(Host.waitFor(() -> rows(comments, 0) == 20, 5000));

        mine.findViewById(R.id.rlCollect).performClick();
        FindCollectActivity collect = Host.next(5000);
        ListView stores = collect.findViewById(R.id.listview);
        // Collections come 10 a page; selecting row 9 loads the eleventh.
        assertEquals(10, rows(stores, 10));
        stores.setSelection(9);
        assertEquals(11, rows(stores, 11));
        stores.performItemClick(null, 10, 10);
        assertEquals("老城隍庙小吃", text(Host.next(5000), R.id.tv_name));
    }

    @Test
    public void merchantSignUpChecksEachFieldThenTheServerTakesIt() throws Exception {
        FindInfoActivity3 hub = hub("13800000001");
        hub.findViewById(R.id.tv_find_mine).performClick();
        Activity mine = Host.next(5000);
        // This user has collected nothing yet.
        mine.findViewById(R.id.rlCollect).performClick();
        Host.next(5000);
        // This user has no collections yet, so the collect screen shows the empty toast.
        assertTrue(toast("暂时没有数据"));
        mine.findViewById(R.id.rlStoreIn).performClick();
        MerchantsSettledActivity form = Host.next(5000);
        ((android.widget.AdapterView<?>) form.findViewById(R.id.gv_type)).performItemClick(null, 2, 2);
        // Each step presses submit and expects its toast, then types the value for the next press
        // into the field found by its resource name. A null field means the address, filled
        // through the place search. The 10-digit phone and the licence SH-L-0001 are each refused
        // before the accepted values replace them.
        String[][] steps = {{"请输入商铺名称", "et_merchants_name", "豫园点心铺"}, {"请输入商铺地址", null, null},
                {"请输入商户姓名", "et_business_name", "陈老板"}, {"请输入正确的商家电话", "et_merchants_phone", "1391234567"},
                {"请输入正确的商家电话", "et_merchants_phone", "13912345678"}, {"商铺营业执照为空或者已被使用", "et_merchants_license", "SH-L-0001"},
                {"添加失败！", "et_merchants_license", "SH-L-0100"}};
        for (String[] step : steps) {
            form.findViewById(R.id.btn_submit).performClick();
            assertTrue(step[0], toast(step[0]));
            if (step[1] != null) {
                ((EditText) form.findViewById(form.getResources().getIdentifier(step[1], "id", form.getPackageName()))).setText(step[2]);
                continue;
            }
            // The address comes from the place search.
            form.findViewById(R.id.rl_merchants_address).performClick();
            SearchPoiActivity search = Host.next(5000);
            ((EditText) search.findViewById(R.id.et_address)).setText("豫园");
            ListView places = search.findViewById(R.id.lv_nearly_points);
            // Waits for the first result after the headers to name the searched place.
            assertTrue(Host.waitFor(() -> String.valueOf(places.getItemAtPosition(places.getHeaderViewsCount())).contains("name=豫园"), 5000));
            places.performItemClick(null, places.getHeaderViewsCount(), 0);
            assertTrue(search.isFinishing());
            // receiveResult hands the search's result to the form, as the system would when the
            // search screen closes.
            shadowOf(form).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            assertEquals("豫园", text(form, R.id.et_merchants_address));
        }
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("添加成功"));
        assertTrue(form.isFinishing());
        // The first store listed within scope 10 of the given point must be the new one, with its
        // name, phone and type as entered.
        JSONObject store = post("marketControl/getListMarketsForUser", "latitude", 31.2334, "longitude", 121.4986, "searchScope", 10)
                .getJSONObject("page").getJSONArray("list").getJSONObject(0);
        assertEquals("豫园点心铺", store.getString("titile"));
        assertEquals("13912345678", store.getString("phoneNum"));
        assertEquals(3, store.getIntValue("marketSort"));
    }
}
