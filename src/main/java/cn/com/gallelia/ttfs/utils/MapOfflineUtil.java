package cn.com.gallelia.ttfs.utils;

import android.text.TextUtils;

import com.baidu.mapapi.map.offline.MKOfflineMap;

/** Asks once for the offline map of each city the device is located in. */
public class MapOfflineUtil {
    private static MapOfflineUtil mInstance;
    private final MKOfflineMap mOfflineMap = new MKOfflineMap();

    private MapOfflineUtil() {
    }

    public static synchronized MapOfflineUtil getmInstance() {
        if (mInstance == null) {
            mInstance = new MapOfflineUtil();
        }
        return mInstance;
    }

    /**
     * Asks for the offline map of the city with this Baidu city code, unless it was asked for
     * already. An empty or non-numeric code is ignored.
     */
    public void onStartDown(String cityCode) {
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        int cityId;
        try {
            cityId = Integer.parseInt(cityCode.trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (mOfflineMap.getUpdateInfo(cityId) == null) {
            mOfflineMap.start(cityId);
        }
    }
}
