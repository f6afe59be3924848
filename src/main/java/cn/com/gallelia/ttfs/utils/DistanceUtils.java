package cn.com.gallelia.ttfs.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

/**
 * Distances between two positions as the screens show them.
 */
public class DistanceUtils {

    /**
     * The map SDK's distance between the points as the map screen writes distances: whole
     * metres up to a kilometre ("350米"), kilometres with one decimal beyond ("1.2KM").
     */
    public static String getDistance(LatLng start, LatLng end) {
        long metres = Math.round(DistanceUtil.getDistance(start, end));
        if (metres <= 1000) {
            return metres + "米";
        }
        return String.format(Locale.US, "%.1fKM", metres / 1000.0);
    }
}
