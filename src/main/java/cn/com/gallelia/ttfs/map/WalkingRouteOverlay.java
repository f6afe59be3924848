package cn.com.gallelia.ttfs.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/** Draws a walking route on a BaiduMap, its path in blue. */
public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        setRouteLine(line);
    }

    @Override
    protected int getLineColor() {
        return Color.parseColor("#4a90e2");
    }
}
