package com.pingan.daijia4customer.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private static int markers(BaiduMap map) {
        int n = 0;
        for (Overlay o : map.getOverlays()) {
            n += o instanceof Marker ? 1 : 0;
        }
        return n;
    }

    @Test
    public void mainMapShowsPlaceDriversPriceAndCoupon() {
        final Location3Activity map = Host.loggedInMainMap("13800000001");
        final BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertTrue(Host.waitFor(() -> markers(baidu) >= 5, 10000));
        assertEquals(Host.LAT, baidu.getMapStatus().target.latitude, 0.01);
        assertTrue(App.waitAddr.contains("人民广场"));
        assertTrue(Host.waitFor(() -> map.findViewById(R.id.ll_coupons).getVisibility() == View.VISIBLE, 5000));
        assertEquals("20.0元", ((TextView) map.findViewById(R.id.tv_Coupons_fee)).getText().toString());
    }
}
