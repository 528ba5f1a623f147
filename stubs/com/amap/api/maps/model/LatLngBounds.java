// Stand-in for the AMap SDK (not available here): the smallest lat/lng box around a set of points.
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Plain min/max, never crossing the 180th meridian; AMap's class takes the shorter way round.
     */
    public LatLngBounds including(LatLng p) {
        return new LatLngBounds(new LatLng(Math.min(southwest.latitude, p.latitude), Math.min(southwest.longitude, p.longitude)),
                new LatLng(Math.max(northeast.latitude, p.latitude), Math.max(northeast.longitude, p.longitude)));
    }

    public static final class Builder {
        private LatLngBounds bounds;

        public Builder include(LatLng p) {
            bounds = bounds == null ? new LatLngBounds(p, p) : bounds.including(p);
            return this;
        }

        public LatLngBounds build() {
            if (bounds == null) throw new IllegalStateException("no included points");
            return bounds;
        }
    }
}
