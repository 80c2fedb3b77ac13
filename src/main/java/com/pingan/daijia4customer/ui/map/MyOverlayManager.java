/*
 * Keeps a list of overlay options and the overlays drawn from them on a Baidu map, so the group
 * can be drawn, redrawn and removed as one. addToMap first removes what the last call drew, then
 * adds each non-null option and remembers the overlay it gets back. zoomToSpan frames only the
 * Marker overlays among those remembered.
 */
package com.pingan.daijia4customer.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物：setData 给出选项，addToMap 加到地图（跳过空项），zoomToSpan 让地图框住其中的标记。
 */
public class MyOverlayManager {
	protected BaiduMap mBaiduMap;
	private List<OverlayOptions> data = new ArrayList<OverlayOptions>();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MyOverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(List<OverlayOptions> data) {
		this.data = data;
	}

	public void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		// Clearing first makes repeated calls replace the drawn group instead of stacking copies.
		removeFromMap();
		for (OverlayOptions options : data) {
			if (options != null) {
				overlays.add(mBaiduMap.addOverlay(options));
			}
		}
	}

	public void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	public void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean hasMarker = false;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
				hasMarker = true;
			}
		}
		// With no markers the builder has nothing to include, so the map is left as it is.
		if (hasMarker) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
}
