// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, info window, map status, listeners
// and the user's position of a MapView; it draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private InfoWindow infoWindow;
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private boolean loaded;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * Here the flag only decides whether tap() checks the user's position. In the SDK, enabling it
     * also draws the position layer on the map.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Ignored in this stub. In the SDK, the configuration sets how the map draws the user's
     * position marker.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration config) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** onMapLoaded is called once, after the map's view is in a window. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (view.isAttachedToWindow()) {
            attached();
        }
    }

    void attached() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!loaded && mapLoadedCallback != null) {
                    loaded = true;
                    mapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window != null) {
            infoWindow = window;
            view.show(window, getProjection().toScreenLocation(window.position));
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public InfoWindow getShownInfoWindow() {
        return infoWindow;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = status;
        status = update.apply(status, view.getWidth(), view.getHeight());
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(old);
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /** There is no animation: the new status is set at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** A drag by (dx, dy) pixels moves the centre the other way; end ends the drag. */
    void drag(float dx, float dy, boolean first, boolean end) {
        if (statusChangeListener != null && first) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        double k = Projection.scale(status.zoom);
        status = new MapStatus(new LatLng(status.target.latitude + dy / k,
                status.target.longitude - dx / k), status.zoom);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            if (end) {
                statusChangeListener.onMapStatusChangeFinish(status);
            }
        }
    }

    /** A tap on a marker (the top one first) or on the user's position calls its listener. */
    boolean tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                if (near(projection.toScreenLocation(marker.getPosition()), x, y)) {
                    return markerClickListener != null && markerClickListener.onMarkerClick(marker);
                }
            }
        }
        if (myLocationEnabled && locationData != null && myLocationClickListener != null
                && near(projection.toScreenLocation(new LatLng(locationData.latitude, locationData.longitude)), x, y)) {
            return myLocationClickListener.onMyLocationClick();
        }
        return false;
    }

    /**
     * A tap hits when it falls within a fixed 40-pixel square around the point. The SDK instead
     * tests against the marker's icon.
     */
    private static boolean near(Point p, float x, float y) {
        return Math.abs(p.x - x) < 40 && Math.abs(p.y - y) < 40;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
