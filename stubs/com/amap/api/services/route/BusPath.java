// Stand-in for the AMap SDK (not available here): one bus route, as its steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath {
    private final List<BusStep> steps = new ArrayList<BusStep>();

    public List<BusStep> getSteps() {
        return steps;
    }
}
