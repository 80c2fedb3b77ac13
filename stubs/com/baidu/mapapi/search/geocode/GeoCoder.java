// Stand-in for the Baidu search SDK's GeoCoder: a reverse geocode answers with the address of the
// nearest place of the place table and the places of its city near the point, nearest first.
package com.baidu.mapapi.search.geocode;

import java.util.ArrayList;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        Place.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(reverse(point));
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult reverse(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        Place nearest = point == null ? null : Place.nearest(point);
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        result.addressDetail.city = nearest.city;
        result.addressDetail.district = nearest.district;
        result.addressDetail.street = nearest.street;
        result.poiList = new ArrayList<PoiInfo>();
        // The place list is capped at ten places within 50,000 metres and in the nearest place's
        // city, both limits of this stub; the real GeoCoder gets its answer from Baidu's online
        // service.
        for (Place p : Place.near(point, 50000)) {
            if (p.city.equals(nearest.city) && result.poiList.size() < 10) {
                result.poiList.add(p.toPoi());
            }
        }
        return result;
    }

    public void destroy() {
        listener = null;
    }
}
