package com.pingan.daijia4customer.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.constant.Constant;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    private static FindInfoActivity3 hub(String phone) {
        Host.loggedInMainMap(phone).findViewById(R.id.tv_account).performClick();
        FindInfoActivity3 hub = Host.next(5000);
        ListView stores = hub.findViewById(R.id.lv_store);
        assertTrue(Host.waitFor(() -> stores.getCount() >= 2, 5000));
        return hub;
    }

    private static String text(android.app.Activity a, int id) {
        assertTrue(Host.waitFor(() -> a.findViewById(id) != null, 5000));
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void hubListsNearbyStoresAndOpensDetailMoreAndMine() throws Exception {
        FindInfoActivity3 hub = hub("13800000001");
        ListView stores = hub.findViewById(R.id.lv_store);
        assertTrue(stores.getItemAtPosition(0).toString().startsWith("外滩停车场"));
        stores.performItemClick(null, 0, 0);
        assertEquals("外滩停车场", text(Host.next(5000), R.id.tv_name));

        hub.findViewById(R.id.tv_find_more).performClick();
        FoodListActivity page = Host.next(5000);
        WebView web = page.findViewById(R.id.wv_find_foodlist);
        assertEquals(Constant.findList, shadowOf(web).getLastLoadedUrl());
        // The page calls the bridge it was given, from the WebView's own (JavaScript) thread.
        FoodListActivity bridge = (FoodListActivity) shadowOf(web).getJavascriptInterface("daijia");
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
        int shared = share.getOpenCount();
        Thread js = new Thread(() -> {
            bridge.toCallStop("02100000001");
            bridge.startShare();
        });
        js.start();
        js.join();
        final Intent[] call = new Intent[1];
        assertTrue(Host.waitFor(() -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:02100000001", call[0].getDataString());
        assertEquals(shared + 1, share.getOpenCount());

        hub.findViewById(R.id.tv_find_mine).performClick();
        assertEquals(FindMineActivity.class, Host.next(5000).getClass());
    }
}
