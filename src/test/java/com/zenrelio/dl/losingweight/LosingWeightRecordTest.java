package com.zenrelio.dl.losingweight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import lecho.lib.hellocharts.view.LineChartView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import server.Backend;
import server.Store;

/** The programme's record and plan screens; apart from the home test because the app keeps its database open in a static field. */
@RunWith(RobolectricTestRunner.class)
public class LosingWeightRecordTest {

    @Test
    public void theRecordListsLastWeeksWeighInsAndTheirWeekReport() throws Exception {
        Store.User user = TestApp.user("13900000233", "lose23", "Weekly");
        user.userSysType = 1;
        user.lossAim = 60f;
        Date monday = HealthScaleUtil.getLastWeekStartDate();
        LosingWeightHomeTest.check(user, new Date(monday.getTime() - 120 * 86400000L), 78.0f); // four months before
        LosingWeightHomeTest.check(user, new Date(monday.getTime() - 5 * 86400000L), 75.0f);   // the week before, with its report
        JSONObject earlier = new JSONObject();
        earlier.put("reportId", 900);
        earlier.put("weekOrder", 1);
        earlier.put("startDay", HealthScaleUtil.dateToDate00(new Date(monday.getTime() - 7 * 86400000L)));
        earlier.put("endDay", HealthScaleUtil.dateToDate59(new Date(monday.getTime() - 86400000L)));
        earlier.put("weight", 75.0f);
        user.lossWeeks.add(earlier);
        LosingWeightHomeTest.check(user, new Date(monday.getTime() + 86400000L), 74.0f);      // last Tuesday
        LosingWeightHomeTest.check(user, new Date(monday.getTime() + 4 * 86400000L), 73.2f);  // last Friday
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000233", "lose23"));
        // A new aim from the scale page's report, 65.0 kg in place of 60: the week report built next uses it.
        com.zenrelio.dl.healthscale.WeighJobTest.scaleInRange("C8:FD:19:00:23:04");
        Activity scale = LosingWeightEvaluationTest.scalePage(home, "LosingWeightDayEvaluationActivity");
        TestApp.click(scale, R.id.lw_purposeweihgt_btn);
        Activity aim = TestApp.follow(scale, "LosingWeightAimWeightActivity", 5);
        LosingWeightEvaluationTest.wheels(aim, 0, 6, 5, 0);
        TestApp.click(aim, R.id.healthscaleweight_sure);
        TestApp.returnResult(aim, scale);
        scale.onBackPressed();
        TestApp.returnResult(scale, home);
        TestApp.idle(500);

        TestApp.click(home, R.id.linear_losing_weight_record);
        Activity record = TestApp.follow(home, "LosingWeightRecordActivity", 5);
        // The curve shows the last month's weighings; half a year adds the older one.
        TestApp.idle(1000);
        LineChartView curve = (LineChartView) record.findViewById(R.id.losingweight_chart);
        assertEquals(3, curve.getLineChartData().getLines().get(0).getValues().size());
        TestApp.click(record, R.id.radio_btn_half);
        TestApp.idle(1000);
        assertEquals(4, curve.getLineChartData().getLines().get(0).getValues().size());
        TestApp.click(record, R.id.relative_week_evaluating);
        Activity list = TestApp.follow(record, "LosingWeightWeekReportListActivity", 5);
        TestApp.idle(1500);
        assertEquals(2, user.lossWeeks.size());
        assertEquals(HealthScaleUtil.dateToDate00(monday), user.lossWeeks.get(0).getString("startDay"));
        assertEquals(73.2f, user.lossWeeks.get(0).getFloatValue("weekMinWeight"), 0.01f);

        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pulllistview)).getRefreshableView();
        // Both weeks are listed. The new report may stand twice: the app adds it on top while the server's list
        // reloads the page, and which comes first depends on when the test's looper steps run.
        java.util.Set<String> weeks = new java.util.HashSet<String>();
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++)
            weeks.add(((LosingWeightBean.LosingWeightWeeklyReportBean) rows.getAdapter().getItem(i)).startDay);
        assertEquals(2, weeks.size());
        // Average 73.6 kg: 1.4 kg below the week before, 8.6 kg above the new aim of 65.
        assertEquals("本周减重1.4公斤，离目标体重还有8.6公斤", ((TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(R.id.lw_tv_title_summary)).getText().toString());
        rows.performItemClick(null, 1, 0); // row 0 is the pull-to-refresh header
        Activity report = TestApp.follow(list, "LosingWeightWeekReportActivity", 5);
        assertEquals(user.lossWeeks.get(0).getString("title"), ((TextView) report.findViewById(R.id.HealthScaleAppraisal_title)).getText().toString());
        assertEquals("目标体重65.0kg", ((TextView) report.findViewById(R.id.lw_purposeweihgt_text)).getText().toString());
        assertEquals(user.lossWeeks.get(0).getString("weight"), ((TextView) ((LinearLayout) report.findViewById(R.id.HealthScaleAppraisal_items))
                .getChildAt(0).findViewById(R.id.healthscaleappraisalitem_value)).getText().toString());
        TextView change = (TextView) ((LinearLayout) report.findViewById(R.id.HealthScaleAppraisal_items)).getChildAt(0)
                .findViewById(R.id.healthscaleappraisalitem_state);
        assertEquals("-1.4", change.getText().toString());
        assertEquals(report.getResources().getColor(R.color.green_text), change.getCurrentTextColor());
        // Its chart: the week's weighings by day, Sunday first, a day without one showing the nearest weight before (else after) it.
        TestApp.idle(1500);
        float[] chart = ReflectionHelpers.getField(report.findViewById(R.id.recordChart0), "progress");
        assertEquals("[74.0, 74.0, 74.0, 74.0, 74.0, 73.2, 73.2]", Arrays.toString(chart));
        com.zenrelio.dl.healthscale.ScaleReportsJobTest.shares(report, R.id.btn_header_right);

        // The day reports: the newest weighing opens as its report, read back from the backend.
        TestApp.click(record, R.id.relative_evaluating);
        Activity days = TestApp.follow(record, "LosingWeightDayEvaluationListActivity", 5);
        TestApp.idle(1000);
        ((PullToRefreshListView) days.findViewById(R.id.pulllistview)).getRefreshableView().performItemClick(null, 1, 0);
        Activity day = TestApp.follow(days, "LosingWeightDayEvaluationActivity", 5);
        TestApp.idle(1000);
        assertEquals("73.2", ((TextView) ((LinearLayout) day.findViewById(R.id.lw_items)).getChildAt(0)
                .findViewById(R.id.healthscalemainitem_value)).getText().toString());
        com.zenrelio.dl.healthscale.ScaleReportsJobTest.shares(day, R.id.losing_weight_share);
    }

    private static JSONObject detail(String name, int doType, int kzPlanId, int minutes) {
        JSONObject d = new JSONObject();
        d.put("detailName", name);
        d.put("doType", doType);
        d.put("userKzPlanId", kzPlanId);
        d.put("doTime", minutes * 60);
        d.put("doCalorie", minutes * 5);
        return d;
    }

    private static JSONObject day(int fromToday, JSONObject... details) {
        JSONObject d = new JSONObject();
        d.put("planDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L)));
        d.put("details", new JSONArray(Arrays.<Object>asList(details)));
        return d;
    }

    private static List<String> rows(Activity a, int list, int text) {
        ListView rows = (ListView) a.findViewById(list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            shown.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(text)).getText().toString());
        return shown;
    }

    /** A member with an aim of 60 kg whose coach's plan swaps outdoor items for 45 min of indoor training. */
    private static Store.User coachedMember(String name, String nickName) {
        Store.User user = TestApp.user(name, "lose23", nickName);
        user.userSysType = 1;
        user.lossAim = 60f;
        user.lossPlan = new JSONObject();
        user.lossPlan.put("swapPlan", detail("室内训练", 0, 8, 45));
        return user;
    }

    @Test
    public void theCoachsPlanForTodayAndTomorrowWithItsSwapOnTheSportPlanPage() throws Exception {
        Store.User user = coachedMember("13900000234", "Planned");
        user.lossPlan.put("slqSwapPlan", detail("瑜伽", 1, 0, 20)); // for the period
        user.lossPlan.put("days", new JSONArray(Arrays.<Object>asList(
                day(-1, detail("昨天的跑步", 1, 0, 60)),
                day(0, detail("快走", 1, 0, 30), detail("专属训练", 0, 7, 15)),
                day(1, detail("慢跑", 1, 0, 20)))));
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000234", "lose23"));
        assertEquals(Arrays.asList("时间:30分钟", "时间:15分钟"), rows(home, R.id.list_sport_plan, R.id.losing_weight_plan_time));

        TestApp.click(home, R.id.linear_today_sport);
        Activity plan = TestApp.follow(home, "LosingWeightSportPlanActivity", 5);
        assertEquals(Arrays.asList("快走", "Planned专属减重计划"), rows(plan, R.id.list_sport_plan, R.id.losing_weight_plan_name));
        assertEquals(Arrays.asList("慢跑"), rows(plan, R.id.list_sport_plan_tomorrow, R.id.losing_weight_plan_name));
        // The second scheme: the outdoor item swapped for the coach's swap plan.
        TestApp.click(plan, R.id.line_scheme_two);
        assertEquals(Arrays.asList("时间:15分钟", "时间:45分钟"), rows(plan, R.id.list_sport_plan, R.id.losing_weight_plan_time));
        // The period switch hides the scheme tabs.
        plan.findViewById(R.id.switch_period).performClick();
        assertEquals(android.view.View.INVISIBLE, plan.findViewById(R.id.line_scheme_one).getVisibility());
    }

    /** On a mobile network each of today's indoor items asks before its clips download, not only the first. */
    @Test
    public void eachIndoorItemStartedOnMobileDataAsksBeforeItsDownload() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        TestApp.allowEmbeddedActivities();
        Store.User user = coachedMember("13900000261", "Indoor");
        Activity main = TestApp.loginAs("13900000261", "lose23");
        // the coach's two indoor plans, the member's own copies of the two system plans
        JSONObject[] items = new JSONObject[2];
        for (int i = 0; i < 2; i++) {
            String made = new Scanner(new URL(Backend.baseUrl() + "/sport/indoor/establishUserPlanFromSys.do?planId=" + (i + 1)
                    + "&userId=" + user.id).openStream(), "UTF-8").useDelimiter("\\A").next();
            items[i] = detail("专属训练", 0, JSONObject.parseObject(made).getJSONObject("plan").getIntValue("planId"), 15);
            items[i].put("userKzUnitId", 1);
        }
        user.lossPlan.put("days", new JSONArray(Arrays.<Object>asList(day(0, items))));
        Activity home = LosingWeightHomeTest.home(main);
        ListView rows = (ListView) home.findViewById(R.id.list_sport_plan);
        for (int i = 0; i < 2; i++) {
            rows.getAdapter().getView(i, null, rows).findViewById(R.id.start).performClick();
            TestApp.idle(1500);
            TestApp.inDialog("下载").performClick();
            TestApp.follow(home, "IndoorTrainingActivity", 10).finish();
            TestApp.idle(500);
        }
        // the next user of this phone starts without these two plans
        for (JSONObject item : items)
            Store.userIndoorPlans.remove(item.getInteger("userKzPlanId"));
        new UserIndoorPlanSql(DatabaseHelper.getInstance(home)).clear();
    }

    @Test
    public void theSecondSchemeSwapsEveryOutdoorItem() throws Exception {
        Store.User user = coachedMember("13900000246", "Swapped");
        user.lossPlan.put("days", new JSONArray(Arrays.<Object>asList(
                day(0, detail("快走", 1, 0, 30), detail("慢跑", 1, 0, 20), detail("专属训练", 0, 7, 15)))));
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000246", "lose23"));
        TestApp.click(home, R.id.linear_today_sport);
        Activity plan = TestApp.follow(home, "LosingWeightSportPlanActivity", 5);
        TestApp.click(plan, R.id.line_scheme_two);
        assertEquals(Arrays.asList("时间:15分钟", "时间:45分钟", "时间:45分钟"), rows(plan, R.id.list_sport_plan, R.id.losing_weight_plan_time));
    }
}
