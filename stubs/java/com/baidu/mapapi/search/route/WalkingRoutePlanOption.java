package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): a walking route search from one
 * node to another.
 */
public class WalkingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
