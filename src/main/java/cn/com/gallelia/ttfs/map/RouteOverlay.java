package cn.com.gallelia.ttfs.map;

import cn.com.gallelia.ttfs.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route line on a BaiduMap: its path, a start marker and an end marker. While it is the
 * map's OnMarkerClickListener, a tap on one of its markers centres the map there; taps on other
 * markers are ignored.
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private RouteLine<? extends RouteStep> mRouteLine;

    protected RouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    protected void setRouteLine(RouteLine<? extends RouteStep> routeLine) {
        mRouteLine = routeLine;
    }

    /** The colour (ARGB) of the drawn path. */
    protected abstract int getLineColor();

    /** Draws the route set by setData, replacing what this overlay drew before. */
    public void addToMap() {
        removeFromMap();
        if (mRouteLine == null) {
            return;
        }
        List<LatLng> path = getPath();
        if (path.size() >= 2) {
            mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(path)
                    .color(getLineColor()).width(10)));
        }
        LatLng start = getLocation(mRouteLine.getStarting());
        if (start != null) {
            mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(start)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_start))));
        }
        LatLng end = getLocation(mRouteLine.getTerminal());
        if (end != null) {
            mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(end)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_route_end))));
        }
    }

    /** Takes what this overlay drew off the map. */
    public void removeFromMap() {
        for (Overlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
    }

    /** Moves the map so that the whole drawn route shows. */
    public void zoomToSpan() {
        if (mOverlays.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : getPath()) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!mOverlays.contains(marker)) {
            return false;
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(marker.getPosition()).build()));
        return true;
    }

    /** The start, every step's way points and the end, without repeats in a row. */
    private List<LatLng> getPath() {
        List<LatLng> path = new ArrayList<>();
        addPoint(path, getLocation(mRouteLine.getStarting()));
        if (mRouteLine.getAllStep() != null) {
            for (RouteStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    for (LatLng point : step.getWayPoints()) {
                        addPoint(path, point);
                    }
                }
            }
        }
        addPoint(path, getLocation(mRouteLine.getTerminal()));
        return path;
    }

    private static void addPoint(List<LatLng> path, LatLng point) {
        if (point == null) {
            return;
        }
        if (!path.isEmpty()) {
            LatLng last = path.get(path.size() - 1);
            if (last.latitude == point.latitude && last.longitude == point.longitude) {
                return;
            }
        }
        path.add(point);
    }

    private static LatLng getLocation(RouteNode node) {
        return node == null ? null : node.getLocation();
    }
}
