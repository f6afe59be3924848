package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for Baidu's search SDK (not served by any registry), whose route search asks Baidu's
 * server: this one answers a walking search itself with one walking line, straight from the
 * start node to the end node.
 */
public class RoutePlanSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers onGetWalkingRouteResult on the main thread after this call returns. False, with no
     * answer, when the start or end has no position.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null
                || option.from.getLocation() == null || option.to.getLocation() == null) {
            return false;
        }
        LatLng start = option.from.getLocation();
        LatLng end = option.to.getLocation();
        WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
        step.setWayPoints(Arrays.asList(start, end));
        WalkingRouteLine line = new WalkingRouteLine();
        line.setStarting(RouteNode.location(start));
        line.setTerminal(RouteNode.location(end));
        line.setSteps(Collections.singletonList(step));
        final WalkingRouteResult result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                Collections.singletonList(line));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }
}
