/*
 * Callback that receives each AMap location result as an AMapLocation.
 */
package com.zenrelio.dl.listener;

import com.amap.api.location.AMapLocation;

public interface AMapLocationListener2 {

    /**
     * 定位结果回调
     */
    void onLocationChanged(AMapLocation amapLocation);
}
