package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): the start or end of a route.
 */
public class RouteNode {
    private LatLng location;

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.location = location;
        return node;
    }

    public LatLng getLocation() {
        return location;
    }
}
