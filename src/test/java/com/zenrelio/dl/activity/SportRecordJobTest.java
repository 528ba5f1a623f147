/*
 * Checks the sport-record screens against runs seeded on the test server with RankJobTest.run. It
 * covers the history's totals and rows, the best records, the weekly chart, the 我 tab's distance,
 * and the history's offline paging. Each test creates the user and its runs before logging in,
 * then opens RecordMainActivity, whose tabs are embedded activities fetched by key with
 * getActivity: "1" is the history and "3" the bests. TestApp.allowEmbeddedActivities is called
 * before the records screen opens in every test that reads those tabs.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SportRecordJobTest {

    @Test
    public void historyShowsTheRunsAndTheirTotalsAndBests() throws Exception {
        Store.User me = TestApp.user("13800138041", "secret1", "跑者");
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        Date[] days = new Date[3];
        int[] meters = {5000, 12000, 3000};
        for (int i = 0; i < 3; i++) {
            // Day i lies 3 - i whole days back, so the three runs are 3, 2 and 1 days old.
            days[i] = new Date(System.currentTimeMillis() - (3 - i) * 24 * 3600 * 1000L);
            RankJobTest.run(me, days[i], meters[i], meters[i] / 3);
        }
        Activity records = records("13800138041");
        // 5000 + 12000 + 3000 m is 20 km, shown with two decimals as "20.00".
        assertEquals("20.00", ((TextView) records.findViewById(R.id.text_all_distance)).getText().toString());
        RecordYunDongActivity history = (RecordYunDongActivity) ((RecordMainActivity) records).getActivity("1");
        ExpandableListAdapter a = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) history.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView().getExpandableListAdapter();
        // Rows are counted across all groups, so the check holds however the history groups the
        // three runs.
        int rows = 0;
        for (int g = 0; g < a.getGroupCount(); g++)
            rows += a.getChildrenCount(g);
        assertEquals(3, rows);
        Activity best = ((RecordMainActivity) records).getActivity("3");
        // The longest run is the 12000 m one, shown to one decimal.
        assertEquals("12.0公里", ((TextView) best.findViewById(R.id.longest_distance)).getText().toString());

        // this week's distance chart (Sunday to Saturday)
        Calendar sunday = Calendar.getInstance();
        // DAY_OF_WEEK is 1 on Sunday, so adding 1 - day steps back to this week's Sunday. On a
        // Wednesday (4), it adds -3.
        sunday.add(Calendar.DATE, 1 - sunday.get(Calendar.DAY_OF_WEEK));
        float km = 0;
        // yyyy-MM-dd strings sort in date order, so only runs on or after Sunday count. The
        // integer division gives 5, 12 and 3 km, and if all three fall this week km is 20.0,
        // expected as "20.0 公里".
        for (int i = 0; i < 3; i++)
            if (ymd.format(days[i]).compareTo(ymd.format(sunday.getTime())) >= 0)
                km += meters[i] / 1000;
        TestApp.click(records, R.id.btn_header_right);
        Activity charts = TestApp.follow(records, "RecordChartsActivity", 5);
        TestApp.idle(1000);
        assertEquals(km + " 公里", ((TextView) charts.findViewById(R.id.txt_header_total)).getText().toString());
        // one measure and one period at a time
        TestApp.click(charts, R.id.btn_selected_calorie);
        // Calorie and month are chosen together, and the assert checks that the default distance
        // and week buttons are no longer checked.
        TestApp.click(charts, R.id.btn_selected_month);
        TestApp.idle(500);
        assertTrue(!((android.widget.RadioButton) charts.findViewById(R.id.btn_selected_distance)).isChecked()
                && !((android.widget.RadioButton) charts.findViewById(R.id.btn_selected_week)).isChecked());
    }

    /** Offline, reaching the end of the history's first page asks for the next; the failed request closes its loading dialog. */
    @Test
    public void aFailedHistoryPageClosesItsLoadingDialog() throws Exception {
        Store.User me = TestApp.user("13800138045", "secret1", "跑者");
        // Runs lie 1 to 25 hours back, giving 25 rows.
        for (int i = 1; i <= 25; i++) // more than the first page of 20
            RankJobTest.run(me, new Date(System.currentTimeMillis() - i * 3600 * 1000L), 5000, 1800);
        Activity records = records("13800138045");
        PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) ((RecordMainActivity) records).getActivity("1").findViewById(R.id.pull_refresh_expandable_list);
        // With no active network, the next-page request fails.
        shadowOf((ConnectivityManager) records.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // First visible row 0, with two visible out of two in total, puts the last row on screen.
        // The idle state change that follows is what asks for the next page.
        list.onScroll(list.getRefreshableView(), 0, 2, 2);
        list.onScrollStateChanged(list.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestApp.idle(500);
        // The latest dialog is the loading dialog opened for that page, and it must be closed
        // again.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user logs in and opens the records screen from the 我 tab. */
    private static Activity records(String name) throws Exception {
        Activity main = TestApp.loginAs(name, "secret1");
        TestApp.allowEmbeddedActivities();
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_sport_record);
        Activity records = TestApp.follow(main, "RecordMainActivity", 5);
        // Three seconds of idle let the records screen load its data before the tests read it.
        TestApp.idle(3000);
        return records;
    }

    /** After two runs the 我 tab and the records screen show the same all-time distance. */
    @Test
    public void meTabAndRecordsShowTheSameTotalDistance() throws Exception {
        Store.User me = TestApp.user("13800138044", "secret1", "跑者");
        // 5200 + 10400 m is 15.60 km, which both the 我 tab and the records screen must show.
        RankJobTest.run(me, new Date(System.currentTimeMillis() - 24 * 3600 * 1000L), 5200, 1800);
        RankJobTest.run(me, new Date(), 10400, 3600);
        Activity main = TestApp.loginAs("13800138044", "secret1");
        TestApp.allowEmbeddedActivities();
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.idle(1000);
        TextView distance = TestApp.fragment(main, MyFragment.class).getView().findViewById(R.id.text_distance);
        assertEquals("15.60", distance.getText().toString());
        // getGlobalVisibleRect returns false when the view is clipped away, for example on a pager
        // page that is not shown.
        assertTrue(distance.getGlobalVisibleRect(new android.graphics.Rect())); // on screen, in its pager
        TestApp.click(main, R.id.lin_sport_record);
        Activity records = TestApp.follow(main, "RecordMainActivity", 5);
        TestApp.idle(3000);
        assertEquals("15.60", ((TextView) records.findViewById(R.id.text_all_distance)).getText().toString());
    }

    @Test
    /** Login drops the best records kept on the phone (an earlier account's); the server's come back, with its runs' bests. */
    public void bestRecordsComeFromTheServerAfterLogin() throws Exception {
        Store.User me = TestApp.user("13800138042", "secret1", "跑者");
        RankJobTest.run(me, new Date(), 12000, 4200);
        // These bests are kept on the server for the user, separate from the phone's prefs below.
        me.best.put("km3", "900");
        me.best.put("km3Date", "2026-01-02");
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The stale phone distance of 15000 is longer than the server's 12000 m run, so the
        // "12.0公里" check proves the phone values were dropped.
        PrefsHelper.putPref(app, "bestRecord", "distance", 15000);
        PrefsHelper.putPref(app, "bestRecord", "distanceDate", "2025-06-01");
        // The phone has 1000 for km3 against the server's 900, and 900 is expected.
        PrefsHelper.putPref(app, "bestRecord", "km3", 1000);
        Activity main = TestApp.loginAs("13800138042", "secret1");
        TestApp.allowEmbeddedActivities();
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_sport_record);
        Activity best = ((RecordMainActivity) TestApp.follow(main, "RecordMainActivity", 5)).getActivity("3");
        // The only run is dated now, so its date must be today's yyyy-MM-dd.
        assertEquals("12.0公里 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) best.findViewById(R.id.longest_distance)).getText() + " "
                + ((TextView) best.findViewById(R.id.longest_distance_time)).getText());
        assertEquals(FormatUtils.formatClock(900) + " 2026-01-02", ((TextView) best.findViewById(R.id.km3_duration)).getText() + " "
                + ((TextView) best.findViewById(R.id.km3_time)).getText());
        // The longest duration comes from the single run's 4200.
        assertEquals(FormatUtils.formatClock(4200), ((TextView) best.findViewById(R.id.longest_duration)).getText().toString());
    }
}
