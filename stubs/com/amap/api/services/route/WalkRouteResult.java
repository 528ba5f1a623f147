// Stand-in for the AMap SDK (not available here): the answer to a walk route search.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult {
    private final List<WalkPath> paths = new ArrayList<WalkPath>();

    public List<WalkPath> getPaths() {
        return paths;
    }
}
