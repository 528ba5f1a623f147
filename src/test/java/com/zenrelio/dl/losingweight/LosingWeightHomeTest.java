/*
 * Drives the weight-loss programme's home and curve screens under Robolectric against the
 * in-process backend store. A member is put into the store with a few weigh-ins, logs in, and
 * reaches the programme home through the sport tab's menu. The test then reads the figures the
 * home shows and the number of points the curve plots for each time range. The weigh-in helper and
 * the two navigation helpers are static so that the other weight-loss tests build their members
 * and reach the home the same way.
 */
package com.zenrelio.dl.losingweight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LosingWeightHomeTest {

    static void check(Store.User u, int daysAgo, float kg) {
        // The long literal turns the product into long arithmetic: 300 days is 25,920,000,000 ms,
        // which is past the int range.
        check(u, new Date(System.currentTimeMillis() - daysAgo * 86400000L), kg);
    }

    static void check(Store.User u, Date when, float kg) {
        JSONObject c = new JSONObject();
        // Each new record is put at index 0, so calls made oldest first leave the list newest
        // first. The ids count up in call order, for example 1, 2, 3 for checks made 14, 7 and 0
        // days ago.
        c.put("reportId", u.lossChecks.size() + 1);
        c.put("weight", kg);
        // The time is formatted in the JVM's default time zone, in the same pattern the store's
        // other records use.
        c.put("recordTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when));
        u.lossChecks.add(0, c);
    }

    /** Sport tab, "more" menu, weight loss: the sport tab now starts the programme. */
    static void chooseLosingWeight(Activity main) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.click(main, R.id.text_more);
        Activity minor = TestApp.follow(main, "YunDongMinorActivity", 5);
        TestApp.click(minor, R.id.yundong_menu_losingweight);
        // The choice takes effect only once the menu screen's result is delivered back to the main
        // activity.
        TestApp.returnResult(minor, main);
    }

    /** Picking weight loss starts it, and a member reaches the programme home. */
    static Activity home(Activity main) throws Exception {
        chooseLosingWeight(main);
        Activity home = TestApp.follow(main, "LosingWeightMainActivity", 5);
        // Gives the home time to load its data before callers read its views.
        TestApp.idle(1500);
        return home;
    }

    @Test
    public void aMemberSeesTheWeighInsOnTheHomeAndTheCurve() throws Exception {
        Store.User user = TestApp.user("13900000232", "lose23", "Member");
        user.userSysType = 1; // joined the programme
        user.lossAim = 60f;
        check(user, 14, 70.4f);
        check(user, 7, 68.9f);
        check(user, 0, 67.5f);
        Activity home = home(TestApp.loginAs("13900000232", "lose23"));
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.tablayout_tabs)).getChildCount()); // my, group, knowledge

        // Today's weight, the aim, the weight lost since the first check 14 days ago.
        List<String> shown = new ArrayList<String>();
        for (int id : new int[]{R.id.text_today_weight, R.id.text_target_weight, R.id.text_total_weight, R.id.text_insist_total_days})
            shown.add(((TextView) home.findViewById(id)).getText().toString());
        // 70.4 - 67.5 = 2.9 kg lost. The first check, 14 days ago, counts as day 1, so today is
        // day 15.
        assertEquals(Arrays.asList("67.5", "60.0", "2.9", "在轻盈减肥第15天,马上去"), shown);

        TestApp.click(home, R.id.linear_losing_weight_curve);
        Activity curve = TestApp.follow(home, "LosingWeightCurveActivity", 5);
        TestApp.idle(1000);
        // The chart's first line holds the points oldest first, so index 0 is the 70.4 kg check
        // from 14 days ago.
        List<PointValue> points = ((LineChartView) curve.findViewById(R.id.losingweight_chart)).getLineChartData().getLines().get(0).getValues();
        assertEquals(3, points.size());
        assertEquals(70.4f, points.get(0).getY(), 0.01f);
        assertEquals(67.5f, points.get(2).getY(), 0.01f);

        // Weighings 100 and 300 days ago (oldest last, as the store keeps them): half a year adds one, a year both.
        for (int days : new int[]{100, 300}) {
            check(user, days, 72.0f);
            // check() puts each new record first, and this line moves it to the end. After 100 and
            // then 300, the list ends with the 300-day record as the oldest.
            user.lossChecks.add(user.lossChecks.remove(0));
        }
        TestApp.click(curve, R.id.radio_btn_half);
        TestApp.idle(1000);
        // Half a year covers the three recent checks and the one 100 days ago, but not the one 300
        // days ago.
        assertEquals(4, ((LineChartView) curve.findViewById(R.id.losingweight_chart)).getLineChartData().getLines().get(0).getValues().size());
        TestApp.click(curve, R.id.radio_btn_year);
        TestApp.idle(1000);
        assertEquals(5, ((LineChartView) curve.findViewById(R.id.losingweight_chart)).getLineChartData().getLines().get(0).getValues().size());
    }
}
