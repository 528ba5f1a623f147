// Stand-in for the AMap SDK (not available here): a marker kept by the AMap stand-in; it holds its settings and info-window state.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

public class Marker {
    private final AMap map;
    private LatLng position;
    private String title, snippet;
    private ArrayList<BitmapDescriptor> icons;
    private float rotateAngle, zIndex;
    private boolean visible;
    private Object object;
    boolean infoWindowShown;

    public Marker(AMap map, MarkerOptions o) {
        this.map = map;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        icons = o.icons;
        rotateAngle = o.rotateAngle;
        zIndex = o.zIndex;
        visible = o.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons = new ArrayList<BitmapDescriptor>();
        if (icon != null) icons.add(icon);
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) hideInfoWindow();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (infoWindowShown) map.showInfoWindow(null);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setInfoWindowShown(boolean shown) {
        infoWindowShown = shown;
    }

    public void remove() {
        hideInfoWindow();
        map.remove(this);
    }
}
