// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, until removed.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.getOverlays().remove(this);
        }
        map = null;
    }
}
