/*
 * Robolectric tests of the indoor plan store and of the plan lists its pages show. The first test
 * walks the banner, the kinds grid, the all-plans pages, the filter menu and the days of an added
 * plan. The second adds plans to the server store and checks the voice choice, the newest and
 * hottest orders, and the filter conditions. IndoorSportStoreActivity shows its pages as embedded
 * activities reached with getActivity("1") for combined and getActivity("2") for single plans.
 * names() reads the plan names from such a page. Plans added to the shared static Store are
 * removed in a finally block, so other tests see the store as it was.
 */
package com.zenrelio.dl.indoorsport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.indoorsport.activity.IndoorSportStoreActivity;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.PrefsHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class IndoorStoreJobTest {

    @Test
    public void findsPlansInTheStoreAndViewsTheDaysOfTheChosenOne() throws Exception {
        TestApp.allowEmbeddedActivities();
        TestApp.user("13900000191", "secret19", "Cai");
        Activity main = TestApp.loginAs("13900000191", "secret19");
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.idle(200);
        TestApp.click(main, R.id.yundong_btn_kangzu);
        Activity indoor = TestApp.follow(main, "IndoorSportMainActivity", 5);
        TestApp.idle(1500);
        // at login the app took the running warm-up and relax plans from the server
        assertEquals(901, (int) (Integer) PrefsHelper.getPref(indoor, "login", "warmPlanId", 0));
        assertEquals(902, (int) (Integer) PrefsHelper.getPref(indoor, "login", "relaxPlanId", 0));
        TestApp.click(indoor, R.id.indoor_sport_into);
        Activity store = TestApp.follow(indoor, "IndoorSportStoreMainActivity", 3);
        TestApp.idle(1000);

        // the recommended plans turn in the banner; one opens its detail
        View banner = (View) TestApp.withText(store.findViewById(R.id.advert_view_pager), "三天燃脂").getParent();
        banner.findViewById(R.id.img).performClick();
        Activity recommended = TestApp.follow(store, "IndoorSportDetailActivity", 3);
        TestApp.idle(500);
        assertEquals("三天燃脂", ((TextView) recommended.findViewById(R.id.txt_header)).getText().toString());

        // the store's kinds: the combined plans hold the three-day plan
        GridView kinds = (GridView) store.findViewById(R.id.gv_plan_type);
        assertEquals(2, kinds.getAdapter().getCount());
        // Item 1 of the kinds grid is the combined kind, whose page holds only the three-day plan.
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        IndoorSportStoreActivity byKind = (IndoorSportStoreActivity) TestApp.follow(store, "IndoorSportStoreActivity", 3);
        TestApp.idle(1000);
        assertEquals(Arrays.asList("三天燃脂"), names(byKind.getActivity("1")));
        // a later answer with no kinds empties the grid as well
        ((NetWorkActivity) store).httpResultToMapEvent(true, "{\"classifys\":[]}", "/sport/indoor/classifys/" + DLApplication.userId + ".do", 0);
        TestApp.idle(100);
        assertEquals(0, kinds.getCount());

        // all plans: combined ones on the first page, single ones on the second
        TestApp.click(store, R.id.btn_all_plan);
        IndoorSportStoreActivity all = (IndoorSportStoreActivity) TestApp.follow(store, "IndoorSportStoreActivity", 3);
        TestApp.idle(1000);
        assertEquals(Arrays.asList("三天燃脂"), names(all.getActivity("1")));
        ((ViewGroup) all.findViewById(R.id.indoor_two_title)).getChildAt(1).performClick();
        TestApp.idle(1000);
        assertEquals(Arrays.asList("胸腹入门"), names(all.getActivity("2")));

        // the filter: plans training the legs; no single plan does, the three-day plan does
        TestApp.click(all, R.id.indooor_img_menu);
        TestApp.withText(all.findViewById(R.id.params_part), "腿部").performClick();
        TestApp.click(all, R.id.btn_sure);
        TestApp.idle(1000);
        // With legs as the part, the single page finds nothing and says so with a toast, while
        // switching back shows the combined page still holding the three-day plan.
        assertEquals("没有结果", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), names(all.getActivity("2")));
        ((ViewGroup) all.findViewById(R.id.indoor_two_title)).getChildAt(0).performClick();
        TestApp.idle(1000);
        ListView rows = rows(all.getActivity("1"));
        assertEquals(Arrays.asList("三天燃脂"), names(all.getActivity("1")));

        // chosen and added, its days are listed; a day opens with its motions
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        Activity detail = TestApp.follow(all, "IndoorSportDetailActivity", 3);
        TestApp.idle(1000);
        TestApp.click(detail, R.id.btn_bottom);
        TestApp.idle(2000);
        TestApp.click(detail, R.id.img_menu_indoor_details);
        // The detail menu opens as a popup window, so its entry is searched in the latest popup's
        // content view rather than in the activity.
        TestApp.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "查看全部计划").performClick();
        Activity days = TestApp.follow(detail, "IndoorSportAllPlanActivity", 3);
        ListView dayRows = (ListView) days.findViewById(R.id.lv_all_plan);
        // Only rows between headers and footers are days, so the three-day plan lists 3.
        assertEquals(3, dayRows.getAdapter().getCount() - dayRows.getHeaderViewsCount() - dayRows.getFooterViewsCount());
        View second = dayRows.getAdapter().getView(dayRows.getHeaderViewsCount() + 1, null, dayRows);
        assertEquals("第2天", ((TextView) second.findViewById(R.id.tv_numberday)).getText().toString());
        // Opening day 2 shows its three motions, the first being push-ups done 12 times.
        dayRows.performItemClick(second, dayRows.getHeaderViewsCount() + 1, 1);
        Activity day = TestApp.follow(days, "IndoorSportEditActivity", 3);
        ListView motions = (ListView) day.findViewById(R.id.lv_edit_motion);
        assertEquals(3, motions.getAdapter().getCount());
        View first = motions.getAdapter().getView(0, null, motions);
        assertEquals("俯卧撑", ((TextView) first.findViewById(R.id.tv_today_plan_action)).getText().toString());
        assertEquals("12次", ((TextView) first.findViewById(R.id.tv_today_plan_number)).getText().toString());
    }

    @Test
    public void choosesTheVoiceAndTheStoreOrdersAndFiltersItsPlans() throws Exception {
        // three more combined plans {planId, aim, sex, difficulty}; users' plans made from 3 (three) and 2 (one)
        String[] added = {"七天塑形", "五天增肌", "十天进阶"};
        int[][] values = {{3, 1, 0, 2}, {4, 1, 1, 2}, {5, 1, 1, 3}};
        int[] madeFrom = {3, 3, 3, 2};
        try {
            TestApp.allowEmbeddedActivities();
            TestApp.user("13900000192", "secret19", "Cao");
            Activity main = TestApp.loginAs("13900000192", "secret19");
            for (int i = 0; i < added.length; i++) {
                // Each new plan is a copy of system plan 2 made by a JSON round trip, so changing
                // its fields leaves plan 2 untouched.
                JSONObject p = JSONObject.parseObject(Store.sysIndoorPlans.get(2).toJSONString()), plan = p.getJSONObject("plan");
                plan.put("planId", values[i][0]);
                plan.put("planName", added[i]);
                plan.put("aim", values[i][1]);
                plan.put("sex", values[i][2]);
                plan.put("difficulty", values[i][3]);
                plan.put("recommendFlag", 0);
                Store.sysIndoorPlans.put(values[i][0], p);
            }
            for (int i = 0; i < madeFrom.length; i++)
                Store.userIndoorPlans.put(-1 - i, JSONObject.parseObject("{plan:{planId:" + (-1 - i) + ",userId:0,sysPlanId:" + madeFrom[i] + "}}"));
            main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
            TestApp.idle(200);
            TestApp.click(main, R.id.yundong_btn_kangzu);
            Activity indoor = TestApp.follow(main, "IndoorSportMainActivity", 5);
            TestApp.idle(1500);

            // the female voice: kept for the prompts and the motions' resources (choose_sex 0)
            TestApp.click(indoor, R.id.indoor_sport_sex);
            assertEquals(View.VISIBLE, indoor.findViewById(R.id.voice_choose).getVisibility());
            TestApp.click(indoor, R.id.radiobtn_voice_woman);
            assertEquals(0, IndoorSportModel.choose_sex);
            // The stored sex is read with a default of 1, so reading 0 shows the female choice was
            // written.
            assertEquals(0, indoor.getSharedPreferences("user", Activity.MODE_PRIVATE).getInt("sex", 1));
            assertEquals(View.GONE, indoor.findViewById(R.id.voice_choose).getVisibility());

            TestApp.click(indoor, R.id.indoor_sport_into);
            Activity store = TestApp.follow(indoor, "IndoorSportStoreMainActivity", 3);
            TestApp.idle(1000);
            TestApp.click(store, R.id.btn_newest_plan);
            Activity newest = TestApp.follow(store, "IndoorSportStoreActivity", 3);
            TestApp.idle(1000);
            // Newest runs from the highest planId down: 5, 4, 3, then the plan they were copied
            // from.
            assertEquals(Arrays.asList("十天进阶", "五天增肌", "七天塑形", "三天燃脂"), names(((IndoorSportStoreActivity) newest).getActivity("1")));
            TestApp.click(store, R.id.btn_hottest_plan);
            Activity hottest = TestApp.follow(store, "IndoorSportStoreActivity", 3);
            TestApp.idle(1000);
            // Hottest puts 七天塑形 first with three user plans made from it and 三天燃脂 second with one;
            // the two with none follow in the order asserted.
            assertEquals(Arrays.asList("七天塑形", "三天燃脂", "十天进阶", "五天增肌"), names(((IndoorSportStoreActivity) hottest).getActivity("1")));

            // aim 1, for men, level 2: each condition leaves out one of the others
            TestApp.click(store, R.id.btn_all_plan);
            IndoorSportStoreActivity all = (IndoorSportStoreActivity) TestApp.follow(store, "IndoorSportStoreActivity", 3);
            TestApp.idle(1000);
            TestApp.click(all, R.id.indooor_img_menu);
            TestApp.click(all, R.id.aim_1);
            TestApp.click(all, R.id.btn_sex_1);
            TestApp.click(all, R.id.level_2);
            TestApp.click(all, R.id.btn_sure);
            TestApp.idle(1000);
            // Of the four, 七天塑形 fails on sex (0) and 十天进阶 on level (3), while 五天增肌, {4, 1, 1, 2},
            // meets all three.
            assertEquals(Arrays.asList("五天增肌"), names(all.getActivity("1")));
            // no limit on the part or the tool: the same plan
            TestApp.click(all, R.id.indooor_img_menu);
            TestApp.withText(all.findViewById(R.id.params_part), "不限").performClick();
            TestApp.withText(all.findViewById(R.id.params_tool), "不限").performClick();
            TestApp.click(all, R.id.btn_sure);
            TestApp.idle(1000);
            assertEquals(Arrays.asList("五天增肌"), names(all.getActivity("1")));
        } finally {
            // Undoing the additions keeps the shared Store as other tests expect it, even when an
            // assert above has failed.
            for (int i = 0; i < madeFrom.length; i++)
                Store.userIndoorPlans.remove(-1 - i);
            for (int[] v : values)
                Store.sysIndoorPlans.remove(v[0]);
        }
    }

    /**
     * Each store page lists its plans in the same pull-to-refresh list, read here through its
     * inner ListView.
     */
    private static ListView rows(Activity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.indoor_listview)).getRefreshableView();
    }

    /**
     * Collects each plan name in list order, skipping header and footer rows, so an empty list
     * means no plan matched.
     */
    private static List<String> names(Activity page) {
        ListView rows = rows(page);
        List<String> names = new ArrayList<String>();
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++)
            names.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_plan_name)).getText().toString());
        return names;
    }
}
