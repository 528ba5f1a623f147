/*
 * Runs an event participant through the app's run screens. underWay seeds an event in the store
 * with a GPS checkpoint and end point and signs the user up. Each test logs in and opens the event
 * from the events tab; walk then feeds northward GPS fixes, and runServices starts and stops
 * whatever services the app asked for. Assertions read the member's passes and record back from
 * the store and, for GPS check-ins, the local database. The services map keeps controllers between
 * runServices calls, so runServices must follow any step that starts or stops a service, and
 * endServices destroys those left after each test.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import android.widget.ListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.HuodongNodeDao;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HdTakePartTest {

    @Test
    public void checkInAtGpsCheckpointAndFinish() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User me = TestApp.user("13800138301", "secret1", "参与者");
        Store.User org = TestApp.user("13800138302", "secret2", "领队");
        int id = underWay(org, me, "湖边打卡");
        Activity main = TestApp.loginAs("13800138301", "secret1");
        HdPublishTest.fix(main, 39.9, 116.4);
        ListView list = HdEventTest.eventsTab(main, true);
        Activity web = HdEventTest.open(main, list, id);
        HdEventTest.pressPageButton(web);
        Activity run = TestApp.follow(web, "OutdoorSportHDBlueToothActivity", 5);
        TestApp.idle(3000);
        // Walks from 0 m in 6 m steps up to 396 m, past the 300 m checkpoint but never near the
        // 600 m end point.
        walk(run, 0, 400, 6);
        TestApp.click(run, R.id.btn_exit);
        TestApp.idle(300);
        // Confirming ends the run; runServices then lets the services started on exit run before
        // the score screen is awaited.
        TestApp.inDialog("确认").performClick();
        runServices();
        Activity score = TestApp.follow(run, "HdFriendHisDetailsActivity", 10);

        JSONObject m = Store.events.get(id).getJSONObject("members").getJSONObject(String.valueOf(me.id));
        // Pass keys match the addressType-addressSeq pairs posted in HdResultsTest.record, so 3-1
        // is the checkpoint.
        assertTrue(m.getJSONObject("passes").toString(), m.getJSONObject("passes").containsKey("3-1"));
        JSONObject rec = m.getJSONObject("record");
        assertEquals(5, rec.getIntValue("actStatus")); // ended with the end point missed
        // The range brackets the 396 m the walk covered.
        assertTrue(rec.toString(), rec.getDoubleValue("totalKm") > 350 && rec.getDoubleValue("totalKm") < 450);
        HuodongNodeDao dao = new HuodongNodeDao(DatabaseHelper.getInstance(score));
        // Reads the same checkpoint, type 3 and seq 1, from the app's own database to check its
        // flags there too.
        HdPassStatusItem check = dao.queryByUserActTypeSeq(me.id, id, 3, 1, dao.getWritableDb());
        assertEquals(1, check.getPassed());
        assertEquals(1, check.getSended());
    }

    /** Past the checkpoint to the end point: the app asks to end there; confirming ends the event as finished. */
    @Test
    public void reachTheEndPoint() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User me = TestApp.user("13800138305", "secret1", "参与者");
        int id = underWay(TestApp.user("13800138306", "secret2", "领队"), me, "到终点");
        Activity main = TestApp.loginAs("13800138305", "secret1");
        HdPublishTest.fix(main, 39.9, 116.4);
        Activity web = HdEventTest.open(main, HdEventTest.eventsTab(main, true), id);
        HdEventTest.pressPageButton(web);
        Activity run = TestApp.follow(web, "OutdoorSportHDBlueToothActivity", 5);
        TestApp.idle(3000);
        // The first leg stops at 480 m, past the checkpoint but short of the end point at 600 m.
        walk(run, 0, 480, 6);
        Thread.sleep(27000); // the app takes the end point only 32 s (wall clock) after it neared the checkpoint
        // The second leg resumes one step on at 486 m and reaches 606 m, past the 600 m end point,
        // which brings up the end confirmation.
        walk(run, 486, 606, 6);
        TestApp.idle(300);
        TestApp.inDialog("确认").performClick();
        runServices();
        Activity score = TestApp.follow(run, "HdFriendHisDetailsActivity", 10);
        TestApp.idle(1000);
        assertEquals("1", ((android.widget.TextView) score.findViewById(R.id.text_rank)).getText().toString()); // the rank the backend gives
        JSONObject m = Store.events.get(id).getJSONObject("members").getJSONObject(String.valueOf(me.id));
        // 4-0 is the end point pass, and actStatus 4 here contrasts with the 5 of a run ended with
        // the end point missed.
        assertTrue(m.getJSONObject("passes").toString(), m.getJSONObject("passes").containsKey("4-0"));
        assertEquals(4, m.getJSONObject("record").getIntValue("actStatus"));
    }

    /** A QR event: codes are taken only from the start on, a foreign code is refused; the checkpoint's code checks in there. */
    @Test
    public void checkInByScanningQrCodes() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User me = TestApp.user("13800138307", "secret1", "参与者");
        int id = underWay(TestApp.user("13800138308", "secret2", "领队"), me, "扫码打卡");
        JSONObject e = Store.events.get(id);
        // Switches the seeded event to QR check-in, with its own code on the start, the checkpoint
        // and the end.
        e.put("actionSubject", 8);
        e.put("signType", 1);
        e.getJSONObject("startPoint").put("signValue", "qr-start");
        e.getJSONArray("checks").getJSONObject(0).put("signValue", "qr-check");
        e.getJSONObject("endPoint").put("signValue", "qr-end");
        Activity main = TestApp.loginAs("13800138307", "secret1");
        HdPublishTest.fix(main, 39.9, 116.4);
        Activity web = HdEventTest.open(main, HdEventTest.eventsTab(main, true), id);
        HdEventTest.pressPageButton(web);
        Activity run = TestApp.follow(web, "OutdoorSportHDBlueToothActivity", 5);
        TestApp.idle(3000);
        // A checkpoint code before the start code is refused with one message, and a code foreign
        // to the event with another; only then are the start and checkpoint scanned in order.
        scan(run, "qr-check");
        assertEquals("请到起点开始活动！", ShadowToast.getTextOfLatestToast());
        scan(run, "other");
        assertEquals("非本次活动二维码", ShadowToast.getTextOfLatestToast());
        scan(run, "qr-start");
        scan(run, "qr-check");
        runServices();
        TestApp.idle(1000);
        JSONObject passes = e.getJSONObject("members").getJSONObject(String.valueOf(me.id)).getJSONObject("passes");
        assertTrue(String.valueOf(passes), passes != null && passes.containsKey("2-0") && passes.containsKey("3-1"));
        TestApp.click(run, R.id.btn_exit);
        TestApp.idle(300);
        TestApp.inDialog("确认").performClick();
        runServices();
        Activity score = TestApp.follow(run, "HdFriendHisDetailsActivity", 10);
        TestApp.idle(1000);
        assertEquals(android.view.View.GONE, score.findViewById(R.id.img_hd_showmap).getVisibility()); // no route run: no route to hide
    }

    /** The scan button opens the QR scanner; the camera's part: the scanner returns the code read. */
    private static void scan(Activity run, String code) throws Exception {
        // The scan button must start CaptureActivity for a result; the test answers it with
        // RESULT_OK and the code under the result extra, as the scanner would.
        run.findViewById(R.id.btn_camera).performClick();
        TestApp.idle(100);
        org.robolectric.shadows.ShadowActivity.IntentForResult scanner = shadowOf(run).getNextStartedActivityForResult();
        assertEquals(com.zxing.activity.CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(run).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
        TestApp.idle(300);
    }

    /** An online race under way: the page's button starts a run (no sign-up); the finished run is the runner's record in it. */
    @Test
    public void onlineRaceIsRunAndCounts() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User me = TestApp.user("13800138303", "secret1", "线上跑者");
        Store.User org = TestApp.user("13800138304", "secret2", "领队");
        int id = HdEventTest.publish(org, "线上五公里", -5, 120, 0, 100);
        // actionSubject 12 with a 5000 distance makes this an online race, opened from the list
        // reached with false and run in OutdoorSportDataActivity.
        Store.events.get(id).put("actionSubject", 12);
        Store.events.get(id).put("distance", 5000);
        Activity main = TestApp.loginAs("13800138303", "secret1");
        HdPublishTest.fix(main, 39.9, 116.4);
        Activity web = HdEventTest.open(main, HdEventTest.eventsTab(main, false), id);
        HdEventTest.pressPageButton(web);
        Activity run = TestApp.follow(web, "OutdoorSportDataActivity", 5);
        // Thirteen 500 ms idles cover about 6.5 s, more than the countdown; runServices each round
        // runs any service started meanwhile.
        for (int i = 0; i < 13; i++) { // the 5 s count-down runs on the wall clock
            TestApp.idle(500);
            runServices();
        }
        // Walks 0 to 300 m in 10 m steps, 31 fixes 2 s apart, which the record's totalKm must then
        // reflect within 250 to 350.
        walk(run, 0, 300, 10);
        TestApp.click(run, R.id.linear_sport_finish);
        TestApp.idle(200);
        TestApp.inDialog("结束").performClick();
        Activity upload = TestApp.follow(run, "SportUploadActivity", 10);
        TestApp.idle(2500);
        TestApp.click(upload, R.id.linear_upload);
        runServices();
        TestApp.follow(upload, "SportResultMainActivity", 10);

        // The uploaded run carries the event id, which ties it to the race.
        assertEquals(String.valueOf(id), me.runs.get(0).getString("actionId"));
        JSONObject rec = Store.events.get(id).getJSONObject("members").getJSONObject(String.valueOf(me.id)).getJSONObject("record");
        assertTrue(rec.toString(), rec.getDoubleValue("totalKm") > 250 && rec.getDoubleValue("totalKm") < 350);
    }

    /**
     * Controllers keyed by service class name; one controller per class is reused for every later
     * start intent of that class.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

    /** The host runs the services the app starts and stops. */
    void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts are drained before stops, so a service started and stopped since the last call is
        // created, started with start id 1, then destroyed; a stop removes the controller, so a
        // later start creates a fresh instance.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (!services.containsKey(name))
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
            services.get(name).withIntent(i).startCommand(0, 1);
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; )
            if (services.containsKey(i.getComponent().getClassName()))
                services.remove(i.getComponent().getClassName()).destroy();
    }

    @After
    public void endServices() {
        // Destroys services still running so none carries over into the next test.
        for (ServiceController<? extends Service> c : services.values())
            c.destroy();
    }

    /** GPS fixes northwards from the start, from metres to metres in steps, one every 2 s. */
    void walk(Activity a, int from, int to, int step) throws Exception {
        // Each step advances the main looper 2 s and adds 2000 to HdPublishTest.shift along with
        // it; m / 111195 turns metres into degrees of latitude.
        for (int m = from; m <= to; m += step) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            HdPublishTest.shift += 2000;
            HdPublishTest.fix(a, 39.9 + m / 111195.0, 116.4);
            runServices();
        }
    }

    /** org's event under way since 5 minutes, with a GPS checkpoint 300 m north of the start, me signed up. */
    static int underWay(Store.User org, Store.User me, String name) throws Exception {
        int id = HdEventTest.publish(org, name, -5, 120, 0, 10);
        JSONObject e = Store.events.get(id);
        JSONObject c = new JSONObject();
        // 300 / 111195 degrees is about 0.0027, the same latitude HdResultsTest.record posts for
        // the checkpoint pass.
        c.put("latitude", 39.9 + 300 / 111195.0);
        c.put("longitude", 116.4);
        c.put("address", "检查点1");
        c.put("signType", 0);
        JSONArray checks = new JSONArray();
        checks.add(c);
        e.put("checks", checks);
        JSONObject end = new JSONObject();
        // The end point is 600 m north, twice the checkpoint's distance.
        end.put("latitude", 39.9 + 600 / 111195.0);
        end.put("longitude", 116.4);
        end.put("address", "终点");
        e.put("endPoint", end);
        e.put("actionSubject", 1);
        e.put("gpsPrecision", 20);
        // An empty member object under the user's id signs them up.
        e.getJSONObject("members").put(String.valueOf(me.id), new JSONObject());
        return id;
    }
}
