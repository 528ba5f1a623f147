/*
 * Simulates a Bluetooth LE scale and the backend to drive the health-scale flows. These cover
 * weighing from the find tab, buying a scale, setting an aim weight, reading it back on the next
 * start, and the connect page's height prompt. `scaleInRange` prepares the host: adapter, named
 * device, GATT service and bound `BluetoothLeService`. It must run before the app scans. `stepOn`
 * then plays the scale's side once the app has started a scan. `tab`, `wheel` and `height` are
 * shared with the other scale tests: they open a tab's fragment, confirm a wheel dialog, and put a
 * height on file in the backend.
 */
package com.zenrelio.dl.healthscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.activity.HealthScalesFragment;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.model.HealthScaleSql;
import com.zenrelio.dl.service.BluetoothLeService;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class WeighJobTest {

    /** The host's part: a BLE adapter that is on, and a scale named VScale in range offering the scale's read and write characteristics. */
    public static BluetoothDevice scaleInRange(String address) {
        Application app = RuntimeEnvironment.getApplication();
        // Declaring BLE support keeps the app from treating the device as having no LE.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice scale = adapter.getRemoteDevice(address);
        // The device's name is set to VScale here, before any scan reports it.
        shadowOf(scale).setName("VScale");
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("1a2ea000-75b9-11e2-be05-0002a5d5c51b"), 0);
        // Properties 0x12 are READ | NOTIFY, with read permission, so readings come in as
        // notifications. The second characteristic has property 0x08, WRITE, with permission 16,
        // write.
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("1a2ea400-75b9-11e2-be05-0002a5d5c51b"), 0x12, 1));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("29f11080-75b9-11e2-8bf6-0002a5d5c51b"), 0x08, 16));
        // The service only becomes discoverable once the app opens a GATT connection to this
        // device.
        shadowOf(scale).setGattConnectionInterceptor(g -> shadowOf(g).addDiscoverableService(service));
        // Gives every media source 300 ms of duration, so sounds the app plays can prepare under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        BluetoothLeService le = Robolectric.setupService(BluetoothLeService.class);
        // Binding to `BluetoothLeService` returns this prepared instance's binder instead of
        // starting a new service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), le.onBind(null));
        return scale;
    }

    /** The scale, once the app scans: advertises, accepts the connection, and notifies a reading (impedance and weight in tenths, its id 591A9510). */
    public static void stepOn(BluetoothDevice scale, float kg, int ohm) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Requires the app to have a running single LE scan; otherwise there is no callback to
        // call. RSSI is -50 and the scan record is empty.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(scale, -50, new byte[0]);
        TestApp.idle(300);
        // Uses the first GATT that the app opened to this device; the app must have connected
        // during the idle above.
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(scale.getAddress());
        TestApp.idle(300);
        BluetoothGattCharacteristic read = gatt.getServices().get(0).getCharacteristic(UUID.fromString("1a2ea400-75b9-11e2-be05-0002a5d5c51b"));
        // Impedance and weight are written in tenths as four hex digits each. At 70 kg and 450 ohm
        // this gives 4500 = 1194 and 700 = 02BC, twelve bytes in all.
        read.setValue(hex(String.format("0000%04X%04X0000591A9510", ohm * 10, Math.round(kg * 10))));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
    }

    /**
     * Turns each pair of hex digits into one byte. A trailing odd character is dropped; a non-hex
     * pair throws `NumberFormatException`.
     */
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /**
     * Clicks the tab with this tag, waits 300 ms, and returns the view of the first attached
     * fragment of `type`. It throws `AssertionError` if none is attached.
     */
    public static View tab(Activity main, String tag, Class<? extends Fragment> type) throws Exception {
        main.findViewById(R.id.view_tab).findViewWithTag(tag).performClick();
        TestApp.idle(300);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks item index on the open wheel dialog's first wheel and confirms. */
    static void wheel(int index) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // A negative index leaves the wheel at its current item, so the dialog confirms its
        // default.
        if (index >= 0)
            ((TimeView) d.findViewById(R.id.custom_view_1)).setCurrentItem(index);
        d.findViewById(R.id.btn_pulley_sure).performClick();
    }

    @Test
    public void weighOnTheScaleFromTheFindTab() throws Exception {
        Store.User user = TestApp.user("13900000221", "scale22", "Weigher");
        BluetoothDevice scale = scaleInRange("C8:FD:19:00:22:01");
        Activity main = TestApp.loginAs("13900000221", "scale22");
        View find = tab(main, "tab_find", HealthScalesFragment.class);

        // No height on file: the personal data page comes first.
        find.findViewById(R.id.linear_weigh).performClick();
        // Pausing the main screen here lets the `callActivityOnResume` later run the tab's
        // refresh, as happens when returning to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        Activity data = TestApp.follow(main, "HealthScalePersonalDataActivity", 5);
        TestApp.click(data, R.id.edt_height);
        wheel(120); // 115 cm + 120 half-centimetres = 175 cm
        TestApp.click(data, R.id.edt_birthday_year);
        wheel(-1); // the wheel's 1988-8-8
        data.findViewById(R.id.checkbox_sex_boy).performClick();
        // The two checkboxes exclude each other, so the last one clicked is the one saved: "0".
        data.findViewById(R.id.checkbox_sex_girl).performClick(); // changed her mind: the sex saved is 女 (0)
        TestApp.click(data, R.id.btn_sure);
        TestApp.idle(1500);
        assertTrue(data.isFinishing());
        assertEquals("0", user.sex);
        // Height is kept under health type "00". `stripTrailingZeros` makes 175.0 compare as
        // "175".
        assertEquals("175", user.health.get("00").getBigDecimal("val").stripTrailingZeros().toPlainString());
        TestApp.finished(data, main);

        // First use: the shop page; the user already has a scale.
        Activity shop = TestApp.follow(main, "HealthScaleShopActivity", 5);
        TestApp.click(shop, R.id.healthscaleshow_have);
        Activity connect = TestApp.follow(shop, "HealthScaleConnectActivity", 5);
        Activity prompt = TestApp.follow(connect, "HealthScalePromptActivity", 5);
        prompt.onBackPressed();
        TestApp.finished(prompt, connect);
        // The idle gives the connect page time to bind the service and start the scan that
        // `stepOn` needs.
        TestApp.idle(2000);

        stepOn(scale, 70.0f, 450);
        Activity report = TestApp.follow(connect, "HealthScaleMainActivity", 5);
        TestApp.idle(1500);

        HealthBean.HealthDailyBean stored = new HealthScaleSql(DatabaseHelper.getInstance(main)).getHealthDaily();
        assertEquals(70.0f, stored.weight, 0.01f);
        // Body fat is only checked to be plausible. The tests below compare it with what was
        // uploaded and displayed, so all three stay in step.
        assertTrue("body fat " + stored.bodyFat, stored.bodyFat > 5 && stored.bodyFat < 40);
        assertEquals(1, user.dayReports.size());
        assertEquals(String.valueOf(stored.bodyFat), user.dayReports.get(0).getString("bodyFat"));
        // A positive report id means the upload's id was stored back on the local record.
        assertTrue(stored.reportId > 0);
        report.finish();

        // Back on the tab: the new weighing is shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestApp.idle(300);
        assertEquals("70.0", ((TextView) find.findViewById(R.id.text_number_kg)).getText().toString());
        assertEquals(String.valueOf(stored.bodyFat), ((TextView) find.findViewById(R.id.text_fat)).getText().toString());
    }

    @Test
    public void buyAScaleFromTheFindTabWithoutABrowser() throws Exception {
        TestApp.user("13900000222", "scale22", "Buyer");
        Activity main = TestApp.loginAs("13900000222", "scale22");
        View find = tab(main, "tab_find", HealthScalesFragment.class);
        // With activity checking on, a link that no installed app can open fails to start, so the
        // app has to fall back to its own `WebActivity`.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app on the device views web links
        find.findViewById(R.id.text_health_scales_shop).performClick();
        Activity web = TestApp.follow(main, "WebActivity", 5);
        assertEquals("https://www.vendor.example/dlweb/shopping/index.htm?ver=888",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** The user's height as the backend holds it after the personal data page. */
    static void height(Store.User user, int cm) {
        com.alibaba.fastjson.JSONObject h = new com.alibaba.fastjson.JSONObject();
        h.put("healthType", "00");
        h.put("val", new java.math.BigDecimal(cm));
        // The time of the height record is the moment of the call.
        h.put("recordTime", new java.util.Date());
        user.health.put("00", h);
    }

    @Test
    public void theAimWeightSetAfterWeighingIsReadBackOnTheNextStart() throws Exception {
        Store.User user = TestApp.user("13900000227", "scale22", "Aimer");
        height(user, 175);
        BluetoothDevice scale = scaleInRange("C8:FD:19:00:22:07");
        Activity main = TestApp.loginAs("13900000227", "scale22");
        tab(main, "tab_find", HealthScalesFragment.class).findViewById(R.id.linear_weigh).performClick();
        Activity shop = TestApp.follow(main, "HealthScaleShopActivity", 5);
        TestApp.click(shop, R.id.healthscaleshow_have);
        Activity connect = TestApp.follow(shop, "HealthScaleConnectActivity", 5);
        Activity prompt = TestApp.follow(connect, "HealthScalePromptActivity", 5);
        prompt.onBackPressed();
        TestApp.finished(prompt, connect);
        TestApp.idle(2000);
        stepOn(scale, 70.0f, 450);
        Activity report = TestApp.follow(connect, "HealthScaleMainActivity", 5);
        TestApp.idle(1500);

        // The aim: 65.0 kg on the four digit wheels, confirmed, and handed back to the report.
        TestApp.click(report, R.id.HealthScaleMain_purposeweihgt_btn);
        Activity aim = TestApp.follow(report, "HealthScaleWeightActivity", 3);
        TestApp.click(aim, R.id.healthscaleweight_set);
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The four wheels hold one digit each, read 0, 6, 5 and 0 as 065.0, which is 65.0 kg.
        int[] digits = {0, 6, 5, 0};
        int[] ids = {R.id.HealthScaleSetWeight_setbar_wv1, R.id.HealthScaleSetWeight_setbar_wv2, R.id.HealthScaleSetWeight_setbar_wv3, R.id.HealthScaleSetWeight_setbar_wv4};
        for (int i = 0; i < 4; i++)
            ((com.zenrelio.dl.healthscale.widget.WheelView) wheels.findViewById(ids[i])).setSeletion(digits[i]);
        wheels.findViewById(R.id.HealthScaleSetWeight_btn).performClick();
        assertEquals("65.0", ((TextView) aim.findViewById(R.id.healthscaleweight_set)).getText().toString());
        TestApp.click(aim, R.id.healthscaleweight_sure);
        // The aim screen hands its result back to the report screen, which uploads the aim.
        TestApp.returnResult(aim, report);
        TestApp.idle(1000);
        // The aim weight is kept under health type "15".
        assertEquals(65.0, user.health.get("15").getDoubleValue("val"), 0.001);

        // The next start: the app logs in again in the background and asks for the aim weight, which it keeps on the device.
        report.finish();
        // Destroying the main screen before `AppStart.launch` makes the next start go through the
        // background login again.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        Activity again = TestApp.follow(com.zenrelio.dl.AppStart.launch(0), "MainActivity", 10);
        TestApp.idle(2000);
        // Two logins: the explicit one and the background one on restart.
        assertEquals(2, user.logins);
        assertEquals("65.0", new com.zenrelio.dl.database.UserDao(DatabaseHelper.getInstance(again)).getFirstUser().aimWeight);
    }

    @Test
    public void theAimScreenComparesAWeighingWithTheBestRangeAndKeepsItsAim() throws Exception {
        TestApp.user("13900000228", "scale22", "Gapper");
        TestApp.loginAs("13900000228", "scale22");
        HealthBean.HealthDailyBean weighing = new HealthBean.HealthDailyBean();
        // 64.2 / 60.0 = 1.07.
        weighing.weight = 64.2f; // 7 % over a standard of 60.0: in the normal range, 1.2 kg over the best one
        weighing.standardWeight = 60.0f;
        weighing.aimWeight = 65.1f;
        android.content.Intent open = new android.content.Intent(RuntimeEnvironment.getApplication(), com.zenrelio.dl.healthscale.activity.HealthScaleWeightActivity.class);
        // The weighing is passed in the "dailyBean" extra. Its aim of 65.1 is what the set button
        // shows once the wheels are confirmed.
        Activity aim = Robolectric.buildActivity(com.zenrelio.dl.healthscale.activity.HealthScaleWeightActivity.class, open.putExtra("dailyBean", weighing)).setup().get();
        assertEquals("您的体重属于正常范围, 要达到最佳范围, 还需要减少 1.2 公斤。", ((TextView) aim.findViewById(R.id.HealthScaleWeight_info)).getText().toString());

        TestApp.click(aim, R.id.healthscaleweight_set); // the wheels open on the aim, which is confirmed as it is
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.HealthScaleSetWeight_btn).performClick();
        assertEquals("65.1", ((TextView) aim.findViewById(R.id.healthscaleweight_set)).getText().toString());

        // Opened without a weighing, the diet advice still opens, for a body fat of 0 (no reading).
        Activity bare = Robolectric.buildActivity(com.zenrelio.dl.healthscale.activity.HealthScaleWeightActivity.class).setup().get();
        TestApp.click(bare, R.id.HealthScaleWeight_advice);
        String url = shadowOf(bare).getNextStartedActivity().getStringExtra("urlStr");
        assertTrue(url, url.matches(".*/health/dietaryAdvice/\\d+/0/.*"));
    }

    /** No height on file when the connect page opens: it stays, its dialog leads to the personal data page, and the height given there starts the scan. */
    @Test
    public void theConnectPageAsksForTheHeightAndThenScans() throws Exception {
        TestApp.user("13900000229", "scale22", "Asker");
        scaleInRange("C8:FD:19:00:22:09");
        TestApp.loginAs("13900000229", "scale22");
        // Built directly, so no earlier screen has collected a height.
        Activity connect = Robolectric.buildActivity(com.zenrelio.dl.healthscale.activity.HealthScaleConnectActivity.class).setup().get();
        assertFalse(connect.isFinishing());
        TestApp.inDialog(connect.getString(R.string.common_fill_values)).performClick();
        Activity data = TestApp.follow(connect, "HealthScalePersonalDataActivity", 5);
        TestApp.click(data, R.id.edt_height);
        wheel(120); // 175 cm
        TestApp.click(data, R.id.edt_birthday_year);
        wheel(-1);
        TestApp.click(data, R.id.btn_sure);
        TestApp.idle(1500);
        // Returning the personal data result is what makes the connect page start its scan; the
        // page stays open throughout.
        TestApp.returnResult(data, connect);
        TestApp.idle(2000);
        assertFalse(connect.isFinishing());
        assertNotNull(shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback());
    }
}
