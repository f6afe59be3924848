package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): how the location dot is shown. In
 * NORMAL mode the dot moves with each location and the map stays where it is; with direction
 * enabled the marker turns to the heading.
 */
public class MyLocationConfiguration {
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL
    }
}
