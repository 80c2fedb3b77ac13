// Stand-in for the Baidu map SDK's Projection: a linear projection around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /** Pixels per degree at a zoom level. */
    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng p) {
        MapStatus s = map.getMapStatus();
        double k = scale(s.zoom);
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (p.longitude - s.target.longitude) * k),
                (int) Math.round(map.view.getHeight() / 2.0 - (p.latitude - s.target.latitude) * k));
    }
}
