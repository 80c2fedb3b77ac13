/*
 * Adds only two overridable icon hooks, both null here, on top of MyOverlayManager's drawing and
 * zooming; neither this class nor its parent calls them.
 */
package com.pingan.daijia4customer.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.pingan.daijia4customer.ui.map.MyOverlayManager;

/**
 * 步行路线覆盖物；子类用 getStartMarker / getTerminalMarker 给出起点、终点图标（null 为默认）。
 */
public class WalkingRouteOverlay extends MyOverlayManager {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
