package com.zenrelio.dl.healthscale;

import static org.junit.Assert.assertEquals;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ScaleReportsJobTest {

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
        user.dayReports.add(report(9001, "2026-12-14", 71.2f, 18.5f));
        user.dayReports.add(report(9000, "2026-12-13", 71.6f, 18.9f));
        Activity main = TestApp.loginAs("13900000223", "scale22");
        View find = WeighJobTest.tab(main, "tab_find", HealthScalesFragment.class);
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
        assertEquals(2, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View first = rows.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("2026-12-14测评报告", ((TextView) first.findViewById(R.id.text_name)).getText().toString());

        first.findViewById(R.id.item_right).performClick();
        TestApp.idle(1000);
        assertEquals(1, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(1, user.dayReports.size());
        assertEquals(9000, user.dayReports.get(0).getIntValue("reportId"));
    }
}
