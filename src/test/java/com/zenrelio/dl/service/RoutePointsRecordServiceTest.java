package com.zenrelio.dl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import com.amap.api.maps.model.LatLng;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.TrackFileStore;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** A short GPS track through the recording service: GpsAdjust smooths it, bad fixes stay out. */
@RunWith(RobolectricTestRunner.class)
public class RoutePointsRecordServiceTest {

    private static final double LAT = 22.54, LNG = 114.05;
    private static final double M_PER_DEG_LNG = 111320 * Math.cos(Math.toRadians(LAT));

    @Test
    public void shortTrackIsSmoothedAndMeasured() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackFileStore.closeRawPointsWriter();
        new File(TrackFileStore.POINTS_DIR, "my_raw_points.txt").delete();
        final List<Intent> fixes = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                if (i.hasExtra("com.zenrelio.dl.location"))
                    fixes.add(new Intent(i));
            }
        }, new IntentFilter("com.zenrelio.dl.LOCATION_CHANGE"));

        Intent start = new Intent(app, RoutePointsRecordService.class).putExtra("actionType", 0);
        ServiceController<RoutePointsRecordService> service = Robolectric.buildService(RoutePointsRecordService.class, start).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("com.zenrelio.dl.PB_STATUS_CHANGE").putExtra("start", true).putExtra("pause", false));
        ShadowLooper.idleMainLooper();

        // A walk due east at 3 m/s, one fix every 2 s; fix 5 is inaccurate, fix 8 a 200 m jump.
        for (int i = 0; i < 12; i++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            double east = i == 8 ? i * 6 + 200 : i * 6;
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(LAT);
            l.setLongitude(LNG + east / M_PER_DEG_LNG);
            l.setAccuracy(i == 5 ? 40 : 5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
            ShadowLooper.idleMainLooper();
        }

        // The inaccurate fix is dropped; the jump comes through marked -1 and adds nothing.
        assertEquals(11, fixes.size());
        float lastTotal = 0;
        double lastEast = 0;
        for (Intent f : fixes) {
            LatLng adjusted = f.getParcelableExtra("com.zenrelio.dl.adjustlocation");
            LatLng raw = f.getParcelableExtra("latlng");
            float distance = f.getFloatExtra("distance", 0);
            float total = f.getFloatExtra("mTotalDistance", 0);
            double east = (adjusted.longitude - LNG) * M_PER_DEG_LNG;
            if (distance < 0) {
                assertEquals(lastTotal, total, 0.001);
                continue;
            }
            // Each smoothed point lies on the way from the last one to its raw fix.
            assertTrue(east >= lastEast - 0.01 && east <= (raw.longitude - LNG) * M_PER_DEG_LNG + 0.01);
            assertEquals(lastTotal + distance, total, 0.01);
            assertEquals((east - lastEast) * MapUtils.DISTANCE_SCALE, distance, 0.05);
            lastTotal = total;
            lastEast = east;
        }
        // 66 m walked (counted at the app's 0.98 scale): the smoothed track lags the last fix by a few steps at most.
        assertTrue("distance " + lastTotal, lastTotal > 50 * MapUtils.DISTANCE_SCALE && lastTotal < 66 * MapUtils.DISTANCE_SCALE);

        // The track file holds the accepted points only.
        service.destroy();
        List<String> lines = Files.readAllLines(new File(TrackFileStore.POINTS_DIR, "my_raw_points.txt").toPath());
        assertEquals(10, lines.size());
    }
}
