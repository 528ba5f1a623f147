/*
 * Tests the event results screens against the local test backend. Participants other than the
 * logged-in user are simulated by posting form requests straight to the backend, as their apps
 * would. The logged-in user then goes through the UI from the events list into the run screen and
 * on to the ranking or a teammate's details. record seeds a member's start, optional checkpoint
 * pass and finished record, and post sends each request and fails the test on any status but 200.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.mode.RankItem;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import server.Backend;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HdResultsTest {

    /** Others' records as their apps uploaded them; the ranking puts more checkpoints first, then the shorter time. */
    @Test
    public void rankingOrdersParticipantsByTheirRecords() throws Exception {
        // Gives every media file the shadow player loads a 300 ms duration and no preparation
        // delay, so sounds played on the run screen can complete.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User me = TestApp.user("13800138401", "secret1", "我");
        Store.User org = TestApp.user("13800138402", "secret2", "领队");
        int id = HdTakePartTest.underWay(org, me, "排名赛");
        // Durations in ms are 10, 25 and 20 minutes. The missed checkpoint puts the 10-minute
        // runner last despite the shortest time, and of the two with the checkpoint, 20 minutes
        // beats 25.
        record(id, TestApp.user("13800138403", "s", "快但漏点"), false, 600000);
        record(id, TestApp.user("13800138404", "s", "慢"), true, 1500000);
        record(id, TestApp.user("13800138405", "s", "快"), true, 1200000);

        Activity main = TestApp.loginAs("13800138401", "secret1");
        // Puts the device's GPS fix at the coordinates the seeded start passes use before the
        // events tab is opened.
        HdPublishTest.fix(main, 39.9, 116.4);
        Activity web = HdEventTest.open(main, HdEventTest.eventsTab(main, true), id);
        HdEventTest.pressPageButton(web);
        Activity run = TestApp.follow(web, "OutdoorSportHDBlueToothActivity", 5);
        TestApp.idle(1000);
        TestApp.click(run, R.id.btn_rank_list);
        Activity rank = TestApp.follow(run, "HdRankListActivity", 5);
        TestApp.idle(1500);

        // Each row view is built by the adapter directly, and only rows tagged with a RankItem are
        // kept, so headers or other row kinds in the adapter are skipped.
        ListView list = ((PullToRefreshListView) rank.findViewById(R.id.list_rank)).getRefreshableView();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.getTag(R.id.item_tag) instanceof RankItem)
                rows.add(text(row, R.id.text_rank) + " " + text(row, R.id.text_name) + " " + text(row, R.id.text_checkpoint));
        }
        assertEquals(Arrays.asList("1 快 检查点个数1", "2 慢 检查点个数1", "3 快但漏点 检查点个数0"), rows);
        assertEquals(View.VISIBLE, rank.findViewById(R.id.text_noinfo).getVisibility()); // no record of mine yet

        // "导出": the ranking is mailed to a valid address only.
        TestApp.withText(rank.getWindow().getDecorView(), "导出").performClick();
        TestApp.idle(300);
        // The e-mail field is reached through the root view of the dialog's confirm button because
        // the dialog is outside the activity's own view tree.
        android.widget.EditText mail = (android.widget.EditText) TestApp.inDialog("确定").getRootView().findViewById(R.id.editText1);
        mail.setText("not-a-mail");
        TestApp.inDialog("确定").performClick();
        assertEquals("请输入有效的邮箱号", ShadowToast.getTextOfLatestToast());
        mail.setText("me@example.com");
        TestApp.inDialog("确定").performClick();
        TestApp.idle(1000);
        assertEquals("成绩已发送至改邮箱,请查收!", ShadowToast.getTextOfLatestToast());
        String[] sent = Store.mails.get(Store.mails.size() - 1);
        assertEquals("me@example.com", sent[0]);
        // The mailed body is the event name, then one line per rank with name, checkpoint count,
        // duration in ms and the uploaded totalKm of 620 printed as a double.
        assertEquals("排名赛\n1 快 1 1200000 620.0\n2 慢 1 1500000 620.0\n3 快但漏点 0 600000 620.0\n", sent[1]);
    }

    /** On the run screen the nearby-people menu puts another participant on the map; tapping it opens its details from what its app uploaded. */
    @Test
    public void tapAnotherParticipantOnTheMap() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Store.User me = TestApp.user("13800138411", "secret1", "我");
        int id = HdTakePartTest.underWay(TestApp.user("13800138412", "secret2", "领队"), me, "看队友");
        Store.User mate = TestApp.user("13800138413", "s", "队友");
        // Adds the teammate to the event's members directly in the store, as record does, so the
        // event lists it as a participant.
        Store.events.get(id).getJSONObject("members").put(String.valueOf(mate.id), new com.alibaba.fastjson.JSONObject());
        // Four fixes at 0, 50, 100 and 150 m north; dividing metres by 111195, the metres per
        // degree of latitude, gives degrees, so the last fix is 150 m north.
        for (int m = 0; m <= 150; m += 50)
            post("/userGps/UploadGpsInfo.do", "userId", mate.id, "latitude", 39.9 + m / 111195.0, "longitude", 116.402);
        // The details screen later shows this totalKm of 150 as 0.15, which the assertion on
        // text_distance relies on.
        post("/activity/actionRecord.do", "userId", mate.id, "actionRecord.actionId", id, "actionRecord.actStatus", 1,
                "actionRecord.duration", 60000, "actionRecord.totalKm", 150, "milliFlag", 1);

        Activity main = TestApp.loginAs("13800138411", "secret1");
        HdPublishTest.fix(main, 39.9, 116.4);
        Activity run = HdEventTest.open(main, HdEventTest.eventsTab(main, true), id);
        HdEventTest.pressPageButton(run);
        run = TestApp.follow(run, "OutdoorSportHDBlueToothActivity", 5);
        TestApp.idle(1000);
        TestApp.click(run, R.id.btn_point_list);
        TestApp.idle(1000);
        MapView map = run.findViewById(R.id.bmapView);
        // Taps the map at the teammate's last uploaded position, 150 m north, where its marker is
        // expected.
        TestApp.tap(map, new LatLng(39.9 + 150 / 111195.0, 116.402));
        Activity details = TestApp.follow(run, "HdFriendDetailsActivity", 5);
        TestApp.idle(1500);

        assertEquals("队友", ((TextView) details.findViewById(R.id.text_name)).getText().toString());
        assertEquals("0.15", ((TextView) details.findViewById(R.id.text_distance)).getText().toString());
        assertEquals(1, ((ListView) details.findViewById(R.id.list_checkpoint)).getAdapter().getCount());
        assertFalse(ShadowToast.showedToast(details.getString(R.string.request_exception_text))); // the track (actionRoadDown.do) came too
    }

    /** A participant's app: start, the checkpoint if passed, then the finished record (duration in ms). */
    private static void record(int id, Store.User u, boolean checkpoint, long ms) throws Exception {
        // Signs the member up before any pass is posted for it.
        Store.events.get(id).getJSONObject("members").put(String.valueOf(u.id), new com.alibaba.fastjson.JSONObject());
        // addressType 2 with seq 0 is the start pass; addressType 3 with seq 1 is the checkpoint,
        // 0.0027 degrees (about 300 m) north, matching underWay's checkpoint.
        post("/activity/setPassAddress.do", "userId", u.id, "actionId", id, "addressType", 2, "addressSeq", 0, "latitude", 39.9, "longitude", 116.4);
        if (checkpoint)
            post("/activity/setPassAddress.do", "userId", u.id, "actionId", id, "addressType", 3, "addressSeq", 1, "latitude", 39.9027, "longitude", 116.4);
        // actStatus 4 marks a finished record; every member gets the same totalKm of 620, so only
        // checkpoints and duration decide the order.
        post("/activity/actionRecord.do", "userId", u.id, "actionRecord.actionId", id, "actionRecord.actStatus", 4,
                "actionRecord.duration", ms, "actionRecord.totalKm", 620, "milliFlag", 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a form body from alternating key and value arguments; keys go in raw and only values
     * are URL-encoded, so ("a", 1, "b", "x y") gives a=1&b=x+y.
     */
    static void post(String path, Object... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        // Backend.start() gives the base URL that each path is appended to.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request; closing the input stream afterwards ends
        // the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
