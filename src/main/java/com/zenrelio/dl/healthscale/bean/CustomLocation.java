/*
 * Extends Android's Location with public fields for a raw coordinate, a corrected coordinate, the
 * distance from the previous point and a running total; both constructors only pass through to
 * Location.
 */
package com.zenrelio.dl.healthscale.bean;

import android.annotation.SuppressLint;
import android.location.Location;

import com.amap.api.maps.model.LatLng;

/**
 * 类描述：自定义定位类
 */
@SuppressLint("ParcelCreator")
public class CustomLocation extends Location {

    public LatLng latlng; // 经纬度

    public LatLng adjustLatlng; // 纠偏后的经纬度；

    public float distance; // 与前一点的距离

    public float totalDistance;//总共距离

    public CustomLocation(String provider) {
        super(provider);
    }

    public CustomLocation(Location l) {
        super(l);
    }
}
