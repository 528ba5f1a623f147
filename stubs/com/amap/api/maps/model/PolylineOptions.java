// Stand-in for the AMap SDK (not available here): the points a polyline is added with (the look has no effect, nothing is drawn here).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng... points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        return this;
    }

    public PolylineOptions useGradient(boolean gradient) {
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colors) {
        return this;
    }
}
