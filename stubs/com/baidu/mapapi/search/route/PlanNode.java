// Stand-in for the Baidu search SDK's PlanNode: a route's end, as a point or as a place of a city
// (looked up in the place table: none found or several found is an error).
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.SearchResult;

public class PlanNode {
    private final LatLng location;
    private final String city, name;

    private PlanNode(LatLng location, String city, String name) {
        this.location = location;
        this.city = city;
        this.name = name;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location, null, null);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String name) {
        return new PlanNode(null, city, name);
    }

    SearchResult.ERRORNO error() {
        if (location != null) {
            return SearchResult.ERRORNO.NO_ERROR;
        }
        int found = Place.named(city, name).size();
        return found == 1 ? SearchResult.ERRORNO.NO_ERROR
                : found == 0 ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
    }

    LatLng point() {
        return location != null ? location : Place.named(city, name).get(0).location;
    }
}
