package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): one step of a route, the
 * positions it passes in order.
 */
public class RouteStep {
    private List<LatLng> wayPoints;

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }
}
