/*
 * Feeds a fake GPS route through the platform's test provider when simulate mode is on. onCreate
 * registers and enables a GPS test provider and starts a background thread; every 3 s the thread
 * takes the next coordinate, builds a location with random bearing and altitude and a fixed speed
 * of 2, and pushes it to the provider. onDestroy removes the provider and nulls the manager, which
 * ends the thread's loop.
 */
package com.zenrelio.dl.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.zenrelio.dl.tools.AppInitHelper;

/**
 * 模拟坐标动作服务
 */
public class SimulateLocationService extends Service {
    private IBinder binder = new LocalBinder();
    private LocationManager locationManager;
    private Thread thread;
    private double latitude = 28.1160;
    private double longitude = 112.9500;
    /**
     * Step index into the coordinate tables; wraps to 0 after the last of the 43 entries.
     */
    int index = 0;
    /**
     * Read in pairs with the longitude table by index; both hold 43 values.
     */
    double[] latitudes = {28.1161, 28.1162, 28.1163, 28.1164, 28.1165, 28.1166, 28.1167, 28.1168, 28.1169, 28.1181,
            28.1184, 28.1187, 28.1189, 28.1190, 28.1191, 28.1192, 28.1193, 28.1194, 28.1151, 28.1154,
            28.1157, 28.1159, 28.1160, 28.1161, 28.1162, 28.1163, 28.1164, 28.1141, 28.1144, 28.1147,
            28.1149, 28.1150, 28.1151, 28.1152, 28.1153, 28.1154, 28.1121, 28.1124, 28.1127, 28.1129,
            28.1120, 28.1131, 28.1132};
    double[] longitudes = {112.95, 112.95003, 112.95006, 112.95009, 112.95012, 112.95015, 112.95018, 112.95021,
            112.95024, 112.95027, 112.95030, 112.95033, 112.95036, 112.95039, 112.95042, 112.95045,
            112.95048, 112.95051, 112.95054, 112.95057, 112.95060, 112.95063, 112.95066, 112.95069,
            112.95072, 112.95075, 112.95078, 112.95081, 112.95084, 112.95087, 112.95090, 112.95093,
            112.95096, 112.95099, 112.95102, 112.95105, 112.95108, 112.95111, 112.95114, 112.95117,
            112.95120, 112.95123, 112.95126};

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppInitHelper.isSimulateMode(this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Declares no network or cell requirement, satellite use, no monetary cost, and
            // support for altitude, speed and bearing.
            locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, true, false, false,
                    true, true, true, 0, 5);
            locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            startSimulationThread();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppInitHelper.isSimulateMode(this)) {
            // Skipped outside simulate mode, where onCreate set up no provider.
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            locationManager = null;
        }
    }

    private void startSimulationThread() {
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Loops until onDestroy nulls the manager; an interrupt is only logged and the
                // step still runs.
                while (locationManager != null) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Indexes 0 to 19 take table values; from 20 to 42 latitude grows by 0.0001
                    // per step while longitude stays fixed, e.g. step 20 gives 28.1194 + 0.0001 =
                    // 28.1195; after step 42 the index returns to 0.
                    if (index < 20) {
                        latitude = latitudes[index];
                        longitude = longitudes[index];
                    } else {
                        latitude = latitude + 0.0001;
                        longitude -= 0.0000;
                    }

                    float direction = (float) Math.random() * 360;
                    float altitude = (float) Math.random() * 200;
                    Log.i("simulate location", latitude + "," + longitude + "," + 2.00f + "," + direction);

                    pushLocation(longitude, latitude, direction, 2.00f, altitude);
                    index++;
                    if (index >= latitudes.length) {
                        index = 0;
                    }
                }
            }
        });
        thread.start();
    }

    @SuppressLint("NewApi")
    private void pushLocation(double longitude, double latitude, float direction, float speed, float altitude) {
        // Reads the field once into a local so a concurrent onDestroy cannot null it between the
        // check and the calls.
        LocationManager manager = locationManager;
        if (manager != null) {
            AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
            location.setTime(System.currentTimeMillis());
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            location.setAccuracy(3);
            location.setBearing(direction);
            location.setSpeed(speed);
            // Time, accuracy and elapsed realtime nanos make the location complete, which
            // setTestProviderLocation requires; an IllegalArgumentException is logged and the
            // point dropped.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            location.setTime(System.currentTimeMillis());
            try {
                manager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
            } catch (IllegalArgumentException e) {
                Log.w("simulate location", "test provider unavailable", e);
            }
        }
    }

    public class LocalBinder extends Binder {
        SimulateLocationService getService() {
            return SimulateLocationService.this;
        }
    }
}
