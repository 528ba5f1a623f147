// Stand-in for the AMap SDK (not available here): screen point <-> LatLng on a linear scale of 360/(256*2^zoom) degrees per pixel around the camera centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    static final double TILE = 256;
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double degreesPerPixel() {
        return 360 / (TILE * Math.pow(2, camera.zoom));
    }

    public Point toScreenLocation(LatLng p) {
        double d = degreesPerPixel();
        return new Point((int) Math.round(width / 2.0 + (p.longitude - camera.target.longitude) / d),
                (int) Math.round(height / 2.0 - (p.latitude - camera.target.latitude) / d));
    }

    public LatLng fromScreenLocation(Point p) {
        double d = degreesPerPixel();
        return new LatLng(camera.target.latitude - (p.y - height / 2.0) * d,
                camera.target.longitude + (p.x - width / 2.0) * d);
    }
}
