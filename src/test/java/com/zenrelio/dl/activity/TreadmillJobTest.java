/*
 * Drives the treadmill screen with and without a simulated BLE treadmill. Robolectric shadows
 * stand in for the adapter, device, GATT connection and media player, and the test server's Store
 * receives the saved sessions. The helpers build on each other: treadmill opens the screen,
 * planStage fills one plan stage, treadmillInReach prepares the host, and connected applies short
 * settings, then scans, picks and connects. The tests read the bytes the app writes to the GATT
 * back through hex, feed belt speeds in through report, and record each voice clip the app plays
 * through the media provider lambdas. A speed wheel index i stands for i + 1 km/h: index 1 shows
 * "2", and index 24 is announced as 25.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.telecontrol.tool.BluetoothLeService;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.CalorieUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TreadmillJobTest {

    /**
     * The same address creates the remote device and announces the connection, so both refer to
     * the same GATT.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    /** The treadmill's serial module as the phone sees it: one service with the control characteristic. */
    private static BluetoothGattService treadmillService() {
        // A primary service holding one characteristic, which report later reads back as the first
        // characteristic of the first service.
        BluetoothGattService s = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Read, write and notify are all set so the app can both write commands and receive speed
        // notifications on this one characteristic.
        s.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        return s;
    }

    /** The treadmill reports its belt speed (km/h x 10) in bytes 2-3. */
    private static void report(BluetoothGatt gatt, int speed, int times) throws Exception {
        BluetoothGattCharacteristic c = gatt.getServices().get(0).getCharacteristics().get(0);
        for (int i = 0; i < times; i++) {
            // The speed is split into its high and low byte, so 18 sends AA 01 00 12.
            c.setValue(new byte[]{(byte) 0xAA, 0x01, (byte) (speed >> 8), (byte) speed});
            // The app's registered callback is called directly, as if the treadmill had notified.
            // The 100 ms idle lets the app's handlers run between reports.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
            TestApp.idle(100);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02X", x));
        return s.toString();
    }

    /** Sport tab, 更多, 跑步机: the treadmill screen. */
    static Activity treadmill(Activity main) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.click(main, R.id.text_more);
        Activity minor = TestApp.follow(main, "YunDongMinorActivity", 5);
        TestApp.click(minor, R.id.yundong_menu_paobujipb);
        return TestApp.follow(minor, "TreadmillActivity", 5);
    }

    @Test
    public void clearingThePlanKeepsTheAddStageRow() throws Exception {
        TestApp.user("13900000162", "secret16", "Tim");
        Activity main = TestApp.loginAs("13900000162", "secret16");
        Activity run = treadmill(main);
        TestApp.click(run, R.id.img_add_plan);
        PlanActivity plan = (PlanActivity) TestApp.follow(run, "PlanActivity", 5);
        TestApp.click(plan, R.id.add_plan_item);
        TestApp.click(plan, R.id.clear_away);
        LinearLayout container = plan.findViewById(R.id.plan_container);
        // After one stage is added and the plan is cleared, only the add row itself may remain.
        assertEquals(1, container.getChildCount());
        assertEquals(R.id.add_plan_item, container.getChildAt(0).getId());
    }

    /** A plan stage at 25 km/h without the Bluetooth treadmill: the start announces "two ten five" km. */
    @Test
    public void startAnnouncesTheStageSpeedWithItsTen() throws Exception {
        List<DataSource> played = new ArrayList<DataSource>();
        // The provider is asked once per data source the app prepares, so played keeps the clips
        // in order. MediaInfo(100, 0) gives each clip 100 ms of length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        TestApp.user("13900000164", "secret16", "Tia");
        Activity run = treadmill(TestApp.loginAs("13900000164", "secret16"));
        // Index 24 is 25 km/h, and false keeps the Bluetooth switch off.
        planStage(run, 24, false);

        TestApp.click(run, R.id.text_menu_start);
        // One second of running before the pause is enough for the first clips to be prepared.
        TestApp.idle(1000);
        TestApp.click(run, R.id.text_menu_finish);
        String voices = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/Woman/";
        List<DataSource> expected = new ArrayList<DataSource>();
        // The paths are built the same way as the app's voice folder, so the DataSource values
        // compare equal.
        for (String clip : new String[]{"plan_start_s", "tow", "ten", "five", "km"})
            expected.add(DataSource.toDataSource(voices + clip + ".mp3"));
        // Math.min keeps subList in range when fewer than five clips were played, so the test then
        // fails on the comparison rather than with an exception.
        assertEquals(expected, played.subList(0, Math.min(5, played.size())));
    }

    /** Paused at some seconds, away for a while, back on the screen: the saved session keeps the seconds run. */
    @Test
    public void timeAwayWhilePausedIsNotCounted() throws Exception {
        // Clips only need a length here; nothing is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TestApp.user("13900000165", "secret16", "Tod");
        Activity run = treadmill(TestApp.loginAs("13900000165", "secret16"));
        planStage(run, 5, false);

        TestApp.click(run, R.id.text_menu_start);
        // About two seconds of running before the pause.
        TestApp.idle(2200);
        TestApp.click(run, R.id.text_menu_finish);
        TestApp.idle(100);
        // The timer is read after the pause and before leaving the screen.
        String time = ((TextView) run.findViewById(R.id.text_timekeeping)).getText().toString();
        // Pausing and resuming through instrumentation, with three seconds of idle between,
        // simulates leaving the screen and coming back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(run);
        TestApp.idle(3000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(run);
        TestApp.click(run, R.id.btn_header_right);
        TestApp.idle(1500);
        // The duration the server stored from the save upload.
        int duration = Store.byName("13900000165").runs.get(0).getIntValue("sportRunRecord.duration");
        // Only the seconds field is compared, so a display ending in ":02" needs a duration of 2.
        // This holds while the run stays under a minute.
        assertTrue(time + " saved as " + duration, time.endsWith(String.format(":%02d", duration)));
    }

    /** The host: a phone with BLE on, a treadmill in reach, the app's BLE service bindable. */
    private static BluetoothDevice treadmillInReach() {
        Application app = RuntimeEnvironment.getApplication();
        // Declares BLE support on the shadow package manager.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("DL-RUN 01");
        // Robolectric creates a real service instance, and binding to its component returns that
        // instance's binder to the screen.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent()));
        return device;
    }

    /** A plan of one stage at the speed wheel's index, with or without the Bluetooth treadmill. */
    private static void planStage(Activity run, int speed, boolean bluetooth) throws Exception {
        TestApp.click(run, R.id.img_add_plan);
        PlanActivity plan = (PlanActivity) TestApp.follow(run, "PlanActivity", 5);
        TestApp.click(plan, R.id.add_plan_item);
        TestApp.idle(200);
        ((LinearLayout) plan.findViewById(R.id.plan_container)).getChildAt(0).findViewById(R.id.et_speed).performClick();
        // The wheel dialog's confirm handler is called directly, with speed as the wheel index, so
        // the stage speed becomes index + 1 km/h.
        plan.WheelViewSureOnClickEvent(4, speed, 0, 0);
        if (bluetooth)
            TestApp.click(plan, R.id.switch_bluetooth);
        TestApp.click(plan, R.id.create_train_plan);
        // Creating the plan finishes PlanActivity, and returnResult carries its result to the
        // treadmill screen.
        TestApp.returnResult(plan, run);
    }

    /** Start delay 1 s and 100 ms steps; the scan finds the treadmill, the user picks it and it connects. */
    private static BluetoothGatt connected(Activity run, BluetoothDevice device) throws Exception {
        shortDelayAndSteps(run);
        TestApp.click(run, R.id.img_bluetooth);
        // The adapter's scan callback is fed one result, with RSSI -50 and an empty scan record.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        TestApp.idle(100);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.device_listview)).performItemClick(null, 0, 0);
        TestApp.idle(100);
        // This GATT was created by the app's connect call after the pick.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is added before notifyConnection, so the discovery that follows finds it.
        shadowOf(gatt).addDiscoverableService(treadmillService());
        shadowOf(gatt).notifyConnection(ADDRESS);
        TestApp.idle(200);
        return gatt;
    }

    /** The treadmill settings dialog: start delay down to 1 s, speed steps down to 100 ms. */
    private static void shortDelayAndSteps(Activity run) {
        TestApp.click(run, R.id.img_bluetooth_set);
        Dialog settings = ShadowDialog.getLatestDialog();
        // bt_jian1 is pressed three times and bt_jian2 twice, and button1 then confirms the
        // settings.
        for (int i = 0; i < 3; i++)
            settings.findViewById(R.id.bt_jian1).performClick();
        for (int i = 0; i < 2; i++)
            settings.findViewById(R.id.bt_jian2).performClick();
        settings.findViewById(R.id.button1).performClick();
    }

    @Test
    public void runsAPlanOnABluetoothTreadmillAndSavesIt() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The host is prepared before login, so the BLE service can be bound when the treadmill
        // screen starts.
        BluetoothDevice device = treadmillInReach();
        // the phone's player: every clip plays for 100 ms
        List<DataSource> played = new ArrayList<DataSource>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });

        Store.User u = TestApp.user("13900000161", "secret16", "Tom");
        JSONObject w = new JSONObject();
        w.put("healthType", "01");
        w.put("val", new BigDecimal("60"));
        // This stored value of 60 reappears as the 60f in the calorie check below.
        u.health.put("01", w);
        Activity main = TestApp.loginAs("13900000161", "secret16");
        Activity run = treadmill(main);

        // a plan: one stage of 10 min at 2 km/h, with the Bluetooth treadmill switched on
        TestApp.click(run, R.id.img_add_plan);
        PlanActivity plan = (PlanActivity) TestApp.follow(run, "PlanActivity", 5);
        TestApp.click(plan, R.id.add_plan_item);
        TestApp.idle(200);
        View stage = ((LinearLayout) plan.findViewById(R.id.plan_container)).getChildAt(0);
        stage.findViewById(R.id.et_speed).performClick();
        // Index 1 gives 2 km/h, as the next assert shows.
        plan.WheelViewSureOnClickEvent(4, 1, 0, 0);
        assertEquals("2", ((TextView) stage.findViewById(R.id.et_speed)).getText().toString());
        TestApp.click(plan, R.id.switch_bluetooth);
        TestApp.click(plan, R.id.create_train_plan);
        TestApp.returnResult(plan, run);
        // The Bluetooth icon is visible once the plan has the Bluetooth switch on.
        assertEquals(View.VISIBLE, run.findViewById(R.id.img_bluetooth).getVisibility());

        // treadmill settings: start delay 1 s, 100 ms per speed step
        shortDelayAndSteps(run);

        // connect: the scan finds the treadmill, the user picks it
        TestApp.click(run, R.id.img_bluetooth);
        // Repeats the steps of connected, with asserts in between.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        TestApp.idle(100);
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.device_listview);
        // One scan result gives exactly one row.
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(null, 0, 0);
        TestApp.idle(100);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(treadmillService());
        shadowOf(gatt).notifyConnection(ADDRESS);
        TestApp.idle(200);
        assertEquals("跑步机已连接", ((TextView) run.findViewById(R.id.text_bluetooth_state)).getText().toString());

        // start: the treadmill gets the start command, then steps up to 2 km/h
        TestApp.click(run, R.id.text_menu_start);
        TestApp.idle(100);
        // The first write after start.
        assertEquals("AA0301", hex(shadowOf(gatt).getLatestWrittenBytes()));
        // Two seconds cover the 1 s start delay and the 100 ms speed steps.
        TestApp.idle(2000);
        String voices = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/Woman/";
        // At 2 km/h the clips are the start clip, "tow" and "km", with no "ten" as at 25 km/h.
        assertEquals(Arrays.asList(DataSource.toDataSource(voices + "plan_start_s.mp3"), DataSource.toDataSource(voices + "tow.mp3"),
                DataSource.toDataSource(voices + "km.mp3")), played.subList(0, 3));
        // The toast pairs the current speed x 10 with the target: 15 and 20 before the belt has
        // reported.
        assertEquals("初始化速度：15_20", ShadowToast.getTextOfLatestToast());
        assertEquals("AA0305", hex(shadowOf(gatt).getLatestWrittenBytes()));
        // the belt settles at 1.8 km/h: the app steps up again; at 2.0 it is content
        report(gatt, 18, 4);
        // After four reports of 18 (1.8 km/h), the toast shows 18 against the target 20.
        assertEquals("初始化速度：18_20", ShadowToast.getTextOfLatestToast());
        TestApp.idle(500);
        report(gatt, 20, 6);
        // Six reports of 20 bring no new toast.
        assertEquals("初始化速度：18_20", ShadowToast.getTextOfLatestToast());

        // pause stops the belt; save keeps and uploads the session
        TestApp.click(run, R.id.text_menu_finish);
        TestApp.idle(100);
        // The write after the pause.
        assertEquals("AA0302", hex(shadowOf(gatt).getLatestWrittenBytes()));
        String time = ((TextView) run.findViewById(R.id.text_timekeeping)).getText().toString();
        TestApp.click(run, R.id.btn_header_right);
        TestApp.idle(1500);
        // Saving finishes the screen.
        assertTrue(run.isFinishing());
        JSONObject sent = Store.byName("13900000161").runs.get(0);
        assertEquals("118", sent.getString("actType"));
        int duration = sent.getIntValue("sportRunRecord.duration");
        assertTrue(time, time.endsWith(String.format(":%02d", duration)));
        // The calorie must equal duration times computeRunCalorie for 2 km/h and 60, within 0.01.
        assertEquals(duration * CalorieUtil.computeRunCalorie(2, 60f, 1, 0), sent.getFloatValue("sportRunRecord.calorie"), 0.01);
        List<PaoBuItem> saved = new PaoBuDao(DatabaseHelper.getInstance(run)).queryByUserId(DLApplication.userId);
        assertEquals(duration, saved.get(0).getDuration());
        // The local row's act id is the server's runId, which links the phone copy to the upload.
        assertEquals(sent.getIntValue("runId"), saved.get(0).getAct_id());
    }

    /** The treadmill refuses the start command: the app tries again after the start delay, not at once without end. */
    @Test
    public void aRefusedStartIsTriedAgainAfterTheStartDelay() throws Exception {
        BluetoothDevice device = treadmillInReach();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TestApp.user("13900000166", "secret16", "Toby");
        Activity run = treadmill(TestApp.loginAs("13900000166", "secret16"));
        // Index 1 (2 km/h), with the Bluetooth treadmill switched on.
        planStage(run, 1, true);
        BluetoothGatt gatt = connected(run, device);

        // writes fail: after the start, nothing more is due at once
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        TestApp.click(run, R.id.text_menu_start);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Queued main-looper tasks run one at a time, capped at 1000. If the app re-posted the
        // start with no delay, the looper would never go idle, so the cap ends the loop and the
        // assert fails instead of hanging.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++)
            looper.runOneTask();
        assertTrue("the start is written again and again at once", looper.isIdle());
        // writes work again: the next try, 1 s on, starts the treadmill
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
        // 1100 ms passes the 1 s start delay, so the retry is due.
        TestApp.idle(1100);
        assertEquals("AA0301", hex(shadowOf(gatt).getLatestWrittenBytes()));
    }

    @Test
    public void pausingWhileTheBeltStepsUpSendsNoMoreSpeedSteps() throws Exception {
        BluetoothDevice device = treadmillInReach();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TestApp.user("13900000163", "secret16", "Ted");
        Activity run = treadmill(TestApp.loginAs("13900000163", "secret16"));

        // a plan stage at 10 km/h with the Bluetooth treadmill; start delay 1 s, 100 ms per step
        planStage(run, 9, true);
        // Index 9 from planStage is 10 km/h.
        BluetoothGatt gatt = connected(run, device);

        // start: the belt steps up from 1.5 towards 10 km/h; pause half way through stops it for good
        TestApp.click(run, R.id.text_menu_start);
        // 1.5 s covers the start delay and several 100 ms steps.
        TestApp.idle(1500);
        assertEquals("AA0305", hex(shadowOf(gatt).getLatestWrittenBytes()));
        TestApp.click(run, R.id.text_menu_finish);
        TestApp.idle(100);
        assertEquals("AA0302", hex(shadowOf(gatt).getLatestWrittenBytes()));
        TestApp.idle(500);
        // Another 500 ms would allow five more 100 ms steps, yet the last write is still the
        // pause.
        assertEquals("AA0302", hex(shadowOf(gatt).getLatestWrittenBytes()));
        // start again and pause within the start delay: the belt is not stepped up after the pause
        TestApp.click(run, R.id.text_menu_start);
        // The pause comes at 500 ms, inside the 1 s start delay.
        TestApp.idle(500);
        TestApp.click(run, R.id.text_menu_finish);
        TestApp.idle(1500);
        // 1500 ms passes the point where the delayed start would have acted, and the last write is
        // still the pause.
        assertEquals("AA0302", hex(shadowOf(gatt).getLatestWrittenBytes()));
    }
}
