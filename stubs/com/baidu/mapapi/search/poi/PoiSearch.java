// Stand-in for the Baidu search SDK's PoiSearch: a nearby search answers with the places of the
// place table within the radius whose name holds the keyword, nearest first, at most 10.
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;

import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        Place.post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = new PoiResult();
                result.allPoi = new ArrayList<PoiInfo>();
                if (option.location != null && option.keyword != null) {
                    // Places match when their name contains the keyword as plain text, taken from
                    // the local place table; the real PoiSearch sends the keyword to Baidu's
                    // online search instead.
                    for (Place p : Place.near(option.location, option.radius)) {
                        if (p.name.contains(option.keyword) && result.allPoi.size() < 10) {
                            result.allPoi.add(p.toPoi());
                        }
                    }
                }
                if (result.allPoi.isEmpty()) {
                    result.allPoi = null;
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
