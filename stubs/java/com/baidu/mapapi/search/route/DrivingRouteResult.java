package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): the driving routes found. The
 * stand-in's RoutePlanSearch offers no driving search, so none is made.
 */
public class DrivingRouteResult extends SearchResult {
    private DrivingRouteResult() {
    }

    public List<DrivingRouteLine> getRouteLines() {
        return null;
    }
}
