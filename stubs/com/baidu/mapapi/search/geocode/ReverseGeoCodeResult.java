// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point and places near it.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    AddressComponent addressDetail;
    List<PoiInfo> poiList;

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
    }
}
