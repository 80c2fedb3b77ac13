// Stand-in for the Baidu search SDK's BikingRouteResult: carries the search's error state only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
