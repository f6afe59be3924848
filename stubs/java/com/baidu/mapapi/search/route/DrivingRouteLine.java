package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): a driving route.
 */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    /** One stretch of a driving route. */
    public static class DrivingStep extends RouteStep {
    }
}
