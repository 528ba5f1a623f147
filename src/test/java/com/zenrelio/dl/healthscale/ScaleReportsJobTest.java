/*
 * Checks the health-scale reports screen against a seeded backend user. The screen has a swipe
 * list of day reports and a list of week reports inside `vPager`. The day-report tests check row
 * listing and deletion, and which detail and index pages a row opens. The week tests check that
 * last week's weighings produce one uploaded week report with averages and diet advice, that
 * logged running time feeds the report's comment, and that paging does not duplicate rows.
 * `report` builds the backend JSON, `page` finds a list by its exact pull-to-refresh class, and
 * `shares` checks the share-card file behind a report's share button.
 */
package com.zenrelio.dl.healthscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.activity.HealthScalesFragment;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ScaleReportsJobTest {

    /**
     * Builds a day or week report for the backend, timed at 07:10 on `day`. Its name is the day
     * followed by the report suffix that the list shows.
     */
    private static JSONObject report(int id, String day, float kg, float fat) {
        JSONObject r = new JSONObject();
        r.put("reportId", id);
        r.put("reportName", day + "测评报告");
        r.put("recordTime", day + " 07:10:00");
        r.put("weight", kg);
        r.put("bodyFat", fat);
        return r;
    }

    @Test
    public void theDayReportsListTheWeighingsAndADeletedOneGoesAway() throws Exception {
        Store.User user = TestApp.user("13900000223", "scale22", "Reporter");
        // The list shows reports in the order they are stored, so 9001 (14 December) becomes the
        // first row.
        user.dayReports.add(report(9001, "2026-12-14", 71.2f, 18.5f));
        user.dayReports.add(report(9000, "2026-12-13", 71.6f, 18.9f));
        Activity main = TestApp.loginAs("13900000223", "scale22");
        View find = WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class);
        // The find tab shows the weight of the first stored report, 71.2, without opening the
        // list.
        assertEquals("71.2", ((TextView) find.findViewById(R.id.text_number_kg)).getText().toString());

        find.findViewById(R.id.linear_day_report).performClick();
        Activity reports = TestApp.follow(main, "HealthScaleEvaluationActivity", 5);
        TestApp.idle(1000);
        android.view.ViewGroup pager = (android.view.ViewGroup) reports.findViewById(R.id.vPager);
        ListView list = null;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i) instanceof PullToRefreshSwipeListView)
                list = ((PullToRefreshSwipeListView) pager.getChildAt(i)).getRefreshableView();
        ListAdapter rows = list.getAdapter();
        // Header and footer rows of the pull-to-refresh list are subtracted, leaving the report
        // rows only.
        assertEquals(2, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View first = rows.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("2026-12-14测评报告", ((TextView) first.findViewById(R.id.text_name)).getText().toString());

        // `item_right` on the first row deletes 9001. The check that follows confirms that both
        // the screen and the backend drop it, leaving 9000.
        first.findViewById(R.id.item_right).performClick();
        TestApp.idle(1000);
        assertEquals(1, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(1, user.dayReports.size());
        assertEquals(9000, user.dayReports.get(0).getIntValue("reportId"));
    }

    /**
     * Compares classes exactly rather than with `instanceof`, so a page whose class only extends
     * `type` is not matched. It throws `AssertionError` when no page has that class.
     */
    private static ListView page(Activity reports, Class<?> type) {
        android.view.ViewGroup pager = (android.view.ViewGroup) reports.findViewById(R.id.vPager);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getClass() == type)
                return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) pager.getChildAt(i)).getRefreshableView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void lastWeeksWeighingsMakeAWeekReportWithDietAdvice() throws Exception {
        Store.User user = TestApp.user("13900000225", "scale22", "Weekly");
        user.sex = "1";
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Days are counted from the start of last week, so the weighings fall into the week the
        // screen builds its report for.
        day.setTime(HealthScaleUtil.getLastWeekStartDate());
        float[][] weighings = {{71.6f, 18.5f}, {71.0f, 17.9f}};
        for (float[] w : weighings) {
            // The day advances before each report, so the two weighings fall on the first and
            // second day after the week's start.
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
            // The report id is 9100 plus the day of the year, which keeps the ids of different
            // days distinct.
            JSONObject r = report(9100 + day.get(java.util.Calendar.DAY_OF_YEAR), new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), w[0], w[1]);
            r.put("dayNumber", day.get(java.util.Calendar.DAY_OF_YEAR));
            // Each day report is flagged with `dayNumber` and `resonable`; the week report is
            // built from reports that carry these fields.
            r.put("resonable", 1);
            // Inserted at the front, so the later day comes first.
            user.dayReports.add(0, r);
        }
        Activity main = TestApp.loginAs("13900000225", "scale22");
        View find = WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class);
        // The tab brought the weighings onto the device; the reports screen builds last week's report from them and uploads it.
        find.findViewById(R.id.linear_day_report).performClick();
        Activity reports = TestApp.follow(main, "HealthScaleEvaluationActivity", 5);
        TestApp.idle(1500);
        assertFalse(reports.isFinishing());
        assertEquals(1, user.weekReports.size());
        // The week weight is the mean of the day weights: (71.6 + 71.0) / 2 = 71.3.
        assertEquals("71.3", user.weekReports.get(0).getString("weight"));

        // Week reports live on the plain `PullToRefreshListView` page, not on the swipe page of
        // day reports.
        ListView weeks = page(reports, com.handmark.pulltorefresh.library.PullToRefreshListView.class);
        int first = weeks.getHeaderViewsCount();
        assertEquals(1, weeks.getAdapter().getCount() - first - weeks.getFooterViewsCount());
        weeks.performItemClick(null, 1, 0); // the screen counts the library's header row: first report = position 1
        Activity week = TestApp.follow(reports, "HealthScaleWeekAppraisalActivity", 3);
        android.view.ViewGroup items = (android.view.ViewGroup) week.findViewById(R.id.HealthScaleAppraisal_items);
        assertEquals("71.3", ((TextView) items.getChildAt(0).findViewById(R.id.healthscaleappraisalitem_value)).getText().toString());
        // The fourth item is body fat, also averaged: (18.5 + 17.9) / 2 = 18.2.
        assertEquals("18.2", ((TextView) items.getChildAt(3).findViewById(R.id.healthscaleappraisalitem_value)).getText().toString());
        shares(week, R.id.btn_header_right);

        TestApp.click(week, R.id.HealthScaleAppraisal_btn_advice);
        Activity advice = TestApp.follow(week, "WebActivity", 3);
        String url = shadowOf((android.webkit.WebView) advice.findViewById(R.id.web_view)).getLastLoadedUrl();
        // `Pattern.quote` keeps the characters of the base URL literal in the regex. The fixed
        // segments 18 and 1 sit where the report's body fat and the user's sex 1 go.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(server.Backend.baseUrl()) + "/health/dietaryAdvice/\\d+/18/1/\\d+\\.do"));
    }

    @Test
    public void fiveMinutesOfRunningInAWeekIsRatedNotGoodPersistence() throws Exception {
        Store.User user = TestApp.user("13900000227", "scale22", "Runner");
        user.sex = "1";
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(HealthScaleUtil.getLastWeekStartDate());
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        JSONObject r = report(9300 + day.get(java.util.Calendar.DAY_OF_YEAR), date, 71.6f, 18.5f);
        r.put("dayNumber", day.get(java.util.Calendar.DAY_OF_YEAR));
        r.put("resonable", 1);
        user.dayReports.add(0, r);
        Activity main = TestApp.loginAs("13900000227", "scale22");
        // Running is logged straight into the device database after login, so the table exists.
        // Its start time is on the day of the weighing, inside last week.
        com.zenrelio.dl.database.DatabaseHelper.getInstance(main).getWritableDatabase().execSQL(
                "insert into paobu_table(userid,start_time,duration,calorie,rankFlag) values(?,?,300,20,0)",
                new Object[]{user.id, date + " 08:00:00"});
        View find = WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class);
        find.findViewById(R.id.linear_day_report).performClick();
        Activity reports = TestApp.follow(main, "HealthScaleEvaluationActivity", 5);
        TestApp.idle(1500);
        page(reports, com.handmark.pulltorefresh.library.PullToRefreshListView.class).performItemClick(null, 1, 0);
        Activity week = TestApp.follow(reports, "HealthScaleWeekAppraisalActivity", 3);
        String comment = ((TextView) week.findViewById(R.id.HealthScaleAppraisal_score_text1)).getText().toString();
        // A duration of 300 seconds reads as 5 minutes, and that total is rated as poor
        // persistence in the comment.
        assertTrue(comment, comment.contains("共运动了 5分钟") && comment.contains("运动健身坚持不好。"));
    }

    @Test
    public void scrollingTheWeekReportsShowsEachReportOnce() throws Exception {
        Store.User user = TestApp.user("13900000228", "scale23", "Scroller");
        for (int w = 1; w <= 12; w++)
            user.weekReports.add(0, report(9300 + w, String.format("2026-09-%02d", w), 70f, 18f));
        Activity main = TestApp.loginAs("13900000228", "scale23");
        WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class).findViewById(R.id.linear_day_report).performClick();
        Activity reports = TestApp.follow(main, "HealthScaleEvaluationActivity", 5);
        TestApp.idle(1000);
        ListView weeks = page(reports, com.handmark.pulltorefresh.library.PullToRefreshListView.class);
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = (com.handmark.pulltorefresh.library.PullToRefreshListView) weeks.getParent();
        for (int scroll = 0; scroll < 2; scroll++) { // to the end of the list twice: the second page comes from the server in between
            // Reports the last row as visible (first 0, visible = total), so the list considers
            // itself scrolled to the end.
            pull.onScroll(weeks, 0, weeks.getAdapter().getCount(), weeks.getAdapter().getCount());
            // The idle scroll state is what makes the pull list load the next page from the
            // server.
            pull.onScrollStateChanged(weeks, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            TestApp.idle(1000);
        }
        // After two loads, each of the 12 reports appears exactly once, with no row repeated.
        assertEquals(12, weeks.getAdapter().getCount() - weeks.getHeaderViewsCount() - weeks.getFooterViewsCount());
    }

    /** A report's share button writes a picture of its share card and hands it to the share screen. */
    public static void shares(Activity report, int button) throws Exception {
        TestApp.click(report, button);
        Activity share = TestApp.follow(report, "DialogShareActivity", 5);
        java.io.File picture = new java.io.File(share.getIntent().getStringExtra("sharepath"));
        assertTrue(picture.getPath(), picture.length() > 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickRow(Activity report, int row) {
        ((android.view.ViewGroup) report.findViewById(R.id.HealthScaleMain_items)).getChildAt(row).findViewById(R.id.healthscalemainitem_all).performClick();
    }

    @Test
    public void aReportsRowsOpenTheirIndexPages() throws Exception {
        Store.User user = TestApp.user("13900000226", "scale22", "Indexer");
        user.sex = "1";
        // Without a height on file the report pages are not reached, so it is set first.
        WeighJobTest.height(user, 175); // the report pages need the height on file
        JSONObject weightOnly = report(9202, "2026-12-11", 71.0f, 16.0f);
        // This report is stored first, so it is list position 1 and opens the weight-only screen.
        // The older report at position 2 opens the full report.
        weightOnly.put("deviceType", 201); // a weight scale: its report shows the body composition under "more"
        user.dayReports.add(weightOnly);
        user.dayReports.add(report(9201, "2026-12-10", 72.0f, 23.0f));
        Activity main = TestApp.loginAs("13900000226", "scale22");
        WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class).findViewById(R.id.linear_day_report).performClick();
        Activity reports = TestApp.follow(main, "HealthScaleEvaluationActivity", 5);
        TestApp.idle(1000);
        ListView days = page(reports, PullToRefreshSwipeListView.class);

        days.performItemClick(null, 2, 0); // the older report; the screen counts the library's header row
        Activity report = TestApp.follow(reports, "HealthScaleMainActivity", 3);
        // Row 3 of the full report is body fat; its index page shows the stored 23.0 and the
        // advice for a high value.
        clickRow(report, 3);
        Activity index = TestApp.follow(report, "HealthScaleIndexActivity", 3);
        assertEquals("23.0%", text(index, R.id.health_scale_index_text_four));
        assertEquals("体脂率偏高，请控制饮食并坚持运动。", text(index, R.id.health_scale_index_text2));
        // The full report's share button goes through the same card check as the week report's.
        shares(report, R.id.btn_header_right);

        days.performItemClick(null, 1, 0);
        Activity weighing = TestApp.follow(reports, "HealthScaleNoBodyFatActivity", 3);
        TestApp.click(weighing, R.id.healthscalemain_more);
        Activity more = TestApp.follow(weighing, "HealthScaleMoreIndexActivity", 3);
        // On the "more" screen of a weight-only report, body fat is row 0 instead of row 3.
        clickRow(more, 0);
        index = TestApp.follow(more, "HealthScaleIndexActivity", 3);
        assertEquals("16.0%", text(index, R.id.health_scale_index_text_four));
        // 16.0 % for the same male user falls in the normal band, so the advice changes.
        assertEquals("体脂率正常，请继续保持。", text(index, R.id.health_scale_index_text2));
    }
}
