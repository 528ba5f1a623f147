/*
 * Robolectric tests that take a logged-in user through the events screens against the test
 * backend, then check the toasts and the shared `Store` that the backend fills. In each test,
 * users are made first, events by another user are posted over HTTP with `publish`, and then the
 * user works through the screens. The events tab is loaded with `eventsTab`, a row is opened into
 * the event's web page with `open`, and the page's own button is pressed with `pressPageButton`,
 * which reads the page HTML and calls the bridge method its onclick names. `HdPublishTest` reuses
 * these package-level helpers. `get` and `read` return response bodies as UTF-8 text.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.custom.TitleThreeView;
import com.zenrelio.dl.mode.ActiontItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Backend;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HdEventTest {

    /** A sign-in record kept on the phone is found again by its user and event, with its record time. */
    @Test
    public void storedRecordIsFoundByUserAndEvent() throws Exception {
        // `recordTime` is never set here, so the last check compares whatever value the saved
        // object holds after `saveOrReplace` with the one read back.
        com.zenrelio.dl.mode.HdInfoItem item = new com.zenrelio.dl.mode.HdInfoItem();
        item.userId = 7;
        item.act_id = 4242;
        com.zenrelio.dl.huodong.dao.HdRecordStore.getInstance().saveOrReplace(item);
        // The query passes the int fields as strings, "7" and "4242", and expects exactly one
        // matching row.
        assertEquals(1, com.zenrelio.dl.huodong.dao.HdRecordStore.getInstance()
                .listByTwoColumns("userId", "7", "act_id", "4242", com.zenrelio.dl.mode.HdInfoItem.class).size());
        assertEquals(item.recordTime, ((com.zenrelio.dl.mode.HdInfoItem) com.zenrelio.dl.huodong.dao.HdRecordStore.getInstance()
                .findByColumn("act_id", "4242", com.zenrelio.dl.mode.HdInfoItem.class)).recordTime);
    }

    @Test
    public void browseJoinAndSeeItInMyEvents() throws Exception {
        // Each test uses its own phone numbers because `Store` keeps users and events from other
        // tests, and their events appear in the same lists.
        Store.User me = TestApp.user("13800138101", "secret1", "报名者");
        Store.User org = TestApp.user("13800138102", "secret2", "领队");
        Activity main = TestApp.loginAs("13800138101", "secret1");
        // The event starts in 60 minutes and ends in 180 minutes, with a fee of 0 and room for 10
        // people.
        int id = publish(org, "周末环湖跑", 60, 180, 0, 10);

        // `false` picks the "recommended" list, which is where events published by other users
        // show up.
        ListView list = eventsTab(main, false);
        Activity web = open(main, list, id);
        pressPageButton(web);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // `members` is a JSON object keyed by the user id as a string, hence the `String.valueOf`.
        assertTrue(Store.events.get(id).getJSONObject("members").containsKey(String.valueOf(me.id)));
        assertTrue(web.isFinishing());

        // The list is reloaded as "mine"; since this user is new, the joined event must be its
        // only row.
        list = eventsTab(main, true);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(id, ((ActiontItem) list.getAdapter().getItem(0)).actId);
    }

    @Test
    public void fullOrUnpaidEventDoesNotJoin() throws Exception {
        Store.User me = TestApp.user("13800138103", "secret1", "报名者");
        Store.User org = TestApp.user("13800138104", "secret2", "领队");
        Activity main = TestApp.loginAs("13800138103", "secret1");
        // The first event takes at most 1 person, and joining it is refused with the toast checked
        // below. The second event costs 2500 and starts 4 hours from now.
        int full = publish(org, "满员活动", 60, 180, 0, 1);
        int paid = publish(org, "收费活动", 240, 300, 2500, 10);

        ListView list = eventsTab(main, false);
        pressPageButton(open(main, list, full));
        assertEquals("当前报名人数已大于最大人数", ShadowToast.getTextOfLatestToast());

        Activity pay = TestApp.follow(pressPageButton(open(main, list, paid)), "HDPayActivity", 5);
        // The 2500 sent as `expenses` appears as "25.00", so the pay screen reads the fee in
        // hundredths.
        assertEquals("25.00", ((TextView) pay.findViewById(R.id.tv_actual_money)).getText().toString());
        TestApp.click(pay, R.id.ll_weixinpay);
        TestApp.click(pay, R.id.tv_goto_pay);
        // With the paid switch off, the payment ends in the failure toast and neither event gains
        // the user, as the next asserts check.
        TestApp.idle(2000);
        assertEquals("支付出现错误，支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(Store.events.get(full).getJSONObject("members").containsKey(String.valueOf(me.id)));
        assertFalse(Store.events.get(paid).getJSONObject("members").containsKey(String.valueOf(me.id)));

        // Paid (the billing stand-in answers paid for this test): the order stands as paid on the backend and the user is signed up.
        com.zenrelio.dl.pay.util.PayHelper.setPaidForTest(true);
        TestApp.click(pay, R.id.tv_goto_pay);
        TestApp.idle(2000);
        // The switch is turned off again before the asserts, so a failing assert cannot leave it
        // on for later tests.
        com.zenrelio.dl.pay.util.PayHelper.setPaidForTest(false);
        // `paid` is an array that holds the numeric user id, unlike `members`, which is keyed by
        // string.
        assertTrue(Store.events.get(paid).getJSONArray("paid").contains(me.id));
        assertTrue(Store.events.get(paid).getJSONObject("members").containsKey(String.valueOf(me.id)));
    }

    @Test
    public void searchMatchesNameAndAddress() throws Exception {
        Store.User org = TestApp.user("13800138106", "secret2", "领队");
        TestApp.user("13800138105", "secret1", "查找者");
        Activity main = TestApp.loginAs("13800138105", "secret1");
        // `publish` gives each event the start address "起点:" plus its name. The name search "夜骑"
        // matches only the second event, while the address search "起点:滨江" matches both.
        publish(org, "滨江晨跑", 60, 180, 0, 10);
        publish(org, "滨江夜骑", 200, 300, 0, 10);
        eventsTab(main, false);
        TestApp.click(main, R.id.img_menu);
        Activity search = TestApp.follow(main, "HDSearchActivity", 5);
        TestApp.click(search, R.id.btn_search);
        // Searching with both fields empty is refused with a toast and no result screen.
        assertEquals("请填写查询条件！", ShadowToast.getTextOfLatestToast());
        TestApp.type(search, R.id.edt_name, "夜骑");
        TestApp.click(search, R.id.btn_search);
        Activity result = TestApp.follow(search, "HDSearchResultActivity", 5);
        TestApp.idle(1000);
        assertEquals(Arrays.asList("滨江夜骑"), names(result));
        // The name is cleared so that only the address criterion applies.
        TestApp.type(search, R.id.edt_name, "");
        TestApp.type(search, R.id.edt_address, "起点:滨江");
        TestApp.click(search, R.id.btn_search);
        result = TestApp.follow(search, "HDSearchResultActivity", 5);
        TestApp.idle(1000);
        assertEquals(Arrays.asList("滨江晨跑", "滨江夜骑"), names(result));
    }

    /**
     * Collects the event names from the list inside the pull-to-refresh view. The `instanceof`
     * check skips any adapter item that is not an `ActiontItem`.
     */
    private static List<String> names(Activity result) {
        ListView lv = ((PullToRefreshListView) result.findViewById(R.id.list_hd)).getRefreshableView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof ActiontItem)
                names.add(((ActiontItem) lv.getAdapter().getItem(i)).name);
        return names;
    }

    /** The events tab, then its "recommended" (false) or "mine" (true) title; returns the list once loaded. */
    static ListView eventsTab(Activity main, boolean mine) throws Exception {
        // The tab is found by its view tag "tab_hd", not by an id.
        main.getWindow().getDecorView().findViewWithTag("tab_hd").performClick();
        TestApp.idle(500);
        TitleThreeView title = main.findViewById(R.id.title);
        if (mine)
            title.rightButtonClick();
        else
            title.middleButtonClick();
        TestApp.idle(1500);
        return main.findViewById(R.id.list_hd);
    }

    /** Clicks the row of the event with the given id (events other tests published are listed too). */
    static Activity open(Activity main, ListView list, int actId) throws Exception {
        // Searches the rows by `actId` with no upper bound, so an id that is not listed runs past
        // the end and fails on whatever `getItem` then throws.
        int position = 0;
        while (((ActiontItem) list.getAdapter().getItem(position)).actId != actId)
            position++;
        shadowOf(list).performItemClick(position);
        Activity web = TestApp.follow(main, "HdWebActivity", 5);
        TestApp.idle(1000);
        return web;
    }

    /** Presses the button of the event page the screen shows: calls the app bridge method its onclick names. */
    static Activity pressPageButton(Activity web) throws Exception {
        WebView view = web.findViewById(R.id.web_view);
        // Downloads the HTML at the URL the WebView last loaded, so that its button markup can be
        // read.
        String page = get(shadowOf(view).getLastLoadedUrl());
        // The capture group takes the bridge method's name; for example,
        // `onclick="duoruiapp.join()"` would yield "join". Only calls with no arguments match.
        Matcher call = Pattern.compile("onclick=\"duoruiapp\\.(\\w+)\\(\\)").matcher(page);
        assertTrue(page, call.find());
        Object bridge = shadowOf(view).getJavascriptInterface("duoruiapp");
        // Calls that no-argument public method by reflection on the object the page registered as
        // "duoruiapp", as a tap in the page would.
        bridge.getClass().getMethod(call.group(1)).invoke(bridge);
        TestApp.idle(1000);
        return web;
    }

    /** Another user's event published on the backend as the app's publish screen sends it; times in minutes from now. */
    static int publish(Store.User u, String name, int startMin, int endMin, int expenses, int maxPerson) throws Exception {
        // Times are formatted in the JVM's default time zone, in the "yyyy-MM-dd HH:mm:ss" form
        // the backend receives.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        JSONObject e = new JSONObject();
        e.put("userId", String.valueOf(u.id));
        e.put("actionName", name);
        e.put("isPublic", "0");
        e.put("actionSubject", 1);
        e.put("expenses", expenses);
        // Minutes are turned into ms with a long factor; for example, startMin 60 gives now +
        // 3,600,000 ms. The gather time (`marshalTime`) is set equal to the start time.
        e.put("startTime", f.format(new Date(now + startMin * 60000L)));
        e.put("endTime", f.format(new Date(now + endMin * 60000L)));
        e.put("marshalTime", f.format(new Date(now + startMin * 60000L)));
        e.put("maxPerson", maxPerson);
        e.put("actionPro", "跑步");
        JSONObject start = new JSONObject();
        start.put("latitude", 39.9);
        start.put("longitude", 116.4);
        start.put("address", "起点:" + name);
        e.put("startPoint", start);
        // Posts the event JSON to add-json.do and returns the `actionId` from the JSON reply,
        // which is the id the lists and `Store.events` use.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "/activity/add-json.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(e.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        return JSONObject.parseObject(read(c.getInputStream())).getIntValue("actionId");
    }

    static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends when `read` returns -1 at end of stream; with a 4096-byte buffer it never
        // returns 0.
        for (int n; (n = in.read(buf)) > 0; )
            b.write(buf, 0, n);
        in.close();
        // All bytes are decoded at once, so a multi-byte character split across two 4096-byte
        // reads still comes out whole.
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
