// Stand-in for the AMap SDK (not available here): the route overlay the app calls by its obfuscated name; b() draws the points as a polyline on the map, a() removes it.
package com.amap.api.a;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class e {
    private final AMap map;
    private final List<LatLng> points;
    private Polyline line;

    public e(AMap map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    public void b() {
        a();
        line = map.addPolyline(new PolylineOptions().addAll(points));
    }

    public void a() {
        if (line != null) line.remove();
        line = null;
    }
}
