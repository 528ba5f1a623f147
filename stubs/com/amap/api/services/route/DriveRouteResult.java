// Stand-in for the AMap SDK (not available here): the answer to a drive route search.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
    private final List<DrivePath> paths = new ArrayList<DrivePath>();

    public List<DrivePath> getPaths() {
        return paths;
    }
}
