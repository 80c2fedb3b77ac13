// Stand-in for the Baidu search SDK's RoutePlanSearch: answers with one route whose length is the
// great-circle distance between its ends times 1.3, or with the error of an end not found.
package com.baidu.mapapi.search.route;

import java.util.Collections;

import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return search(option.from, option.to, new DrivingRouteResult());
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        return search(option.from, option.to, new TransitRouteResult());
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return search(option.from, option.to, new WalkingRouteResult());
    }

    private boolean search(final PlanNode from, final PlanNode to, final SearchResult result) {
        Place.post(new Runnable() {
            @Override
            public void run() {
                result.error = from == null || to == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                        : from.error() != SearchResult.ERRORNO.NO_ERROR ? from.error() : to.error();
                if (listener == null) {
                    return;
                }
                if (result instanceof DrivingRouteResult) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        ((DrivingRouteResult) result).routeLines = Collections.singletonList(new DrivingRouteLine(
                                (int) (DistanceUtil.getDistance(from.point(), to.point()) * 1.3)));
                    }
                    listener.onGetDrivingRouteResult((DrivingRouteResult) result);
                } else if (result instanceof TransitRouteResult) {
                    // Transit and walking answers carry only the error state and no route lines,
                    // unlike the real SDK, whose results list the routes found.
                    listener.onGetTransitRouteResult((TransitRouteResult) result);
                } else {
                    listener.onGetWalkingRouteResult((WalkingRouteResult) result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
