// Stand-in for the AMap SDK (not available here): a filled shape kept by the AMap stand-in; it keeps its points (nothing is drawn here, so colours and z-order have no effect).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<LatLng> points;
    private boolean visible = true;

    public Polygon(PolygonOptions o) {
        points = new ArrayList<LatLng>(o.points);
    }

    public void setFillColor(int color) {
    }

    public void setZIndex(float zIndex) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
