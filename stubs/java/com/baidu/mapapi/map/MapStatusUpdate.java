package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): a change of map status, either a
 * status to move to or a box to fit in the MapView; made by MapStatusUpdateFactory.
 */
public final class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }
}
