package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): told the result of a route
 * search, on the main thread. The stand-in's RoutePlanSearch only answers walking searches.
 */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
