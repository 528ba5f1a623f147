// Stand-in for the AMap SDK (not available here): a filled shape kept by the AMap stand-in.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final AMap map;
    private List<LatLng> points;
    private int fillColor, strokeColor;
    private float strokeWidth, zIndex;
    private boolean visible;

    public Polygon(AMap map, PolygonOptions o) {
        this.map = map;
        points = new ArrayList<LatLng>(o.points);
        fillColor = o.fillColor;
        strokeColor = o.strokeColor;
        strokeWidth = o.strokeWidth;
        zIndex = o.zIndex;
        visible = o.visible;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.remove(this);
    }
}
