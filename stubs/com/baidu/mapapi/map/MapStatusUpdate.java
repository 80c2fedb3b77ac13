// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, or a box to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus cur, int width, int height) {
        LatLng t = target;
        float z = zoom;
        if (bounds != null) {
            t = bounds.getCenter();
            // The fit uses a flat degrees-to-pixels scale, unlike the Mercator projection of the
            // SDK's map.
            double k = Math.min(width / (bounds.northeast.longitude - bounds.southwest.longitude),
                    height / (bounds.northeast.latitude - bounds.southwest.latitude));
            z = (float) (Math.log(k / Projection.scale(0)) / Math.log(2));
        }
        return new MapStatus(t != null ? t : cur.target,
                Float.isNaN(z) ? cur.zoom : Math.max(3f, Math.min(21f, z)));
    }
}
