package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): a walking route.
 */
public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    /** One stretch of a walking route. */
    public static class WalkingStep extends RouteStep {
    }
}
