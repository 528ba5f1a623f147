/*
 * Records outdoor runs end to end. startRun logs in, opens the run screen and waits out the
 * count-down; walk feeds GPS fixes along a line due east; runServices creates, starts and destroys
 * whatever services the app asks for. The services map is shared by these helpers and the @After
 * hook, so a service keeps one instance across repeated starts until the app stops it or the test
 * ends. The long test checks the distance shown, pause and resume, then what the server Store, the
 * route files and the local run tables hold after upload. The short one checks that a run under 50
 * m leaves nothing behind.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.mode.PaoBuItem;
import com.alibaba.fastjson.JSONObject;
import java.io.File;
import java.util.zip.ZipFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.Store;

/**
 * Record a run with GPS. The host feeds fixes through LocationManager (the AMap stand-in listens there)
 * 2 s apart on the looper clock, and runs the services the app starts; the app's own timer runs on the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorRunJobTest {

    static final double LAT = 22.54, LNG = 114.05;
    /**
     * Metres per degree of longitude at LAT: 111320 × cos(22.54°) ≈ 102,800, so a 10 m step east
     * is about 0.0000973° of longitude.
     */
    static final double M_PER_DEG_LNG = 111320 * Math.cos(Math.toRadians(LAT));
    /**
     * Service controllers keyed by class name; an entry lives from the first start until the app
     * stops that service or endServices runs.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

    /** The host runs the services the app starts and stops. */
    void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every start request queued since the last call; a class already in the map is not
        // recreated but only gets onStartCommand with the new intent, as Android does for a
        // repeated startService.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
                services.put(name, c);
            }
            // Every delivery uses no flags and start id 1.
            c.withIntent(i).startCommand(0, 1);
        }
        // Stops are drained after starts, so a service started and stopped in the same step is
        // created, started and then destroyed; a stop for a service never started is ignored.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            if (c != null)
                c.destroy();
        }
    }

    /**
     * Sends fixes at fromEast, fromEast + step, … metres east of LNG; with 60 fixes, fromEast 0
     * and step 10 the track runs from 0 to 590 m, fixes 2 s apart.
     */
    void walk(Activity a, int fixes, double fromEast, double step) throws Exception {
        LocationManager lm = (LocationManager) a.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < fixes; i++) {
            // Advancing the main looper 2 s before each fix is what spaces consecutive fixes 2 s
            // apart on the looper clock.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(LAT);
            l.setLongitude(LNG + (fromEast + i * step) / M_PER_DEG_LNG);
            l.setAccuracy(5);
            // Both time stamps are taken after the looper advance, so each fix carries the current
            // wall-clock and elapsed-realtime values.
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            // Services the app started in reaction to this fix are run before the next one is
            // sent.
            runServices();
            TestApp.idle(50);
        }
    }

    /** The device ends the app's services when a test ends. */
    @After
    public void endServices() throws Exception {
        // Pending start and stop requests are drained first; then every service still in the map
        // is destroyed, so no instance outlives its test.
        runServices();
        for (ServiceController<? extends Service> c : services.values())
            c.destroy();
    }

    /** Login, the sport tab's run button, start, run 600 m, pause, resume, run 600 m, finish and upload. */
    @Test
    public void recordARunAndUploadIt() throws Exception {
        // Every media source reports a 300 ms duration and no preparation delay, so voice prompts
        // can prepare and finish in the test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User u = TestApp.user("13900000141", "secret14", "Runner");
        Activity run = startRun("13900000141", "secret14");

        // First leg: 60 fixes from 0 to 590 m, which must show as more than 0.5 and less than 0.59
        // km.
        walk(run, 60, 0, 10);
        float before = Float.parseFloat(text(run, R.id.share_total_distance));
        assertTrue("km " + before, before > 0.5f && before < 0.59f);
        assertTrue(!text(run, R.id.text_pace).equals("0'00''"));
        // The pause button is pressed only after the unlock slider has been swiped.
        slide(run.findViewById(R.id.slideUnlockView));
        TestApp.click(run, R.id.linear_sport_start);
        assertEquals("继续", text(run, R.id.text_sport_start));
        // While paused, five fixes from 600 to 640 m must leave the shown distance unchanged.
        walk(run, 5, 600, 10);
        assertEquals(before, Float.parseFloat(text(run, R.id.share_total_distance)), 0.001);
        TestApp.click(run, R.id.linear_sport_start);
        assertEquals("暂停", text(run, R.id.text_sport_start));
        // Second leg after resuming: 650 to 1240 m. The two recorded legs of 590 m add up to about
        // 1180 m, inside the 1100–1240 m window asserted below.
        walk(run, 60, 650, 10);

        TestApp.click(run, R.id.linear_sport_finish);
        TestApp.idle(200);
        TestApp.inDialog("结束").performClick();
        Activity upload = TestApp.follow(run, "SportUploadActivity", 10);
        TestApp.idle(2500);
        TestApp.click(upload, R.id.linear_upload);
        runServices();
        TestApp.follow(upload, "SportResultMainActivity", 10);
        TestApp.idle(1000);

        // The backend keeps the run with its per-kilometre pace and answers where its route goes.
        assertEquals(1, u.runs.size());
        JSONObject kept = u.runs.get(0);
        // totalKm is read as whole metres here, as the window check shows.
        int metres = kept.getIntValue("sportRunRecord.totalKm");
        assertTrue("m " + metres, metres > 1100 && metres < 1240);
        assertEquals("1", kept.getString("paces[0].distance"));
        assertEquals("route/" + u.id + "/" + kept.get("runId") + ".zip", kept.getString("lineRoad"));
        // The user's best distance on the server is the same figure, as text.
        assertEquals(String.valueOf(metres), u.best.getString("distance"));
        assertTrue(server.Store.gpsTimes.stream().anyMatch(t -> String.valueOf(u.id).equals(t.getString("userId"))));
        // The zipped route is in the object store; the local row is marked sent under the server's run id.
        File zip = new File(run.getFilesDir(), "oss/duorui/" + kept.getString("lineRoad"));
        try (ZipFile z = new ZipFile(zip)) {
            assertTrue(z.entries().nextElement().getName().startsWith(u.id + "-"));
        }
        // The local run row is found by the start time the server received. It must carry the
        // server's runId and a sent flag of 1, with exactly one pace row stored for that start
        // time.
        PaoBuItem row = new PaoBuDao(DatabaseHelper.getInstance(run)).queryByStartTime(
                kept.getString("sportRunRecord.startTime"), String.valueOf(u.id), DatabaseHelper.getDatabase());
        assertEquals(kept.getIntValue("runId"), row.getAct_id());
        assertEquals(1, row.getScore_sended());
        assertEquals(1, new RunPacerDao(DatabaseHelper.getInstance(run)).listByStartTime(String.valueOf(u.id),
                row.getStart_time(), DatabaseHelper.getDatabase()).size());
    }

    /** A run under 50 m is refused: the app says so, keeps nothing and sends nothing. */
    @Test
    public void aRunTooShortIsNotKept() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User u = TestApp.user("13900000142", "secret14", "Short");
        Activity run = startRun("13900000142", "secret14");
        // Four fixes 10 m apart cover 30 m, below the 50 m floor.
        walk(run, 4, 0, 10);
        TestApp.click(run, R.id.linear_sport_finish);
        TestApp.idle(200);
        TestApp.inDialog("结束").performClick();
        runServices();
        // Finishing goes straight back to MainActivity with no upload screen.
        TestApp.follow(run, "MainActivity", 5);
        assertEquals("数据太少，不能收集哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, u.runs.size());
        // The raw-points file under OutdoorSportBaseActivity.filePath must not exist either.
        assertTrue(!new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt").exists());
    }

    Activity startRun(String name, String password) throws Exception {
        return startRun(TestApp.loginAs(name, password));
    }

    /** From MainActivity: the sport tab's run button, start, and the count-down. */
    Activity startRun(Activity main) throws Exception {
        // The sport tab is found by its view tag, not by an id.
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.idle(500);
        TestApp.click(main, R.id.yundong_btn_paobu);
        Activity run = TestApp.follow(main, "OutdoorSportDataActivity", 5);
        runServices();
        TestApp.click(run, R.id.text_sport_start0);
        // The 5 s count-down runs on the wall clock.
        for (int i = 0; i < 13; i++) {
            // 13 idles of 500 ms come to 6.5 s, which clears the 5 s count-down; services started
            // during it run after every step.
            TestApp.idle(500);
            runServices();
        }
        return run;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Swipes left to right from x 10 to x 2000 in a single move, with down, move and up 100 ms
     * apart on the event clock.
     */
    static void slide(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 2000, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 2000, 10, 0));
    }

}
