package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): a point of interest printed on the
 * map. The stand-in prints none, so OnMapClickListener.onMapPoiClick is never called.
 */
public final class MapPoi {

    private MapPoi() {
    }
}
