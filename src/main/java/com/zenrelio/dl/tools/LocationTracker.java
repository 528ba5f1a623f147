/*
 * Wraps a location client in a lifecycle. init creates the client and registers this object;
 * startLoop sets one-minute high-accuracy updates and starts them; startLocating and stopLocating
 * pause and resume; stopTracking tears everything down. Each successful fix is passed to the
 * listener as latitude, longitude, altitude and city. init must run before startLoop.
 */
package com.zenrelio.dl.tools;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenrelio.dl.listener.LocationEventListener;

/**
 * 周期定位，把每次成功的定位结果交给 LocationEventListener
 */
public class LocationTracker implements AMapLocationListener {
    private static final long LOOP_INTERVAL = 60 * 1000;
    private AMapLocationClient client;
    private LocationEventListener listener;

    public void setListener(LocationEventListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        // The application context is used, so the client does not keep the caller's Activity
        // alive.
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(this);
    }

    /** 开始周期定位 */
    public void startLoop() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(LOOP_INTERVAL);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        client.setLocationOption(option);
        client.startLocation();
    }

    /** 暂停后重新开始 */
    public void startLocating() {
        if (client != null)
            client.startLocation();
    }

    public void stopLocating() {
        if (client != null)
            client.stopLocation();
    }

    /**
     * After this call the client is null, so the start and stop calls do nothing until init runs
     * again.
     */
    public void stopTracking() {
        if (client != null) {
            client.unRegisterLocationListener(this);
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes with a non-zero error code are dropped silently, and so is every fix while no
        // listener is set.
        if (location != null && location.getErrorCode() == 0 && listener != null)
            listener.locationEvent(location.getLatitude(), location.getLongitude(),
                    location.getAltitude(), location.getCity());
    }
}
