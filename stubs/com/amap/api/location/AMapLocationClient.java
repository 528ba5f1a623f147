// Stand-in for the AMap SDK (not available here): takes fixes from LocationManager's GPS provider at the option's interval and hands them on as AMapLocation (type GPS).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    /** AMap's code for a missing location permission. */
    private static final int ERROR_NO_PERMISSION = 12;
    private final LocationManager manager;
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener gps = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            AMapLocation location = new AMapLocation(fix);
            location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
            if (option.onceLocation) stopLocation();
            deliver(location);
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        manager.removeUpdates(gps);
        try {
            // Only the platform GPS provider is asked for fixes, so where GPS gets no fix, as
            // indoors, no location arrives at all; the real AMap client in high-accuracy mode can
            // also locate by network.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gps, Looper.getMainLooper());
        } catch (SecurityException e) {
            final AMapLocation failed = new AMapLocation(LocationManager.GPS_PROVIDER);
            failed.setErrorCode(ERROR_NO_PERMISSION);
            new Handler(Looper.getMainLooper()).post(() -> deliver(failed));
        }
    }

    private void deliver(AMapLocation location) {
        for (AMapLocationListener l : listeners) l.onLocationChanged(location);
    }

    public void stopLocation() {
        manager.removeUpdates(gps);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
