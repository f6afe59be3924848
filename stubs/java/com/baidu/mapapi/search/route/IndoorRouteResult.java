package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): the result of a indoor route search,
 * which the stand-in's RoutePlanSearch does not offer, so none is made.
 */
public class IndoorRouteResult extends SearchResult {

    private IndoorRouteResult() {
    }
}
