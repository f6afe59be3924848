package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): makes the updates that
 * BaiduMap.animateMapStatus applies.
 */
public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, null);
    }

    /** Centres the box and zooms so that it fits in the MapView. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, bounds);
    }
}
