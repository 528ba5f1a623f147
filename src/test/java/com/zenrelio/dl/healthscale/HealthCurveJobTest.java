/*
 * Seeds backend users with weighings in two forms: a day report and a point on the weight curve.
 * It then reads the curve back from the plotted chart of the indicators screen. `weighing` writes
 * both forms, so the curve and the day-report list start in step. `weightCurve` opens the curve
 * screen from the find tab, collects the Y values of the first chart's first line, and finishes
 * the screen so the next call opens a fresh one. The tests check that a weighing deleted from the
 * day reports, or added on the curve screen, changes the plotted values.
 */
package com.zenrelio.dl.healthscale;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.activity.HealthScalesFragment;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HealthCurveJobTest {

    /** A weighing as the backend holds it after the scale's upload: the day report and its point on the weight curve. */
    private static void weighing(Store.User u, int reportId, int daysAgo, float kg) {
        // The long literal makes the multiplication run in long; as an int, 25 days or more (25 ×
        // 86400000) would overflow. Two days ago is now minus 172800000 ms.
        Date time = new Date(System.currentTimeMillis() - daysAgo * 86400000L);
        JSONObject r = new JSONObject();
        r.put("reportId", reportId);
        r.put("reportName", reportId + "测评报告");
        r.put("recordTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
        r.put("weight", kg);
        // Day reports go in newest first, while curve points are appended oldest first. With days
        // 2, 1, 0 the report list is 9103, 9102, 9101 and the curve is 72.4, 71.8, 71.1.
        u.dayReports.add(0, r);
        JSONObject p = new JSONObject();
        p.put("healthType", "01");
        // Building the BigDecimal from the decimal string keeps 72.4 exact; `new
        // BigDecimal(72.4f)` would carry the float's binary expansion.
        p.put("val", new BigDecimal(String.valueOf(kg)));
        p.put("recordTime", time);
        p.put("reportId", reportId);
        u.curve.add(p);
    }

    private static List<Float> weightCurve(Activity main) throws Exception {
        WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class).findViewById(R.id.linear_health_curve).performClick();
        Activity curves = TestApp.follow(main, "HealthScaleIndicatorsActivity", 5);
        TestApp.idle(1000);
        // Reads only the first row of the list, which holds the weight chart; the helper fails if
        // that row has no `health_chart`.
        View chart = ((ViewGroup) curves.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.health_chart);
        List<Float> ys = new ArrayList<Float>();
        for (PointValue v : ((LineChartView) chart).getLineChartData().getLines().get(0).getValues())
            ys.add(v.getY());
        curves.finish();
        return ys;
    }

    @Test
    public void theWeightCurveIsTheWeighingsAndLosesADeletedOne() throws Exception {
        Store.User user = TestApp.user("13900000224", "scale22", "Curve");
        weighing(user, 9101, 2, 72.4f);
        weighing(user, 9102, 1, 71.8f);
        weighing(user, 9103, 0, 71.1f);
        Activity main = TestApp.loginAs("13900000224", "scale22");
        // The plotted order is chronological, so the newest weighing is the last point.
        assertEquals(java.util.Arrays.asList(72.4f, 71.8f, 71.1f), weightCurve(main));

        // The newest weighing is deleted from the day reports.
        main.findViewById(R.id.view_tab).findViewWithTag("tab_find").performClick();
        WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class).findViewById(R.id.linear_day_report).performClick();
        Activity reports = TestApp.follow(main, "HealthScaleEvaluationActivity", 5);
        TestApp.idle(1000);
        ViewGroup pager = (ViewGroup) reports.findViewById(R.id.vPager);
        ListView list = null;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i) instanceof PullToRefreshSwipeListView)
                list = ((PullToRefreshSwipeListView) pager.getChildAt(i)).getRefreshableView();
        // The first adapter row after the headers is the newest report, 9103. Its `item_right`
        // view is the delete action.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item_right).performClick();
        TestApp.idle(1000);
        reports.finish();

        // Only the deleted weighing's point, 71.1, disappears; the older points keep their order.
        assertEquals(java.util.Arrays.asList(72.4f, 71.8f), weightCurve(main));
    }

    @Test
    public void aWeightAddedOnTheCurveScreenJoinsTheCurve() throws Exception {
        Store.User user = TestApp.user("13900000228", "scale22", "Adder");
        weighing(user, 9111, 1, 72.4f);
        weighing(user, 9112, 0, 71.8f);
        Activity main = TestApp.loginAs("13900000228", "scale22");
        WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class).findViewById(R.id.linear_health_curve).performClick();
        Activity curves = TestApp.follow(main, "HealthScaleIndicatorsActivity", 5);
        TestApp.idle(1000);
        ((ViewGroup) curves.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.btn_add).performClick();
        WeighJobTest.wheel(100); // the wheel runs from 61.0 kg (10 below the lowest point) in steps of 0.1: 71.0 kg
        TestApp.idle(1500);
        // The new point is appended to the backend curve, so it lands at index 2, after the two
        // seeded points.
        assertEquals(3, user.curve.size());
        assertEquals(71.0, user.curve.get(2).getDoubleValue("val"), 0.001);
        curves.finish();
        assertEquals(java.util.Arrays.asList(72.4f, 71.8f, 71.0f), weightCurve(main));
    }
}
