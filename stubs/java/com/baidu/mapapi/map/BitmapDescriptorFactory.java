package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): makes marker icons. A view's icon
 * is the view itself, placed on the MapView, so a tap on it reaches the map's
 * OnMarkerClickListener.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view, 0);
    }
}
