package cn.com.gallelia.ttfs.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Distances between two positions as the screens show them.
 */
public class DistanceUtils {
    private static final double EARTH_RADIUS = 6378137;

    /**
     * The great-circle distance between the points as the map screen writes distances: whole
     * metres up to a kilometre ("350米"), kilometres with one decimal beyond ("1.2KM").
     */
    public static String getDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        long metres = Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a))));
        if (metres <= 1000) {
            return metres + "米";
        }
        return String.format(Locale.US, "%.1fKM", metres / 1000.0);
    }
}
