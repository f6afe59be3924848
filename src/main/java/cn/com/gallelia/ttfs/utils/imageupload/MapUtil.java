package cn.com.gallelia.ttfs.utils.imageupload;

/** Converts coordinates between the map systems that navigation apps use. */
public class MapUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Baidu's BD-09 coordinates to GCJ-02, the system Gaode (AMap) uses.
     *
     * @return {longitude, latitude}
     */
    public static double[] bdToGaoDe(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }
}
