package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): where the map looks, the position
 * at the centre of the MapView and the zoom level (3 to 21). The stand-in draws the map flat and
 * north up, so rotation and overlook are ignored.
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Builds a status; what is not set stays as the map has it when the status is applied. */
    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            return this;
        }

        public Builder overlook(float overlook) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
