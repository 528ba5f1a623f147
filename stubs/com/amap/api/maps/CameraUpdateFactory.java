// Stand-in for the AMap SDK (not available here): builds camera changes; bounds are fitted with the Projection's linear scale.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds b, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                LatLng centre = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                        (b.southwest.longitude + b.northeast.longitude) / 2);
                double spanLat = b.northeast.latitude - b.southwest.latitude;
                double spanLng = b.northeast.longitude - b.southwest.longitude;
                float zoom = c.zoom;
                if (w - 2 * padding > 0 && h - 2 * padding > 0) {
                    // the largest zoom at which both spans fit: span / degreesPerPixel(zoom) <= pixels
                    double fit = Math.min(spanLng > 0 ? (w - 2 * padding) / spanLng : Double.MAX_VALUE,
                            spanLat > 0 ? (h - 2 * padding) / spanLat : Double.MAX_VALUE);
                    // The fit uses the stub's linear degrees-per-pixel scale, not AMap's Mercator
                    // projection, and the zoom is left unclamped until moveCamera. For example,
                    // 0.1° of longitude across 1000 px with padding 0 gives fit 10000 and zoom
                    // log2(10000·360/256) ≈ 13.78.
                    zoom = (float) (Math.log(fit * 360 / Projection.TILE) / Math.log(2));
                }
                return new CameraPosition(centre, zoom, c.tilt, c.bearing);
            }
        };
    }
}
