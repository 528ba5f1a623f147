/*
 * Robolectric tests of the event publishing screens, which are reached through `selectType` from
 * the events tab's "mine" title. They cover the on-site, online-race and PK publish screens and
 * the address map, checkpoint, sign-up and group screens beneath them. The tests check validation
 * toasts in the order the screens raise them, and the event JSON the backend keeps in
 * `Store.events`. Helper methods act as a user would. `point` drags the map and presses a button
 * in the pin's window, `time` turns four wheels to now plus some hours, `wheel` turns a dialog's
 * first wheel, `keyboard` commits text through an input connection, and `clickText` taps visible
 * text. `published` finds an event by name, so each test gives its event its own name.
 * `selectType` syncs the device clock and reports a GPS fix before opening anything.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.custom.TitleThreeView;
import com.zenrelio.dl.custom.timeview.TimeView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HdPublishTest {

    @Test
    public void publishWithCheckpointComesBackInMyList() throws Exception {
        Store.User me = TestApp.user("13800138201", "secret1", "发起人");
        Activity main = TestApp.loginAs("13800138201", "secret1");
        Activity type = selectType(main);
        TestApp.click(type, R.id.line_ad);
        // The `line_ad` row of the type chooser opens the on-site publish screen.
        Activity publish = TestApp.follow(type, "HDPublishNActivity", 5);
        TestApp.type(publish, R.id.edit_name, "江边定向跑");

        placeAndTime(publish);
        // `btn_header_right_two` is the publish button on each publish screen.
        TestApp.click(publish, R.id.btn_header_right_two);
        TestApp.idle(1500);

        JSONObject e = published("江边定向跑");
        assertEquals(me.id, e.getIntValue("organizer"));
        JSONArray checks = e.getJSONArray("checks");
        // There is exactly one checkpoint, from the single `btn_check` press in `placeAndTime`.
        assertEquals(1, checks.size());
        assertEquals(e.getJSONObject("startPoint").getString("address"), ((TextView) publish.findViewById(R.id.text_address)).getText().toString());

        // After publishing, a dialog is shown; "取消" dismisses it. The results are then passed back
        // publish → type chooser → main so that main reloads its "mine" list.
        TestApp.inDialog("取消").performClick();
        TestApp.returnResult(publish, type);
        TestApp.returnResult(type, main);
        TestApp.idle(1500);
        ListView list = main.findViewById(R.id.list_hd);
        // The organizer is new, so the list holds only the event just published.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(e.getIntValue("actionId"), ((ActiontItem) list.getAdapter().getItem(0)).actId);
    }

    @Test
    public void publishScreenChecksItsFields() throws Exception {
        Activity publish = newEventScreen("13800138202");
        TestApp.click(publish, R.id.btn_header_right_two);
        // With nothing set, the first check to fail is the start point.
        assertEquals("请设置活动的起点", ShadowToast.getTextOfLatestToast());

        TestApp.click(publish, R.id.line_address);
        Activity map = TestApp.follow(publish, "HDSettingAddressActivity", 5);
        point(map, 0, -60, R.id.btn_start);
        // The checkpoint is only 30 px of panning beyond the start, so it is refused against the
        // 60.0 m minimum; `placeAndTime` pans 120 px, which is accepted.
        point(map, 0, -30, R.id.btn_check);
        assertEquals("与起点的距离没有超过60.0米，请重新设置！", ShadowToast.getTextOfLatestToast());
        point(map, 0, -120, R.id.btn_end);
        clickText(map, "保存");
        TestApp.returnResult(map, publish);

        time(publish, R.id.btn_start_time, 3);
        // The end time of 2 hours from now falls before the 3-hour start, so it is refused and
        // stays unset. That is why the third publish attempt asks for the end time.
        time(publish, R.id.btn_end_time, 2);
        assertEquals("活动结束时间不能早于活动开始时间！", ShadowToast.getTextOfLatestToast());
        TestApp.click(publish, R.id.btn_header_right_two);
        // The name is checked before the end time.
        assertEquals("请输入活动名称!", ShadowToast.getTextOfLatestToast());
        TestApp.type(publish, R.id.edit_name, "倒序时间");
        TestApp.click(publish, R.id.btn_header_right_two);
        assertEquals("请填写活动结束时间！", ShadowToast.getTextOfLatestToast());
        TestApp.idle(500);
        // None of the refused attempts stored an event.
        for (JSONObject x : Store.events.values())
            assertFalse("倒序时间".equals(x.getString("actionName")));
    }

    /** A QR event: a photo picked for its checkpoint is uploaded before publishing; the event names it and gives each point its code. */
    @Test
    public void publishQrEventWithCheckpointPhoto() throws Exception {
        Activity publish = newEventScreen("13800138205");
        TestApp.type(publish, R.id.edit_name, "扫码定向");
        // `radio_barcode` selects the QR sign-in, which is stored as `signType` 1 below.
        TestApp.click(publish, R.id.radio_barcode);
        keyboard(publish, R.id.edit_input_email, "org@example.com");
        placeAndTime(publish);

        TestApp.click(publish, R.id.ll_hd_join);
        Activity join = TestApp.follow(publish, "HDSetJoinActivity", 5);
        TestApp.click(join, R.id.ll_upload_pic);
        Activity points = TestApp.follow(join, "HDPointSwitchActivity", 5);
        ListView list = points.findViewById(android.R.id.list);
        // Clicks row 0 through the list's item click, using a row view built by the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity pic = TestApp.follow(points, "HDSettingPicActivity", 5);
        byte[] photo = "checkpoint photo".getBytes("UTF-8");
        android.net.Uri uri = android.net.Uri.parse("content://media/internal/images/media/7");
        // The content URI is registered with the photo bytes, so the screen reads exactly those
        // bytes when it opens the picked image.
        shadowOf(pic.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(photo));
        TestApp.click(pic, R.id.img_hd_upload_pic);
        // Answers the intent the picture screen started with `RESULT_OK` and the URI, just as an
        // image picker would.
        shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new android.content.Intent().setData(uri));
        TextView done = pic.findViewById(R.id.tv_upload);
        // Polls for up to 60 × 50 ms, about 3 s, until the label reads "图片上传完成".
        for (int i = 0; i < 60 && !"图片上传完成".equals(done.getText().toString()); i++)
            TestApp.idle(50);
        // Presses BACK on each screen and hands its result to its parent, in order: picture →
        // points → sign-up → publish.
        for (Activity[] up : new Activity[][]{{pic, points}, {points, join}, {join, publish}}) {
            up[0].onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            TestApp.returnResult(up[0], up[1]);
        }
        TestApp.click(publish, R.id.btn_header_right_two);
        TestApp.idle(1500);

        JSONObject e = published("扫码定向");
        assertEquals(8, e.getIntValue("actionSubject"));
        assertEquals(1, e.getIntValue("signType"));
        assertEquals("org@example.com", e.getString("mail"));
        JSONObject check = e.getJSONArray("checks").getJSONObject(0);
        // The uploaded file lies under `Store.root`/upload by the name the checkpoint stores, and
        // it must hold the picked bytes.
        assertArrayEquals(photo, java.nio.file.Files.readAllBytes(new java.io.File(Store.root, "upload/" + check.getString("fileName")).toPath()));
        assertFalse(check.getString("signValue").isEmpty());
        // Each point gets its own code, so the start's code differs from the checkpoint's.
        assertFalse(e.getJSONObject("startPoint").getString("signValue").equals(check.getString("signValue")));
    }

    /** The checkpoint photo screen opened without a point: tapping the code image makes a QR code and saves it. */
    @Test
    public void qrCodeMadeWithoutAPointIsSaved() throws Exception {
        java.io.File saved = new java.io.File(com.zenrelio.dl.config.AppConstants.AppSettings.IMAGE_PATH, "barcode.png");
        // The file is deleted first, so a file left by another test cannot pass the check; a
        // missing file has length 0.
        saved.delete();
        // Built with no intent extras, so the screen has no point to make the code for.
        Activity pic = org.robolectric.Robolectric.buildActivity(HDSettingPicActivity.class).setup().get();
        TestApp.click(pic, R.id.img_hd_scan_code);
        assertTrue(saved.length() > 0);
    }

    /** Sign-up settings, "group only", the group picker lists the organizer's groups: the event is stored for the group and only its members see it. */
    @Test
    public void publishForAGroupChosenInThePicker() throws Exception {
        Store.User me = TestApp.user("13800138206", "secret1", "发起人"), member = TestApp.user("13800138207", "secret1", "群友");
        Store.User other = TestApp.user("13800138208", "secret1", "路人");
        // The organizer is added to group 2061; group 2062 has only the member, so the picker
        // should list a single group.
        GroupsJobTest.group(2061, "周末跑团", member, 0).members.put(me.id, 0);
        GroupsJobTest.group(2062, "别的群", member, 0);
        Activity type = selectType(TestApp.loginAs("13800138206", "secret1"));
        TestApp.click(type, R.id.line_ad);
        Activity publish = TestApp.follow(type, "HDPublishNActivity", 5);
        TestApp.type(publish, R.id.edit_name, "群内夜跑");
        placeAndTime(publish);

        TestApp.click(publish, R.id.ll_hd_join);
        Activity join = TestApp.follow(publish, "HDSetJoinActivity", 5);
        TestApp.click(join, R.id.btn_common);
        TestApp.click(join, R.id.btn_group);
        // `btn_common` and `btn_group` exclude each other, so after choosing "group" the first is
        // no longer checked.
        assertFalse(((android.widget.RadioButton) join.findViewById(R.id.btn_common)).isChecked()); // one choice of the two
        TestApp.click(join, R.id.btn_check_group);
        Activity groups = TestApp.follow(join, "HDGroupCheckActivity", 5);
        TestApp.idle(1000);
        ListView list = groups.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Selects the first row through the radio view inside a row built by the adapter.
        list.getAdapter().getView(0, null, list).findViewById(R.id.radi_select).performClick();
        clickText(groups, "确定");
        TestApp.returnResult(groups, join);
        assertEquals("周末跑团", ((TextView) join.findViewById(R.id.btn_check_group)).getText().toString());
        join.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        TestApp.returnResult(join, publish);
        TestApp.click(publish, R.id.btn_header_right_two);
        TestApp.idle(1500);

        JSONObject e = published("群内夜跑");
        // Group-only events are stored with `isPublic` "1", whereas `HdEventTest.publish` sends
        // "0".
        assertEquals("1", e.getString("isPublic"));
        assertEquals(2061, e.getIntValue("groupId"));
        // Fetches the open event list (`listType=0`) for a given user: the group member sees the
        // event, the other user does not.
        String open = server.Backend.baseUrl() + "/activity/ActionList.do?listType=0&userId=";
        assertTrue(HdEventTest.get(open + member.id).contains("群内夜跑"));
        assertFalse(HdEventTest.get(open + other.id).contains("群内夜跑"));
    }

    /** An online race: the screen asks for name, sport and distance; the preview shows it unsaved; publishing stores the race rule. */
    @Test
    public void publishOnlineRaceWithPreview() throws Exception {
        Store.User me = TestApp.user("13800138203", "secret1", "发起人");
        Activity main = TestApp.loginAs("13800138203", "secret1");
        Activity type = selectType(main);
        TestApp.click(type, R.id.line_network_bisai);
        // `line_network_bisai` opens the online race screen, which asks for the name, then the
        // sport, then the distance.
        Activity publish = TestApp.follow(type, "HDPublishOnlineActivity", 5);
        TestApp.click(publish, R.id.btn_header_right_two);
        assertEquals("请输入活动名称!", ShadowToast.getTextOfLatestToast());
        TestApp.type(publish, R.id.edit_name, "线上半马赛");
        TestApp.click(publish, R.id.btn_header_right_two);
        assertEquals("请选择比赛项目!", ShadowToast.getTextOfLatestToast());
        TestApp.click(publish, R.id.btn_bisai_type);
        // Wheel row 2 is stored as `sportId` 3 below.
        wheel(2); // 骑行
        TestApp.click(publish, R.id.radio_ps);
        TestApp.click(publish, R.id.btn_header_right_two);
        assertEquals("请选择比赛距离!", ShadowToast.getTextOfLatestToast());
        TestApp.click(publish, R.id.edit_input_km);
        // Row 1 of the distance wheel is stored as a `distance` of 21000.
        wheel(1); // 半马
        time(publish, R.id.btn_start_time, 2);
        time(publish, R.id.btn_end_time, 5);

        // `btn_header_right_one` opens a preview. The page arrives through `loadDataWithBaseURL`,
        // and nothing is stored yet, as the loop after it checks.
        TestApp.click(publish, R.id.btn_header_right_one);
        Activity preview = TestApp.follow(publish, "WebActivity", 5);
        TestApp.idle(1000);
        String page = shadowOf((android.webkit.WebView) preview.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h1>线上半马赛</h1>"));
        for (JSONObject x : Store.events.values())
            assertFalse("线上半马赛".equals(x.getString("actionName")));

        TestApp.click(publish, R.id.btn_header_right_two);
        // Publishing this screen asks for confirmation and then moves on to the share screen.
        TestApp.inDialog("确定").performClick();
        TestApp.follow(publish, "HDShareActivity", 5);
        JSONObject e = published("线上半马赛");
        assertEquals(me.id, e.getIntValue("organizer"));
        // Online races are stored with `actionSubject` 12 and `winType` 0.
        assertEquals(12, e.getIntValue("actionSubject"));
        assertEquals(3, e.getIntValue("sportId"));
        assertEquals(0, e.getIntValue("winType"));
        assertEquals(21000, e.getIntValue("distance"));

        // under way: the page's button starts a ride
        e.put("startTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 60000)));
        // `published` returns the object held in `Store.events`, so the put above moves the stored
        // start time one minute into the past and the page offers starting the race.
        Activity web = HdEventTest.open(main, HdEventTest.eventsTab(main, true), e.getIntValue("actionId"));
        HdEventTest.pressPageButton(web);
        Activity run = TestApp.follow(web, "OutdoorSportDataActivity", 5);
        // The sport chosen on wheel row 2 opens the tracking screen in the mode shown here.
        assertEquals("骑行模式", ((TextView) run.findViewById(R.id.mode_tip)).getText().toString());
    }

    /** An online race whose rule goes from distance to duration asks for the duration. */
    @Test
    public void onlineRaceSwitchedToDurationAsksForIt() throws Exception {
        TestApp.user("13800138214", "secret1", "发起人");
        Activity type = selectType(TestApp.loginAs("13800138214", "secret1"));
        TestApp.click(type, R.id.line_network_bisai);
        Activity publish = TestApp.follow(type, "HDPublishOnlineActivity", 5);
        TestApp.type(publish, R.id.edit_name, "线上计时赛");
        TestApp.click(publish, R.id.btn_bisai_type);
        wheel(2); // 骑行
        TestApp.click(publish, R.id.radio_ps);
        TestApp.click(publish, R.id.edit_input_km);
        wheel(1); // 半马
        // `radio_time` switches the rule to duration; the distance already chosen does not satisfy
        // it, so the screen asks for a duration.
        TestApp.click(publish, R.id.radio_time);
        TestApp.click(publish, R.id.btn_header_right_two);
        assertEquals("请选择比赛时长!", ShadowToast.getTextOfLatestToast());
    }

    /** A PK race: sport and rule are asked for, the "most times" rule needs a distance; publishing stores them; renamed from its page, they stay. */
    @Test
    public void publishPkRace() throws Exception {
        TestApp.user("13800138204", "secret1", "发起人");
        Activity main = TestApp.loginAs("13800138204", "secret1");
        Activity type = selectType(main);
        TestApp.click(type, R.id.line_network_pk);
        // `line_network_pk` opens the PK screen, which asks for the sport, then the rule, then the
        // distance.
        Activity publish = TestApp.follow(type, "HDPublishPKActivity", 5);
        TestApp.type(publish, R.id.edit_name, "十公里PK");
        TestApp.click(publish, R.id.btn_bisai_type);
        wheel(2); // 骑行
        TestApp.click(publish, R.id.btn_header_right_two);
        assertEquals("请选择比赛规则!", ShadowToast.getTextOfLatestToast());
        TestApp.click(publish, R.id.btn_bisai_rule);
        wheel(0); // 最多次数
        // Rule row 0 ("最多次数") needs a distance, which is stored with `winType` 3.
        TestApp.click(publish, R.id.btn_header_right_two);
        assertEquals("请选择比赛距离!", ShadowToast.getTextOfLatestToast());
        TestApp.click(publish, R.id.edit_input_km);
        // Distance row 7 is stored as 10000, and PK events carry `actionSubject` 11.
        wheel(7); // 10公里
        time(publish, R.id.btn_start_time, 2);
        time(publish, R.id.btn_end_time, 5);
        TestApp.click(publish, R.id.btn_header_right_two);
        TestApp.idle(1500);
        JSONObject e = published("十公里PK");
        assertEquals(11, e.getIntValue("actionSubject"));
        assertEquals(3, e.getIntValue("winType"));
        assertEquals(10000, e.getIntValue("distance"));

        TestApp.inDialog("取消").performClick();
        TestApp.returnResult(publish, type);
        TestApp.returnResult(type, main);
        TestApp.idle(1500);
        Activity edit = editFromPage(main, main.findViewById(R.id.list_hd), e.getIntValue("actionId"), "HDPublishPKActivity");
        TestApp.type(edit, R.id.edit_name, "十公里骑行PK");
        TestApp.click(edit, R.id.btn_header_right_two);
        TestApp.idle(1500);
        // The event is read again by id, because the edit may replace the stored object. The
        // sport, rule and distance must survive the rename.
        e = Store.events.get(e.getIntValue("actionId"));
        assertEquals("十公里骑行PK", e.getString("actionName"));
        assertEquals(3, e.getIntValue("sportId"));
        assertEquals(3, e.getIntValue("winType"));
        assertEquals(10000, e.getIntValue("distance"));
    }

    /** An on-site event renamed from its page: the edit screen, its address row hidden, stores the new name. */
    @Test
    public void editOnSiteEventFromItsPage() throws Exception {
        TestApp.user("13800138212", "secret1", "发起人");
        Activity main = TestApp.loginAs("13800138212", "secret1");
        // This overload keeps `main`, which is needed afterwards to open the event from the "mine"
        // list.
        Activity publish = newEventScreen(main);
        TestApp.type(publish, R.id.edit_name, "湖边定向");
        placeAndTime(publish);
        TestApp.click(publish, R.id.btn_header_right_two);
        TestApp.idle(1500);
        int id = published("湖边定向").getIntValue("actionId");
        TestApp.inDialog("取消").performClick();

        // The edit screen is reached from the event's page menu, opened from the "mine" list.
        Activity edit = editFromPage(main, HdEventTest.eventsTab(main, true), id, "HDPublishNActivity");
        TestApp.type(edit, R.id.edit_name, "湖边夜间定向");
        TestApp.click(edit, R.id.btn_header_right_two);
        TestApp.idle(1500);
        assertEquals("湖边夜间定向", Store.events.get(id).getString("actionName"));
    }

    /** A beacon event: the password its checkpoints are set with is asked for, typed in and stored. */
    @Test
    public void publishBeaconEventWithPassword() throws Exception {
        Activity publish = newEventScreen("13800138209");
        TestApp.type(publish, R.id.edit_name, "蓝牙定向");
        TestApp.click(publish, R.id.radio_bluetooth);
        placeAndTime(publish);
        TestApp.click(publish, R.id.btn_header_right_two);
        // Publishing without the checkpoint password is refused; the password is then typed and
        // stored along with `signType` 2.
        assertEquals("请设置密码，此密码用于设置蓝牙检查点！", ShadowToast.getTextOfLatestToast());
        keyboard(publish, R.id.edit_bluetooth, "8642");
        TestApp.click(publish, R.id.btn_header_right_two);
        TestApp.idle(1500);
        JSONObject e = published("蓝牙定向");
        assertEquals(2, e.getIntValue("signType"));
        assertEquals("8642", e.getString("passwd"));
    }

    /** The address screen's 下一步 opens the checkpoints: the start's text is edited (tapped twice) and a precision picked; the event keeps both. */
    @Test
    public void checkpointTextAndPrecisionAreSaved() throws Exception {
        Activity publish = newEventScreen("13800138210");
        TestApp.type(publish, R.id.edit_name, "改名定向");
        TestApp.click(publish, R.id.line_address);
        Activity map = TestApp.follow(publish, "HDSettingAddressActivity", 5);
        point(map, 0, -60, R.id.btn_start);
        point(map, 0, -120, R.id.btn_check);
        point(map, 0, -120, R.id.btn_end);
        // `btn_end_next` opens the checkpoint list directly from the map, instead of saving.
        TestApp.click(map, R.id.btn_end_next);
        Activity points = TestApp.follow(map, "HDPointSwitchActivity", 5);
        TestApp.click(points, R.id.text_start);
        View edit = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.edit_content);
        ((TextView) edit).setText("南门起点");
        TestApp.inDialog("确定").performClick();
        // `edit` is the field found in the first dialog; reading it after the second tap checks
        // that the saved text is shown again.
        TestApp.click(points, R.id.text_start);
        assertEquals("南门起点", ((TextView) edit).getText().toString());
        TestApp.inDialog("取消").performClick();
        TestApp.click(points, R.id.line_switch);
        View pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TimeView) pw.findViewById(R.id.custom_view_1)).setCurrentItem(1);
        pw.findViewById(R.id.btn_pulley_sure).performClick();
        TestApp.idle(800);
        assertEquals("10 米", ((TextView) points.findViewById(R.id.text_switch)).getText().toString());
        // The same BACK, return, save and times sequence as in `placeAndTime`, so that the point
        // edits reach the publish screen.
        points.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        TestApp.returnResult(points, map);
        clickText(map, "保存");
        TestApp.returnResult(map, publish);
        time(publish, R.id.btn_start_time, 2);
        time(publish, R.id.btn_end_time, 3);
        TestApp.click(publish, R.id.btn_header_right_two);
        TestApp.idle(1500);

        JSONObject e = published("改名定向");
        assertEquals("南门起点", e.getJSONObject("startPoint").getString("address"));
        assertEquals(10, e.getIntValue("gpsPrecision"));
    }

    /** A checkpoint too near the start is refused; the pin's window still offers 检查点 on the map, where a finger taps it once the map is dragged on. */
    @Test
    public void refusedCheckpointWindowStaysUsable() throws Exception {
        Activity publish = newEventScreen("13800138211");
        TestApp.click(publish, R.id.line_address);
        Activity map = TestApp.follow(publish, "HDSettingAddressActivity", 5);
        point(map, 0, -60, R.id.btn_start);
        point(map, 0, -30, R.id.btn_check);
        assertEquals("与起点的距离没有超过60.0米，请重新设置！", ShadowToast.getTextOfLatestToast());
        // Counts the toasts after the refusal, so the tap below can be shown to raise none.
        int toasts = ShadowToast.shownToastCount();
        // The drag starts at a quarter of the map's width and height and moves 200 px right
        // without pressing a button, leaving the pin's window open.
        point(map, 0.25f, 200, 0, 0); // aside from the other tests' points, which the session may still hold
        // `btn_check` is looked up inside the map view, where the pin's window shows it.
        View check = map.findViewById(R.id.bmapView).findViewById(R.id.btn_check);
        int[] at = new int[2];
        check.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The down and up events go through the decor view at the button's centre, so they are
        // hit-tested like a finger rather than handed straight to the button.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            map.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + check.getWidth() / 2f, at[1] + check.getHeight() / 2f, 0));
        TestApp.idle(300);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // After the tap the button is gone from the map, meaning the window closed, and the
        // checkpoint row is shown.
        assertEquals(null, map.findViewById(R.id.bmapView).findViewById(R.id.btn_check)); // taken: the window closed
        assertEquals(View.VISIBLE, map.findViewById(R.id.line_check).getVisibility());
    }

    /** Sign-up settings: a gather time after the event's end is refused; the one set before stays and is published. */
    @Test
    public void refusedGatherTimeKeepsTheEarlierOne() throws Exception {
        Activity publish = newEventScreen("13800138213");
        TestApp.type(publish, R.id.edit_name, "集合定向");
        placeAndTime(publish);
        TestApp.click(publish, R.id.ll_hd_join);
        Activity join = TestApp.follow(publish, "HDSetJoinActivity", 5);
        // The gather time of 1 hour from now is accepted; 5 hours falls after the 3-hour end and
        // is refused.
        time(join, R.id.btn_gather_time, 1);
        String gather = ((TextView) join.findViewById(R.id.btn_gather_time)).getText().toString();
        time(join, R.id.btn_gather_time, 5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("集合时间不能晚于结束时间"));
        join.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        TestApp.returnResult(join, publish);
        TestApp.click(publish, R.id.btn_header_right_two);
        TestApp.idle(1500);
        String marshal = published("集合定向").getString("marshalTime");
        // The gather time is stored as `marshalTime`, and it must still contain the text of the
        // earlier, accepted time.
        assertTrue(gather + " / " + marshal, marshal != null && marshal.contains(gather));
    }

    /** Sign-up settings: a fee typed over the selected fee replaces it. */
    @Test
    public void feeTypedOverTheSelectedFeeReplacesIt() throws Exception {
        Activity publish = newEventScreen("13800138214");
        TestApp.click(publish, R.id.ll_hd_join);
        Activity join = TestApp.follow(publish, "HDSetJoinActivity", 5);
        keyboard(join, R.id.edit_money, "25");
        ((android.widget.EditText) join.findViewById(R.id.edit_money)).selectAll();
        keyboard(join, R.id.edit_money, "30");
        assertEquals("30", ((TextView) join.findViewById(R.id.edit_money)).getText().toString());
    }

    /** The stored event of this name; fails when none was published. */
    private static JSONObject published(String name) {
        // Returns the first match, in map order, and that is the live object held in
        // `Store.events`.
        for (JSONObject x : Store.events.values())
            if (name.equals(x.getString("actionName")))
                return x;
        throw new AssertionError(name + " was not published");
    }

    /** Types as the soft keyboard does: through the focused field's input connection. */
    private static void keyboard(Activity a, int id, String text) {
        View v = a.findViewById(id);
        v.requestFocus();
        // Focus is requested first, then the text is committed with cursor position 1, which puts
        // the cursor after the new text.
        v.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(text, 1);
    }

    /** Turns the first wheel of the shown wheel dialog to the row and confirms. */
    private static void wheel(int row) throws Exception {
        // The wheel lives in the latest dialog; `custom_view_1` is its first wheel and
        // `btn_pulley_sure` confirms.
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TimeView) root.findViewById(R.id.custom_view_1)).setCurrentItem(row);
        root.findViewById(R.id.btn_pulley_sure).performClick();
        TestApp.idle(100);
    }

    /** A new organizer logs in and opens the publish screen of an event on site (定向) from the type chooser. */
    static Activity newEventScreen(String phone) throws Exception {
        // Each call makes the user for this phone, so the phone numbers must differ between tests.
        TestApp.user(phone, "secret1", "发起人");
        return newEventScreen(TestApp.loginAs(phone, "secret1"));
    }

    /** The same from MainActivity, logged in. */
    static Activity newEventScreen(Activity main) throws Exception {
        Activity type = selectType(main);
        TestApp.click(type, R.id.line_ad);
        return TestApp.follow(type, "HDPublishNActivity", 5);
    }

    /** Opens the event from the list, its page's menu, 编辑活动, confirms: the edit screen of that name. */
    private static Activity editFromPage(Activity main, ListView list, int actionId, String screen) throws Exception {
        // Page menu → `btn_edit_hd` → confirm opens the edit screen of the given activity name.
        Activity web = HdEventTest.open(main, list, actionId);
        TestApp.click(web, R.id.btn_header_right);
        TestApp.click(web, R.id.btn_edit_hd);
        TestApp.inDialog("确定").performClick();
        return TestApp.follow(web, screen, 5);
    }

    /** MainActivity, events tab, "mine", the sponsor row: the type chooser. */
    static Activity selectType(Activity main) throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device clock (android.text.format.Time) shows today
        // Reports the fix before the events tab is opened.
        fix(main, 30.25, 120.16);
        main.getWindow().getDecorView().findViewWithTag("tab_hd").performClick();
        TestApp.idle(500);
        ((TitleThreeView) main.findViewById(R.id.title)).rightButtonClick();
        TestApp.idle(1000);
        TestApp.click(main, R.id.linear_sponsor_hd);
        return TestApp.follow(main, "HDSelectTypeActivity", 5);
    }

    /** The device's GPS reports a fix; its time runs ahead of the clock by shift ms (the looper time a test skipped). */
    static long shift;

    /**
     * Reports a GPS fix with 5 m accuracy. Its wall time is the clock plus `shift`, and its
     * elapsed time is the device's elapsed realtime.
     */
    static void fix(Activity a, double lat, double lng) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis() + shift);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) a.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        TestApp.idle(100);
    }

    /** Start, checkpoint and end set on the address map and saved; start and end times 2 and 3 hours on. */
    private static void placeAndTime(Activity publish) throws Exception {
        TestApp.click(publish, R.id.line_address);
        Activity map = TestApp.follow(publish, "HDSettingAddressActivity", 5);
        // Each pan moves the pin on from the last spot: start at -60 px, checkpoint a further 120
        // px, end another 120 px. The times are 2 and 3 hours from now, so the end falls after the
        // start.
        point(map, 0, -60, R.id.btn_start);
        point(map, 0, -120, R.id.btn_check);
        point(map, 0, -120, R.id.btn_end);
        clickText(map, "保存");
        TestApp.returnResult(map, publish);
        time(publish, R.id.btn_start_time, 2);
        time(publish, R.id.btn_end_time, 3);
    }

    /** Pans the map by (dx, dy) pixels, waits for the pin, then presses the role button of its window. */
    private static void point(Activity map, int dx, int dy, int button) throws Exception {
        point(map, 0.5f, dx, dy, button);
    }

    /** The same, the drag starting at this fraction of the map's width and height; button 0 presses none. */
    private static void point(Activity map, float from, int dx, int dy, int button) throws Exception {
        MapView view = map.findViewById(R.id.bmapView);
        // `from` scales both axes; for example, 0.25 starts the drag at a quarter of the map's
        // width and height.
        float x = view.getWidth() * from, y = view.getHeight() * from;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and are sent to the map view itself.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Waits 2 s for the pin's window before a button inside the map view is looked up.
        TestApp.idle(2000);
        if (button != 0)
            view.findViewById(button).performClick();
        TestApp.idle(300);
    }

    /** Opens the time wheels of the button, turns them to now + hours and confirms. */
    private static void time(Activity publish, int button, int hours) throws Exception {
        TestApp.click(publish, button);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = pw.getContentView();
        // Each wheel is set from the shifted calendar, so an hour that passes midnight also moves
        // the day, and the month if needed. Month and day are 0-based rows: January is row 0 and
        // day 1 is row 0.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        ((TimeView) v.findViewById(R.id.custom_view_1)).setCurrentItem(c.get(Calendar.MONTH));
        ((TimeView) v.findViewById(R.id.custom_view_2)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        ((TimeView) v.findViewById(R.id.custom_view_3)).setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        ((TimeView) v.findViewById(R.id.custom_view_4)).setCurrentItem(c.get(Calendar.MINUTE));
        // Confirms the wheels, then waits 800 ms for the choice or its refusal toast.
        v.findViewById(R.id.btn_pulley_sure).performClick();
        TestApp.idle(800);
    }

    private static void clickText(Activity a, String text) {
        // Taps the first visible `TextView` whose text matches exactly, searching depth-first from
        // the decor view; throws if there is none.
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null)
            throw new AssertionError("no " + text);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString()))
            return v;
        // Children are searched in order, and the first match found in a subtree is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
