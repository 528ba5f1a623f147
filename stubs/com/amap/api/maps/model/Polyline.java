// Stand-in for the AMap SDK (not available here): a line kept by the AMap stand-in; it keeps its points (nothing is drawn here, so width, colour, dashes and z-order have no effect).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final AMap map;
    private final List<LatLng> points;
    private boolean visible = true;

    public Polyline(AMap map, PolylineOptions o) {
        this.map = map;
        points = new ArrayList<LatLng>(o.points);
    }

    public void setWidth(float width) {
    }

    public void setColor(int color) {
    }

    public void setZIndex(float zIndex) {
    }

    public void setDottedLine(boolean dottedLine) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.remove(this);
    }
}
