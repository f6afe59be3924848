package cn.com.gallelia.ttfs.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/** Draws a driving route on a BaiduMap, its path in orange. */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        setRouteLine(line);
    }

    @Override
    protected int getLineColor() {
        return Color.parseColor("#fc7830");
    }
}
