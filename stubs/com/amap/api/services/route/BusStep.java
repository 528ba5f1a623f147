// Stand-in for the AMap SDK (not available here): one step of a bus route, riding one bus line.
package com.amap.api.services.route;

public class BusStep {
    private final RouteBusLineItem busLine = new RouteBusLineItem();

    public RouteBusLineItem getBusLine() {
        return busLine;
    }
}
