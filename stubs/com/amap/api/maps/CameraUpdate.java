// Stand-in for the AMap SDK (not available here): a camera change, worked out against the map's current camera and size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
