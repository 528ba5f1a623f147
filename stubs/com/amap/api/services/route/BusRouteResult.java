// Stand-in for the AMap SDK (not available here): the answer to a bus route search.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult {
    private final List<BusPath> paths = new ArrayList<BusPath>();

    public List<BusPath> getPaths() {
        return paths;
    }
}
