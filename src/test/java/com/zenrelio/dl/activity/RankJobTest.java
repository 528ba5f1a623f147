/*
 * Seeds the test backend's Store with users, friendships and run records, opens the ranking
 * screens from the logged-in app, and checks the rows the ranking lists render. run appends a run
 * record to a user, and RunDateJobTest reuses it too. rows and mine read back what the list and
 * the user's own line show. filter opens the filter screen and clicks choices, and confirm must
 * then be given that same screen and the ranking, so the result goes back and the ranking reloads
 * before anything is asserted. Each test picks its own phone numbers and names, and rows keeps
 * only those names.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.mode.RankItem;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

    /**
     * Builds a fastjson run record with flattened "sportRunRecord.*" keys and string values, then
     * appends it to the user's run list in the store. meters goes under totalKm as a count of
     * meters, so 5000 shows as 5.00公里 in the tests below. Calorie is meters / 16.0, so 5000 meters
     * gives 312.5.
     */
    static void run(Store.User u, Date start, int meters, int seconds) {
        JSONObject run = new JSONObject();
        run.put("sportId", "1");
        // The start time is formatted in the default time zone as yyyy-MM-dd HH:mm:ss, with a new
        // formatter on each call.
        run.put("sportRunRecord.startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start));
        run.put("sportRunRecord.totalKm", String.valueOf(meters));
        run.put("sportRunRecord.duration", String.valueOf(seconds));
        run.put("sportRunRecord.calorie", String.valueOf(meters / 16.0));
        u.runs.add(run);
    }

    /** The rows of these users: rank, name and the value the list shows. */
    static List<String> rows(Activity rank, String... names) {
        // The pull-to-refresh view wraps the real ListView, and the adapter is taken from that
        // inner list.
        ListView list = ((PullToRefreshListView) rank.findViewById(R.id.list_rank)).getRefreshableView();
        ListAdapter a = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is built fresh with no convert view. Rows without a RankItem tag, such as
            // headers, fail the instanceof check below and are skipped.
            View row = a.getView(i, null, list);
            Object tag = row.getTag(R.id.item_tag);
            // Only rows naming one of the given users are kept, in adapter order, as "rank name
            // value", for example "1 好友 7.00公里". Users added to the shared store by other tests
            // therefore don't change the result.
            if (tag instanceof RankItem && Arrays.asList(names).contains(((RankItem) tag).getName()))
                rows.add(((RankItem) tag).getRank() + " " + ((RankItem) tag).getName() + " " + ((TextView) row.findViewById(R.id.text_distance)).getText());
        }
        return rows;
    }

    /**
     * Reads the user's own pinned line, which is separate from the list, as "rank value", for
     * example "2 5.00公里".
     */
    static String mine(Activity rank) {
        View line = rank.findViewById(R.id.line_user);
        return ((TextView) line.findViewById(R.id.text_rank)).getText() + " " + ((TextView) line.findViewById(R.id.text_distance)).getText();
    }

    /** The ranking's filter button and the choices clicked on the filter screen it opens. */
    static Activity filter(Activity rank, int... choices) throws Exception {
        // The header's right button opens the filter screen on the ranking. The same id on the
        // filter screen is its confirm button, which confirm presses.
        TestApp.click(rank, R.id.btn_header_right);
        Activity f = TestApp.follow(rank, "RankFilterActivity", 3);
        for (int id : choices)
            TestApp.click(f, id);
        return f;
    }

    /** The filter screen's confirm button; back on the ranking with its new list. */
    static void confirm(Activity filter, Activity rank) throws Exception {
        TestApp.click(filter, R.id.btn_header_right);
        // The filter screen's result goes back to the ranking. The idle that follows lets the
        // reloaded list arrive before callers read rows.
        TestApp.returnResult(filter, rank);
        TestApp.idle(1500);
    }

    @Test
    public void rankingOrdersUsersByDistanceThisMonth() throws Exception {
        // Totals this month are 路人 12 km, 好友 3 + 4 = 7 km and 我 5 km. 路人's 42 km run is 40 days
        // old, so it always falls before the current month, which has at most 31 days.
        Store.User me = TestApp.user("13800138031", "secret1", "我");
        Store.User friend = TestApp.user("13800138032", "secret2", "好友");
        Store.User other = TestApp.user("13800138033", "secret3", "路人");
        Store.friendsOf(me.id).put(friend.id, "");
        Store.friendsOf(friend.id).put(me.id, "");
        run(me, new Date(), 5000, 1800);
        run(friend, new Date(), 3000, 1200);
        run(friend, new Date(), 4000, 1500);
        run(other, new Date(), 12000, 4000);
        // 40 days in milliseconds is 3,456,000,000, which overflows an int, hence the long literal
        // 40L.
        run(other, new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000), 42000, 14000);
        Activity main = TestApp.loginAs("13800138031", "secret1");
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_paiming);
        Activity rank = TestApp.follow(main, "SportRankActivity", 5);
        TestApp.idle(1500);
        List<String> all = rows(rank, "我", "好友", "路人");
        assertEquals(3, all.size());
        // endsWith checks only the order and values, not the rank numbers, of the all-users list.
        assertTrue(all.get(0).endsWith("路人 12.00公里") && all.get(1).endsWith("好友 7.00公里") && all.get(2).endsWith("我 5.00公里"));
        // On the friend tab, 路人 is not a friend and drops out, and the ranks restart at 1.
        TestApp.click(rank, R.id.btn_friend);
        TestApp.idle(1500);
        assertEquals(Arrays.asList("1 好友 7.00公里", "2 我 5.00公里"), rows(rank, "我", "好友", "路人"));
        assertFalse(((RadioButton) rank.findViewById(R.id.btn_all)).isChecked());
        assertEquals("2 5.00公里", mine(rank));
    }

    @Test
    public void filterRanksFriendsByChosenMeasureAndPeriod() throws Exception {
        // 甲 ran 5 km in 1800 s today, and 乙 ran 3 km in 2400 s today plus 20 km two months ago. 丙
        // ran 12 km exactly seven days ago, which always lands in the previous calendar week.
        Store.User me = TestApp.user("13800138041", "secret1", "甲");
        Store.User b = TestApp.user("13800138042", "secret2", "乙");
        Store.User c = TestApp.user("13800138043", "secret3", "丙");
        for (Store.User f : new Store.User[]{b, c}) {
            Store.friendsOf(me.id).put(f.id, "");
            Store.friendsOf(f.id).put(me.id, "");
        }
        run(me, new Date(), 5000, 1800);
        run(b, new Date(), 3000, 2400);
        run(c, new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000), 12000, 4000);
        Calendar twoMonthsAgo = Calendar.getInstance();
        // Day 10 is fixed before stepping back two months, so the run sits on a day that exists in
        // every month and that the month picker below selects again.
        twoMonthsAgo.set(Calendar.DAY_OF_MONTH, 10);
        twoMonthsAgo.add(Calendar.MONTH, -2);
        run(b, twoMonthsAgo.getTime(), 20000, 7000);
        Activity main = TestApp.loginAs("13800138041", "secret1");
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_paiming);
        Activity rank = TestApp.follow(main, "SportRankActivity", 5);
        TestApp.idle(1500);
        TestApp.click(rank, R.id.btn_friend);
        TestApp.idle(1500);

        // Duration, today: 乙's 2400 s shows as 00:40:00 and 甲's 1800 s as 00:30:00. 丙 has no run
        // today and is absent.
        confirm(filter(rank, R.id.btn_duration, R.id.btn_today), rank);
        assertEquals("时长-今日", ((TextView) rank.findViewById(R.id.text_filter_title)).getText().toString());
        assertEquals(Arrays.asList("1 乙 00:40:00", "2 甲 00:30:00"), rows(rank, "甲", "乙", "丙"));
        assertEquals("2 00:30:00", mine(rank));

        // A week ago is last week; the user's own row stays without runs.
        Activity lastWeek = filter(rank, R.id.btn_dist, R.id.btn_last_week);
        // the screen opened on 时长 and 今日: each set keeps one choice
        assertFalse(((RadioButton) lastWeek.findViewById(R.id.btn_duration)).isChecked() || ((RadioButton) lastWeek.findViewById(R.id.btn_today)).isChecked());
        confirm(lastWeek, rank);
        assertEquals("路程-上周", ((TextView) rank.findViewById(R.id.text_filter_title)).getText().toString());
        // Last week only 丙 has a run. 甲 stays listed with 0.00公里, and 乙, whose runs are today and
        // two months ago, is absent.
        assertEquals(Arrays.asList("1 丙 12.00公里", "2 甲 0.00公里"), rows(rank, "甲", "乙", "丙"));
        assertEquals("2 0.00公里", mine(rank));

        // A month picked in the month dialog: two months ago.
        Activity f = filter(rank, R.id.btn_month);
        // The month button opens a DatePickerDialog, which is taken as the latest dialog
        // Robolectric recorded.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, and the title check adds 1. For a
        // test run in May, the month is 2 and the title reads "路程-3月".
        picker.updateDate(twoMonthsAgo.get(Calendar.YEAR), twoMonthsAgo.get(Calendar.MONTH), 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        confirm(f, rank);
        assertEquals("路程-" + (twoMonthsAgo.get(Calendar.MONTH) + 1) + "月", ((TextView) rank.findViewById(R.id.text_filter_title)).getText().toString());
        // Only 乙's 20 km run falls in that month.
        assertEquals(Arrays.asList("1 乙 20.00公里", "2 甲 0.00公里"), rows(rank, "甲", "乙", "丙"));
    }

    @Test
    public void groupRankingHoldsMembersAllTimeThenToday() throws Exception {
        Store.User owner = TestApp.user("13800138051", "secret1", "群主");
        Store.User member = TestApp.user("13800138052", "secret2", "队员");
        Store.User outsider = TestApp.user("13800138053", "secret3", "外人");
        // The member is added to the returned group's members map. 外人 is never added, so that user
        // must not appear in either ranking.
        GroupsJobTest.group(9171, "夜跑团", owner, 1).members.put(member.id, 0);
        // By default, 群主's total is 42 + 2 = 44 km. Under the today filter it is only the 2 km
        // run, which puts 队员, the logged-in user, first.
        run(owner, new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000), 42000, 14000);
        run(owner, new Date(), 2000, 700);
        run(member, new Date(), 5000, 1800);
        run(outsider, new Date(), 12000, 4000);
        Activity main = TestApp.loginAs("13800138052", "secret2");
        Activity info = GroupsJobTest.findGroup(main, "夜跑团");
        TestApp.click(info, R.id.text_group_rank);
        Activity rank = TestApp.follow(info, "GroupRankActivity", 3);
        TestApp.idle(1500);
        assertEquals(Arrays.asList("1 群主 44.00公里", "2 队员 5.00公里"), rows(rank, "群主", "队员", "外人"));
        assertEquals("2 5.00公里", mine(rank));

        confirm(filter(rank, R.id.btn_today), rank);
        assertEquals(Arrays.asList("1 队员 5.00公里", "2 群主 2.00公里"), rows(rank, "群主", "队员", "外人"));
        assertEquals("1 5.00公里", mine(rank));
    }
}
