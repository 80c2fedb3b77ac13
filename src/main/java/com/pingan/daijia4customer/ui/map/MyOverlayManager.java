package com.pingan.daijia4customer.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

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
		double south = 90, north = -90, west = 180, east = -180;
		int count = 0;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				south = Math.min(south, p.latitude);
				north = Math.max(north, p.latitude);
				west = Math.min(west, p.longitude);
				east = Math.max(east, p.longitude);
				count++;
			}
		}
		if (count == 0) {
			return;
		}
		// The span's diagonal picks the zoom as BaseMapActivity's scale table does: 18 up to 250 m,
		// one level less per doubling of the distance (3000 m gives about 14), never below 4.
		double span = DistanceUtil.getDistance(new LatLng(south, west), new LatLng(north, east));
		float zoom = span < 250 ? 18 : (float) Math.max(4, 18 - Math.log(span / 250) / Math.log(2));
		MapStatus status = new MapStatus.Builder().target(new LatLng((south + north) / 2, (west + east) / 2))
				.zoom(zoom).build();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
	}
}
