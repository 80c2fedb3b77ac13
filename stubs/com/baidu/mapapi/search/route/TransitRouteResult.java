// Stand-in for the Baidu search SDK's TransitRouteResult: carries the search's error state only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
