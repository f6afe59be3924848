package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): a view shown on the map with its
 * bottom centre at a position, moved yOffset pixels down (up when negative).
 */
public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    /** Told when an info window is tapped. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
