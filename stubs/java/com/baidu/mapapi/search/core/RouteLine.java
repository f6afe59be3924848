package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Stand-in for Baidu's search SDK (not served by any registry): a route from its starting node
 * to its terminal node through its steps.
 */
public class RouteLine<T extends RouteStep> {
    private RouteNode starting;
    private RouteNode terminal;
    private List<T> steps;

    public RouteNode getStarting() {
        return starting;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public void setSteps(List<T> steps) {
        this.steps = steps;
    }
}
