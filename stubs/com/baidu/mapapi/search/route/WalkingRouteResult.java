// Stand-in for the Baidu search SDK's WalkingRouteResult: carries the search's error state only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
