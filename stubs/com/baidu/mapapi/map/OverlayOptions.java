// Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay makes an overlay from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    Overlay newOverlay() {
        return new Overlay();
    }
}
