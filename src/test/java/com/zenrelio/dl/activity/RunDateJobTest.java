/*
 * Covers run dates between two users through shared helpers. inviteScreen reaches the invite
 * screen from the contacts menu, and messages goes on from there to the run-date messages.
 * accepted runs the central sequence on one device: amy invites ben, logs out, ben logs in and
 * accepts. Later tests start from its returned screens and from runDate, the single date the store
 * kept. received writes invitations straight into the local database so the messages screen can be
 * tested by their age. device borrows OutdoorRunJobTest's helpers for the run-together test, and
 * endServices closes them after every test.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import android.content.ComponentName;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenrelio.dl.service.YuePaoMessageService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.Store;
import com.zenrelio.dl.mode.YPMsgItem;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.YuePaoListDao;
import com.zenrelio.dl.tools.FormatUtils;

/** Invite a friend (or a runner found by search) to a run date, the friend answers it; then they run together. */
@RunWith(RobolectricTestRunner.class)
public class RunDateJobTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own helper.
     */
    final OutdoorRunJobTest device = new OutdoorRunJobTest();

    @org.junit.After
    public void endServices() throws Exception {
        // This runs after every test, including those that never call device.runServices.
        device.endServices();
    }

    /** Contacts menu, "发起约跑": the friends to invite. */
    static Activity inviteScreen(Activity main) throws Exception {
        Activity a = FriendsJobTest.contacts(main);
        // The menu is a popup window, and the fifth child of its content view (index 4) is
        // clicked.
        a.findViewById(R.id.img_menu).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(4).performClick();
        a = TestApp.follow(a, "AboutToRunInviteFriendsActivity", 3);
        TestApp.idle(800);
        return a;
    }

    @Test
    public void friendIsInvitedAndAcceptsTheRunDate() throws Exception {
        Store.User amy = TestApp.user("13700000061", "secret1", "Amy");
        Store.User ben = TestApp.user("13700000062", "secret2", "Ben");
        Activity messages = accepted(amy, ben)[1];
        assertEquals(ben.id, runDate(amy).getIntValue("userId2"));
        Intent run = shadowOf(messages).getNextStartedActivity();
        assertEquals(OutdoorSportYuepaoMapActivity.class.getName(), run.getComponent().getClassName());
        ListView list = messages.findViewById(R.id.listView_message);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已同意", ((TextView) row.findViewById(R.id.text_status)).getText().toString());
    }

    /** A runner near by is a marker on the invite screen's map; "加为好友" on its card makes the two friends. */
    @Test
    public void nearbyRunnerIsAddedAsFriendFromTheMap() throws Exception {
        Store.User kim = TestApp.user("13700000081", "secret1", "Kim");
        Store.User lee = TestApp.user("13700000082", "secret2", "Lee");
        // Adding 500 / 111195 degrees of latitude places lee about 500 m north, since one degree
        // of latitude is about 111,195 m on a mean Earth sphere. The tap below uses the same
        // coordinates.
        HdResultsTest.post("/userGps/UploadGpsInfo.do", "userId", lee.id, "latitude", 39.9 + 500 / 111195.0, "longitude", 116.4);
        Activity main = TestApp.loginAs("13700000081", "secret1");
        HdPublishTest.fix(main, 39.9, 116.4);
        Activity a = inviteScreen(main);
        TestApp.click(a, R.id.btn_dl_dlfriends);
        TestApp.idle(1000);
        // The tap lands on lee's marker position on the map view, which opens the card holding
        // "加为好友".
        TestApp.tap(a.findViewById(R.id.bmapView), new com.amap.api.maps.model.LatLng(39.9 + 500 / 111195.0, 116.4));
        TestApp.inDialog("加为好友").performClick();
        TestApp.idle(500);
        // Only kim's side of the friendship is checked.
        assertTrue(Store.friendsOf(kim.id).containsKey(lee.id));
    }

    /** The invite screen's run-date messages entry: the messages screen. */
    static Activity messages(Activity main) throws Exception {
        Activity a = inviteScreen(main);
        // The messages entry lives in a header view of the friend list. Header rows without
        // lin_yuepaomsg return null and are skipped.
        ListView header = ((PullToRefreshListView) a.findViewById(R.id.freind_list)).getRefreshableView();
        for (int i = 0; i < header.getHeaderViewsCount(); i++) {
            View entry = header.getAdapter().getView(i, null, header).findViewById(R.id.lin_yuepaomsg);
            if (entry != null)
                entry.performClick();
        }
        Activity messages = TestApp.follow(a, "YPMessageActivity", 3);
        return messages;
    }

    /** Friends amy and ben; amy invites ben from the contacts menu, ben logs in on this device and accepts. Returns ben's main screen and run-date messages. */
    static Activity[] accepted(Store.User amy, Store.User ben) throws Exception {
        // Friendship is stored in both directions, so the invite list and the answer both see it.
        Store.friendsOf(amy.id).put(ben.id, "");
        Store.friendsOf(ben.id).put(amy.id, "");

        Activity main = TestApp.loginAs(amy.userName, "secret1");
        Activity a = inviteScreen(main);
        ((ViewGroup) a.findViewById(R.id.title)).getChildAt(1).performClick(); // "my friends"
        TestApp.idle(500);
        ListView friends = ((PullToRefreshListView) a.findViewById(R.id.freind_list)).getRefreshableView();
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            TextView name = row.findViewById(R.id.text_name);
            // Rows without a name view are skipped, and only ben's row has its invite button
            // pressed.
            if (name != null && ben.nickName.equals(name.getText().toString()))
                row.findViewById(R.id.btn_invite).performClick();
        }
        Activity date = TestApp.follow(a, "AboutToRunActivity", 3);
        // The date screen names the invitee.
        assertEquals(ben.nickName, ((TextView) date.findViewById(R.id.tv_near_name)).getText().toString());
        TestApp.type(date, R.id.edt_send_content, "明早六点公园见");
        TestApp.click(date, R.id.btn_send);
        TestApp.idle(500);

        // Ben logs in on this device and answers from the run-date messages.
        main = TestApp.login(TestApp.logout(main), ben.userName, "secret2");
        TestApp.idle(1000);
        Activity messages = messages(main);
        ListView list = messages.findViewById(R.id.listView_message);
        // Ben's messages hold exactly one row, amy's invitation. The visible operates block shows
        // it is still open for an answer.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(amy.nickName, ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.operates).getVisibility());
        TestApp.onTop(YPMessageActivity.class);
        row.findViewById(R.id.receive).performClick();
        TestApp.idle(1000);
        // Index 0 is ben's main screen and index 1 is the messages screen. Callers read the map
        // activity that accepting started from index 1.
        return new Activity[]{main, messages};
    }

    /** The one run date the backend keeps from amy. */
    static com.alibaba.fastjson.JSONObject runDate(Store.User amy) {
        // Exactly one stored date from amy is required: a second match fails assertNull, and no
        // match fails assertNotNull.
        com.alibaba.fastjson.JSONObject found = null;
        for (com.alibaba.fastjson.JSONObject d : Store.runDates.values())
            if (d.getIntValue("userId") == amy.id) {
                assertNull(found);
                found = d;
            }
        assertNotNull(found);
        return found;
    }

    /** "查找多友": runners found by sex and age range (friendQueryAll.do), one invited from the results. */
    @Test
    public void runnersAreFoundBySexAndAgeAndInvited() throws Exception {
        // Gia is sex "0" and 25 years old, Hal is sex "1" and 25, and Ivy is sex "0" and 45. Only
        // Gia matches both the chosen sex and the 20-30 range, so one result row is expected.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        TestApp.user("13700000066", "secret1", "Fay");
        Store.User gia = TestApp.user("13700000067", "secret2", "Gia");
        Store.User hal = TestApp.user("13700000068", "secret3", "Hal");
        Store.User ivy = TestApp.user("13700000069", "secret4", "Ivy");
        gia.sex = "0";
        gia.brithYear = year - 25;
        hal.sex = "1";
        hal.brithYear = year - 25;
        ivy.sex = "0";
        ivy.brithYear = year - 45;
        Activity a = inviteScreen(TestApp.loginAs("13700000066", "secret1"));
        TestApp.click(a, R.id.btn_dl_findfriends);
        Activity find = TestApp.follow(a, "YPFindFriendsActivity", 3);
        TestApp.idle(300);
        TestApp.click(find, R.id.lin_sex);
        wheel(1); // 女
        TestApp.click(find, R.id.lin_age);
        wheel(2); // 20-30
        TestApp.click(find, R.id.submit);
        Activity results = TestApp.follow(find, "FindFriendYPResultActivity", 3);
        TestApp.idle(500);
        ListView list = ((PullToRefreshListView) results.findViewById(R.id.listview_result)).getRefreshableView();
        // Header and footer views are excluded from the count, and the first data row sits at the
        // index equal to the header count.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(1, rows);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Gia", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        row.findViewById(R.id.btn_invite).performClick();
        Activity date = TestApp.follow(results, "AboutToRunActivity", 3);
        assertEquals("Gia", ((TextView) date.findViewById(R.id.tv_near_name)).getText().toString());
    }

    private static void wheel(int row) {
        // wheel sets the TimeView in the latest dialog to the given item index and presses that
        // dialog's confirm button.
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((com.zenrelio.dl.custom.timeview.TimeView) root.findViewById(R.id.custom_view_1)).setCurrentItem(row);
        root.findViewById(R.id.btn_pulley_sure).performClick();
    }

    /**
     * Bob, who accepted, runs together with amy. Amy's phone is played by the chat replacement's server
     * interface, carrying what her app's YuePaoMessageService sends; the device runs the service bob's map binds.
     * Bob's status reaches her account; later both uploads show in bob's run-together result (match records).
     */
    @Test
    public void acceptedFriendsRunTogetherAndCompare() throws Exception {
        // Every media source reports a 300 ms duration with no preparation delay, so any sound
        // played during the run can prepare and finish.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User amy = TestApp.user("13700000071", "secret1", "Ann");
        Store.User bob = TestApp.user("13700000072", "secret2", "Bob");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Binding to YuePaoMessageService returns the binder of a service built by Robolectric, so
        // the map's bind gets a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YuePaoMessageService.class),
                Robolectric.buildService(YuePaoMessageService.class).create().get().onBind(null));
        Activity[] screens = accepted(amy, bob);
        // Accepting started the map activity. It is built here from that same intent so it keeps
        // the date's extras.
        Intent run = shadowOf(screens[1]).getNextStartedActivity();
        device.runServices(); // the services started and stopped before the run
        Activity map = Robolectric.buildActivity(OutdoorSportYuepaoMapActivity.class, run).setup().get();
        TestApp.idle(1500);
        View friend = map.findViewById(R.id.friend_run_data);
        assertEquals("Ann", ((TextView) friend.findViewById(R.id.text_name)).getText().toString());

        // The stored date's dateId serves as the runningID in chat messages and as the actId of
        // the uploaded runs.
        String runningId = String.valueOf(runDate(amy).getIntValue("dateId"));
        EMMessage status = EMMessage.createSendMessage(EMMessage.Type.CMD);
        status.addBody(new CmdMessageBody("action1"));
        status.setReceipt(String.valueOf(bob.id));
        // Key/value pairs are stored flat, and the loop below takes them two at a time.
        // runningTime 300 s is expected as 00:05:00, and the distance is shown as sent.
        String[] kv = {"type", "YPMSG", "nickName", "Ann", "userID", String.valueOf(amy.id), "runningID", runningId,
                "runningTime", "300", "runningDistance", "1.25", "runningSpeed", "15.0", "runningCalorie", "80.5",
                "runningAltitude", "10", "runningLatitude", "22.54", "runningLongitude", "114.05", "runningDirection", "90"};
        for (int i = 0; i < kv.length; i += 2)
            status.setAttribute(kv[i], kv[i + 1]);
        // The status goes out from amy's account on the chat server, as her phone would send it.
        EMChatManager.sendFromServer(String.valueOf(amy.id), status);
        TestApp.idle(300);
        assertEquals("1.25", ((TextView) friend.findViewById(R.id.text_distance)).getText().toString());
        assertEquals("00:05:00", ((TextView) friend.findViewById(R.id.text_duration)).getText().toString());

        // Bob runs 200 m; his service sends his status to Ann's account every 3 s.
        device.walk(map, 21, 0, 10);
        TestApp.idle(3500);

        map.findViewById(R.id.menu_stop).performClick();
        TestApp.inDialog("确定").performClick();
        Activity result = TestApp.follow(map, "CompetitionResultActivity", 3);
        // Ann's 1.25 km beats bob's walk of about 200 m.
        assertEquals("Ann赢了", ((TextView) result.findViewById(R.id.competition_verdict)).getText().toString());
        // The run is uploaded as a run-together record of this run date.
        TestApp.idle(500);
        assertEquals(1, bob.runs.size());
        assertEquals(runningId, bob.runs.get(0).getString("actId"));
        assertEquals("1", bob.runs.get(0).getString("actType"));
        // totalKm holds meters, so it is divided by 1000. Only a lower bound of 0.15 km is
        // asserted, not an exact distance.
        double km = bob.runs.get(0).getDoubleValue("sportRunRecord.totalKm") / 1000;
        assertTrue("km " + km, km > 0.15);
        String sent = null, end = null;
        // Reflection reads EMChatManager's static accounts map and the undelivered list of amy's
        // account. That list holds what bob's service sent to her, and the last YPMSG found sets
        // sent.
        java.util.Map<?, ?> chat = org.robolectric.util.ReflectionHelpers.getStaticField(EMChatManager.class, "accounts");
        for (EMMessage m : org.robolectric.util.ReflectionHelpers.<java.util.List<EMMessage>>getField(chat.get(String.valueOf(amy.id)), "undelivered"))
            if ("YPMSG".equals(m.getStringAttribute("type")))
                sent = m.getStringAttribute("runningDistance");
            else if ("yuepao".equals(m.getStringAttribute("type")) && "YPJS".equals(m.getStringAttribute("action")))
                end = m.getStringAttribute("runningID"); // bob's end of run, for "对方已经完成比赛" on her phone
        // The distance in bob's last status, formatted to two decimals in the default locale, must
        // equal his uploaded km.
        assertEquals(String.format("%.2f", km), sent);
        assertEquals(runningId, end);

        // Ann's phone uploads her run of the date; bob opens his match records and the run-together result.
        RankJobTest.run(amy, new java.util.Date(), 1250, 300);
        amy.runs.get(0).put("actId", runningId);
        amy.runs.get(0).put("actType", "1");
        Activity main = screens[0];
        TestApp.allowEmbeddedActivities();
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_sport_record);
        // The embedded activity under key "2" holds the match-records list.
        Activity games = ((RecordMainActivity) TestApp.follow(main, "RecordMainActivity", 5)).getActivity("2");
        TestApp.idle(1500);
        ListView list = ((PullToRefreshListView) games.findViewById(R.id.list_rank)).getRefreshableView();
        int at = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(at, null, list);
        assertEquals("VS Ann 约跑", ((TextView) row.findViewById(R.id.text_game_name)).getText().toString());
        // The local record for this date and bob holds win status -1.
        assertEquals(-1, new com.zenrelio.dl.database.YuePaoDao(DatabaseHelper.getInstance(app))
                .queryByActAndUser(runningId, String.valueOf(bob.id), DatabaseHelper.getDatabase()).getWin_status());
        // The click uses the row's adapter position, which counts the header views.
        list.performItemClick(row, at, 0);
        Activity review = TestApp.follow(games, "YuepaoResultActivity", 3);
        TestApp.idle(500);
        ListView sides = review.findViewById(R.id.list_user);
        assertEquals(2, sides.getAdapter().getCount());
        String[] shown = new String[2];
        for (int i = 0; i < 2; i++) {
            View side = sides.getAdapter().getView(i, null, sides);
            shown[i] = ((TextView) side.findViewById(R.id.txt_name)).getText() + " " + ((TextView) side.findViewById(R.id.txt_distance)).getText()
                    + " " + ((TextView) side.findViewById(R.id.txt_time)).getText();
        }
        // Bob's side comes first and Ann's second, each with its distance and its duration
        // formatted by formatClock.
        assertEquals(String.format("Bob %.2f %s", km, FormatUtils.formatClock(bob.runs.get(0).getIntValue("sportRunRecord.duration"))), shown[0]);
        assertEquals("Ann 1.25 " + FormatUtils.formatClock(300), shown[1]);
    }

    /** An invitation received on this device at the given time, as the app stores it on arrival. */
    static void received(Store.User to, Store.User from, long time) {
        // received writes an open invitation (status 0) straight into the local run-date table,
        // with the given time formatted as the app stores it.
        YPMsgItem item = new YPMsgItem();
        item.setUser_id(to.id);
        item.setPartner_id(from.id);
        item.setPartner_nick_name(from.nickName);
        item.setDistance(3);
        item.setTime(FormatUtils.formatTimestamp(time));
        item.setStatus(0);
        new YuePaoListDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).insert(item);
    }

    @Test
    public void invitationOlderThanAnHourIsShownExpired() throws Exception {
        Store.User cal = TestApp.user("13700000063", "secret1", "Cal");
        Store.User dee = TestApp.user("13700000064", "secret2", "Dee");
        Store.User eve = TestApp.user("13700000065", "secret3", "Eve");
        Activity main = TestApp.loginAs("13700000063", "secret1");
        long now = System.currentTimeMillis();
        // 3601 s is just over an hour, so Dee's invitation is expected to show as expired. Eve's
        // is 50 minutes old and stays pending.
        received(cal, dee, now - 3601 * 1000L);
        received(cal, eve, now - 50 * 60 * 1000L);
        Activity messages = messages(main);
        ListView list = messages.findViewById(R.id.listView_message);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView status = row.findViewById(R.id.text_status);
            shown.append(((TextView) row.findViewById(R.id.text_name)).getText()).append('=')
                    .append(status.getVisibility() == View.VISIBLE ? status.getText() : "待处理").append(';');
        }
        assertTrue(shown.toString(), shown.toString().contains("Dee=已过期;"));
        assertTrue(shown.toString(), shown.toString().contains("Eve=待处理;"));
        int expired = 0;
        // Opening the messages also writes status 3 for the expired invitation, and exactly one
        // stored row carries it.
        for (YPMsgItem item : new YuePaoListDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).getByUserId(String.valueOf(cal.id)))
            if (item.getStatus() == 3)
                expired++;
        assertEquals(1, expired);
    }

    /** After a row is deleted, rejecting the row left rejects that row's invitation. */
    @Test
    public void rowLeftAfterADeleteRejectsItsOwnInvitation() throws Exception {
        // Numbers no other test registers: the backend's accounts outlive a test, and login takes the first of a name.
        Store.User fay = TestApp.user("13700000084", "secret1", "Fay");
        Store.User gus = TestApp.user("13700000085", "secret2", "Gus");
        Store.User hal = TestApp.user("13700000086", "secret3", "Hal");
        Activity main = TestApp.loginAs("13700000084", "secret1");
        long now = System.currentTimeMillis();
        // Both invitations are under an hour old, so both rows stay open.
        received(fay, gus, now - 10 * 60 * 1000L);
        received(fay, hal, now - 5 * 60 * 1000L);
        Activity messages = messages(main);
        ListView list = messages.findViewById(R.id.listView_message);
        assertEquals(2, list.getAdapter().getCount());
        // The long-click listener is called directly for position 0, and the dialog's confirm
        // deletes that row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        TestApp.inDialog("确定").performClick();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String left = ((TextView) row.findViewById(R.id.text_name)).getText().toString();
        row.findViewById(R.id.reject).performClick();
        TestApp.idle(500);
        // Only the row left is stored, carrying status 2 after the reject, and its partner is the
        // name the remaining row showed.
        java.util.List<YPMsgItem> stored = new YuePaoListDao(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())).getByUserId(String.valueOf(fay.id));
        assertEquals(1, stored.size());
        assertEquals(left, stored.get(0).getPartner_nick_name());
        assertEquals(2, stored.get(0).getStatus());
    }
}
