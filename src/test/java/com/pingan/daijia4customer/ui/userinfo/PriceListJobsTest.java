/*
 * Robolectric tests of the price list opened from the map. With a located city, it shows that
 * city's price page and lets the user switch city; with no location, it shows a toast and closes.
 * The price screen depends on App.waitResult, which the first test waits for and the second clears
 * before booting.
 */
package com.pingan.daijia4customer.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.WelcomeActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriceListJobsTest {

    @Test
    public void priceListShowsTheCityPageAndSwitchesCity() {
        Location3Activity map = Host.mainMap();
        // The price button is clicked only after App.waitResult is set, because the price screen
        // needs a located city.
        assertTrue(Host.waitFor(() -> App.waitResult != null, 5000));
        map.findViewById(R.id.iv_price).performClick();
        Activity prices = Host.next(5000);
        TextView city = prices.findViewById(R.id.tv_info);
        assertEquals("上海市", city.getText().toString());
        WebView page = prices.findViewById(R.id.wv_price);
        // The page URL carries the city name unencoded as its city parameter, and Host.page
        // returns that page's content, here holding Shanghai's daytime price row.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("priceTable/index.html?city=上海市"));
        assertTrue(Host.page(shadowOf(page).getLastLoadedUrl()).contains("<td>07:00-21:59</td><td>38.0元（10公里内）</td>"));

        city.performClick();
        final Activity cities = Host.next(5000);
        assertEquals("当前城市：上海市", ((TextView) cities.findViewById(R.id.tv_current_city)).getText().toString());
        final ListView list = cities.findViewById(R.id.lv_city);
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        assertEquals("北京市", list.getAdapter().getItem(1));
        // Picking Beijing, at index 1, finishes the city list at once.
        shadowOf(list).performItemClick(1);
        assertTrue(cities.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the result is
        // handed to the price screen here; it then shows Beijing and reloads the page for that
        // city.
        shadowOf(prices).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京市", city.getText().toString());
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("priceTable/index.html?city=北京市"));
        assertTrue(Host.page(shadowOf(page).getLastLoadedUrl()).contains("<td>07:00-21:59</td><td>39.0元（10公里内）</td>"));
    }

    @Test
    public void withoutALocatedCityThePriceListSaysSoAndCloses() {
        App.waitResult = null; // a fresh process: nothing located yet
        Host.boot();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS or network location, the app has no city to use.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        Host.launch();
        Activity screen = Host.next(10000);
        // A welcome screen may come first, and its start button leads on to the map screen.
        if (screen instanceof WelcomeActivity) {
            screen.findViewById(R.id.btn_welcome_start).performClick();
            screen = Host.next(5000);
        }
        screen.findViewById(R.id.iv_price).performClick();
        Activity prices = Host.next(5000);
        assertEquals("还未获取到您的位置，请刷新定位后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(prices.isFinishing());
    }
}
