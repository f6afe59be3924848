package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): something drawn on a BaiduMap,
 * returned by BaiduMap.addOverlay. Overlays with a higher z-index lie on top.
 */
public abstract class Overlay {
    /** The map the overlay is on, null once removed. */
    volatile BaiduMap map;
    volatile int zIndex;
    Bundle extraInfo;

    /** Takes the overlay off its map. */
    public void remove() {
        BaiduMap current = map;
        if (current != null) {
            current.removeOverlay(this);
        }
    }

    /** The Bundle given with the overlay's options, or null. */
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        BaiduMap current = map;
        if (current != null) {
            current.refresh();
        }
    }
}
