/*
 * Drives the sport-plan screens end to end under Robolectric and checks both what they show and
 * what lands in the user's record in the test server's Store and in the local SportPlanStore. The
 * first test picks a system plan, sets daily times and adds it, then edits the times and cancels
 * the plan. The second shows that without health records no plans are listed, and that a plan's
 * times refuse invalid spans with a toast. In each test the account and its data are set up
 * through TestApp.user or healthyUser before loginAs. The shared steps of filling the time wheels
 * and handing the plan intent back to the running main activity sit in the static helpers.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.SportPlanStore;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.tools.DLApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import server.Store;

/**
 * RobolectricTestRunner gives each test method its own simulated application.
 */
@RunWith(RobolectricTestRunner.class)
public class SportPlanJobTest {

    /** Clicks a time button and picks hour:minute on the wheels. */
    static void time(Activity a, int button, int hour, int minute) {
        // The click opens the wheel dialog, and the wheels are then looked up through
        // ShadowDialog.getLatestDialog, so this dialog must be the most recent one shown.
        TestApp.click(a, button);
        ((TimeView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_view_1)).setCurrentItem(hour);
        ((TimeView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_view_2)).setCurrentItem(minute);
        // The confirm button hands the chosen time to the screen behind the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pulley_sure).performClick();
    }

    /** The screen asked MainActivity (single top) to show the plan: delivers that intent to the running one. */
    static Activity backToMain(Activity from, Activity main) throws Exception {
        Intent i = null;
        // Polls up to 100 times with 50 ms of idle each, about 5 s of looper time, because the
        // start may not be recorded right after the click.
        for (int n = 0; n < 100 && i == null; n++) {
            TestApp.idle(50);
            i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        }
        // If nothing was started within the loop, i is still null and this line fails the test
        // with a NullPointerException.
        assertEquals(5, i.getIntExtra("myplan", 0));
        // onNewIntent is protected, so it is called by reflection to give the intent to the
        // existing main instance instead of starting another one.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, i));
        return TestApp.follow(main, "MyPlanActivity", 5);
    }

    static Store.User healthyUser(String name) {
        Store.User u = TestApp.user(name, "secret1", "计划者");
        u.brithYear = 1990; u.brithMon = 5; u.brithDay = 20;
        // Each pair is a health type code and its value. Both records are stamped with the current
        // time and keyed by type, so a repeated type would replace the earlier record.
        for (String[] h : new String[][]{{"00", "172"}, {"01", "64"}}) {
            JSONObject o = new JSONObject();
            o.put("healthType", h[0]);
            o.put("val", new java.math.BigDecimal(h[1]));
            o.put("recordTime", new java.util.Date());
            u.health.put(h[0], o);
        }
        u.sportAim = "1";
        u.sportRate = 1;
        u.healthStatus = "0";
        return u;
    }

    @Test
    public void chooseAPlanChangeItsTimesAndCancelIt() throws Exception {
        Store.User u = healthyUser("13800138051");
        Activity main = TestApp.loginAs("13800138051", "secret1");
        // Confirms that the app picked up the seeded health records after login. Without them,
        // CreatePlanTypeActivity shows the prompt from the second test and an empty list.
        assertFalse(HealthScaleModel.noHavaHelthDatas());
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_plan);
        Activity myPlan = TestApp.follow(main, "MyPlanActivity", 5);
        TestApp.idle(500);
        TestApp.click(myPlan, R.id.create_plan_btn);
        Activity types = TestApp.follow(myPlan, "CreatePlanTypeActivity", 5);
        TestApp.idle(1000);
        ListView list = (ListView) types.findViewById(R.id.list);
        // The list has one row per system plan in Store.sysPlans, and the first row is chosen.
        assertEquals(Store.sysPlans.size(), list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity custom = TestApp.follow(types, "CustomPlanActivity", 5);
        TestApp.click(custom, R.id.linear_user_data_time);
        Activity times = TestApp.follow(custom, "ModifyMovementTimeActivity", 5);
        time(times, R.id.btn_start_time, 7, 0);
        time(times, R.id.btn_end_time, 7, 40);
        TestApp.click(times, R.id.btn_neglect); // every day
        // Robolectric does not hand back activity results by itself, so returnResult carries the
        // times screen's result to CustomPlanActivity.
        TestApp.returnResult(times, custom);
        TestApp.click(custom, R.id.btn_add_my_plan);
        Activity detail = TestApp.follow(custom, "RecommentDetailActivity", 5);
        // The long idle lets the detail screen finish loading before its add button is pressed.
        TestApp.idle(3500);
        TestApp.click(detail, R.id.btn_add_my_plan);
        myPlan = backToMain(detail, main);
        TestApp.idle(1500);
        // Checks the server-side copy: the first item starts at the 7:00 picked above.
        assertEquals("07:00", u.plan.getJSONArray("itemList").getJSONObject(0).getString("beginTime"));
        SportPlanStore store = new SportPlanStore(DatabaseHelper.getInstance(main));
        // The local store must hold 28 rows for the logged-in user once the plan is added. The
        // count drops to 0 after the cancel below.
        assertEquals(28, store.queryPlansByUser(DLApplication.userId).size());

        // today's items on the sport tab
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.idle(2000);
        String target = ((TextView) main.findViewById(R.id.text_total_calorie)).getText().toString();
        // The target must be a positive whole number with no leading zero, such as "目标 320 千卡".
        // The text itself is the failure message.
        assertTrue(target, target.matches("目标 [1-9]\\d* 千卡"));

        // change the times
        TestApp.idle(500);
        // myPlan is the instance returned by backToMain, not the one opened earlier in the test.
        TestApp.click(myPlan, R.id.btn_update_time);
        times = TestApp.follow(myPlan, "ModifyMovementTimeActivity", 5);
        time(times, R.id.btn_start_time, 18, 0);
        time(times, R.id.btn_end_time, 18, 45);
        TestApp.click(times, R.id.btn_sure);
        myPlan = backToMain(times, main);
        TestApp.idle(1500);
        assertEquals("18:45", u.plan.getJSONArray("itemList").getJSONObject(0).getString("endTime"));
        // The local row changes too, so the server and phone copies both follow the edit.
        assertEquals("18:00", store.queryPlansByUser(DLApplication.userId).get(0).getBegin_time());

        // cancel it
        TestApp.click(myPlan, R.id.btn_update_time);
        times = TestApp.follow(myPlan, "ModifyMovementTimeActivity", 5);
        // The times screen's right header button cancels the plan. The three asserts that follow
        // check the server record, the screen and the local store.
        TestApp.click(times, R.id.btn_header_right);
        TestApp.idle(1500);
        assertNull(u.plan);
        assertTrue(times.isFinishing());
        assertEquals(0, store.queryPlansByUser(DLApplication.userId).size());
    }

    @Test
    public void aPlanNeedsHealthDataAndSaneTimes() throws Exception {
        Store.User u = TestApp.user("13800138052", "secret1", "新手");
        Activity main = TestApp.loginAs("13800138052", "secret1");
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_plan);
        Activity myPlan = TestApp.follow(main, "MyPlanActivity", 5);
        TestApp.idle(500);
        TestApp.click(myPlan, R.id.create_plan_btn);
        Activity types = TestApp.follow(myPlan, "CreatePlanTypeActivity", 5);
        TestApp.idle(1000);
        // inDialog is non-null when a dialog shows the text. A user made by TestApp.user alone has
        // no health records.
        assertTrue(TestApp.inDialog("为了科学制定计划，请首先准确填写健康信息") != null);
        assertEquals(0, ((ListView) types.findViewById(R.id.list)).getAdapter().getCount());

        // a plan chosen elsewhere: its times can only change to a sane span
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.Backend.baseUrl() + "/sport/plan/recommendPlanChoice.do").openConnection();
        c.setDoOutput(true);
        // %5B and %5D are URL-encoded brackets, so the server reads cycleVal[0]=2 and
        // cycleVal[1]=4.
        c.getOutputStream().write(("userId=" + u.id + "&sysSportPlanId=2&startTime=07:00&endTime=07:30&cycleVal%5B0%5D=2&cycleVal%5B1%5D=4").getBytes("UTF-8"));
        // getResponseCode also sends the request, so this line both runs it and checks its status.
        assertEquals(200, c.getResponseCode());
        TestApp.click(main, R.id.lin_plan);
        myPlan = TestApp.follow(main, "MyPlanActivity", 5);
        TestApp.idle(1500);
        TestApp.click(myPlan, R.id.btn_update_time);
        Activity times = TestApp.follow(myPlan, "ModifyMovementTimeActivity", 5);
        // Each row is start hour, start minute, end hour and end minute. 9:00 to 8:00 ends before
        // it starts, 8:00 to 13:00 lasts five hours, and 8:00 to 8:05 lasts five minutes.
        int[][] spans = {{9, 0, 8, 0}, {8, 0, 13, 0}, {8, 0, 8, 5}};
        String[] told = {"请选择有效的时间", "建议锻炼时长不超过4小时", "建议一次运动时长不低于10分钟"};
        for (int i = 0; i < spans.length; i++) {
            time(times, R.id.btn_start_time, spans[i][0], spans[i][1]);
            time(times, R.id.btn_end_time, spans[i][2], spans[i][3]);
            TestApp.click(times, R.id.btn_sure);
            TestApp.idle(300);
            // The toast for span i must be told[i], so the two arrays are matched by index.
            assertEquals(told[i], ShadowToast.getTextOfLatestToast());
        }
        // Every span was refused, so the server still holds the 07:30 end time from the direct
        // request.
        assertEquals("07:30", u.plan.getJSONArray("itemList").getJSONObject(0).getString("endTime"));
    }
}
