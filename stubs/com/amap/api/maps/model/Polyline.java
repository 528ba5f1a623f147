// Stand-in for the AMap SDK (not available here): a line kept by the AMap stand-in.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final AMap map;
    private List<LatLng> points;
    private float width, zIndex;
    private int color;
    private boolean visible, dottedLine;

    public Polyline(AMap map, PolylineOptions o) {
        this.map = map;
        points = new ArrayList<LatLng>(o.points);
        width = o.width;
        zIndex = o.zIndex;
        color = o.color;
        visible = o.visible;
        dottedLine = o.dottedLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public void remove() {
        map.remove(this);
    }
}
