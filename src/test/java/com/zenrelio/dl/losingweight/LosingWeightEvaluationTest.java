/*
 * Runs the weight-loss programme's weigh-ins against the test server's Store, with a simulated
 * Bluetooth scale. member creates a user whose height and aim fix the expected numbers. From the
 * home screen, scalePage opens the first-evaluation page or the daily page, passes the first-use
 * guide and answers the fasting question. A scale reading is then saved, uploaded to the user's
 * lossChecks and shown back. wheels sets an aim weight digit by digit, shown polls for a dialog
 * text, and info checks that the scale guide leaves the weigh-ins stored on the phone untouched.
 * The tests trace how the weight lost is counted from earlier readings and how the aim page
 * derives its advice.
 */
package com.zenrelio.dl.losingweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.healthscale.WeighJobTest;
import com.zenrelio.dl.healthscale.widget.WheelView;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LosingWeightEvaluationTest {

    /**
     * Height 175 under health key "00" gives the standard weight of 66.5 on the aim page, and
     * lossAim 60 gives the 12.5 kg range shown on the daily page after a 72.5 kg reading.
     */
    static Store.User member(String name) {
        Store.User u = TestApp.user(name, "lose23", "Eva");
        u.userSysType = 1;
        u.lossAim = 60f;
        u.sex = "1";
        u.brithYear = 1990;
        u.brithMon = 5;
        JSONObject height = new JSONObject();
        height.put("healthType", "00");
        height.put("val", new BigDecimal(175));
        u.health.put("00", height);
        return u;
    }

    /** The scale page opened from the home's weigh button: the first-use prompt, then the scale starts; the fasting question (asked outside 3:00-7:30) answered yes. */
    static Activity scalePage(Activity home, String screen) throws Exception {
        TestApp.fragment(home, com.zenrelio.dl.losingweight.fragment.LosingWeightMyFragment.class).getView().findViewById(R.id.text_goto_weight).performClick();
        Activity page = TestApp.follow(home, screen, 5);
        // On first use the page opens a guide on top of itself; going back from it returns control
        // to the page.
        Activity prompt = TestApp.follow(page, "HealthScalePromptActivity", 5);
        prompt.onBackPressed();
        TestApp.finished(prompt, page);
        // 2.5 s lets the scale start and any fasting dialog appear.
        TestApp.idle(2500);
        View yes = TestApp.inDialog("是");
        // The null check lets the helper run at any time of day.
        if (yes != null)
            yes.performClick();
        return page;
    }

    /** On the aim weight page: the wheels set to these four digits (hundreds, tens, ones, tenths), confirmed in the wheels' popup. */
    static void wheels(Activity aim, int... digits) throws Exception {
        TestApp.click(aim, R.id.healthscaleweight_set);
        // The set button shows the wheels in a popup window, found as the application's latest
        // one.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] ids = {R.id.HealthScaleSetWeight_setbar_wv1, R.id.HealthScaleSetWeight_setbar_wv2, R.id.HealthScaleSetWeight_setbar_wv3, R.id.HealthScaleSetWeight_setbar_wv4};
        // digits[i] goes to wheel i+1, so (0, 6, 5, 0) reads 065.0 kg; fewer than four digits
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++)
            ((WheelView) wheels.findViewById(ids[i])).setSeletion(digits[i]);
        wheels.findViewById(R.id.HealthScaleSetWeight_btn).performClick();
    }

    /** Waits up to 3 s for the latest dialog to show this text. */
    static View shown(String text) throws Exception {
        // 60 polls of 50 ms each give the 3 s limit, and the loop ends as soon as the text
        // appears.
        for (int i = 0; i < 60 && TestApp.inDialog(text) == null; i++)
            TestApp.idle(50);
        assertNotNull("no dialog with " + text, TestApp.inDialog(text));
        return TestApp.inDialog(text);
    }

    @Test
    public void theFirstWeighInIsSavedReportedToTheCoachAndStartsTheWeightLost() throws Exception {
        Store.User user = member("13900000241");
        BluetoothDevice scale = WeighJobTest.scaleInRange("C8:FD:19:00:23:01");
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000241", "lose23"));
        Activity first = scalePage(home, "LosingWeightFirstEvaluationActivity");

        WeighJobTest.stepOn(scale, 72.5f, 480);
        // A first evaluation waits for the user to confirm the save before anything is stored.
        shown("保存").performClick();
        TestApp.idle(2500); // the upload, and the barefoot tip the screen shows 3 s after a reading

        // The server now holds exactly this one check.
        assertEquals(1, user.lossChecks.size());
        assertEquals(72.5f, user.lossChecks.get(0).getFloatValue("weight"), 0.01f);
        com.zenrelio.dl.healthscale.ScaleReportsJobTest.shares(first, R.id.losing_weight_share);

        // The aim weight page from the report: the wheels set 065.0 kg, which goes to the backend as the new aim.
        TestApp.click(first, R.id.lw_purposeweihgt_btn);
        Activity aim = TestApp.follow(first, "LosingWeightAimWeightActivity", 5);
        // The aim page opens with the weight just read.
        assertEquals("72.5", ((TextView) aim.findViewById(R.id.HealthScaleWeight_current)).getText().toString());
        assertEquals("您的体重属于正常范围, 要达到最佳范围, 还需要减少 2.7 公斤。", // 72.5 kg: normal, above the best range
                ((TextView) aim.findViewById(R.id.HealthScaleWeight_info)).getText().toString());
        wheels(aim, 0, 6, 5, 0);
        // 72.5 − 65.0 = 7.5 kg still to lose.
        assertEquals("您距离目标体重还有7.5公斤, 任务巨大, 赶紧运动起来, 去制定运动计划, 看看饮食建议吧!",
                ((TextView) aim.findViewById(R.id.HealthScaleWeight_info2)).getText().toString());
        TestApp.click(aim, R.id.healthscaleweight_sure);
        TestApp.returnResult(aim, first);
        TestApp.idle(1000);
        // Confirming sends the aim to the server, which stores it under health key "15".
        assertEquals(65.0f, user.health.get("15").getFloatValue("val"), 0.01f);

        first.onBackPressed();
        TestApp.returnResult(first, home);
        TestApp.idle(100);
        // Returning home after the first evaluation shows the report-submitted dialog.
        assertNotNull(TestApp.inDialog("已提交健康报告，您的教练将在周日前为您制定好专属的减肥方案。"));
        shown("确定").performClick();

        // The next weigh-in is a daily one: the weight lost counts from the first evaluation's 72.5 kg.
        Activity day = scalePage(home, "LosingWeightDayEvaluationActivity");
        WeighJobTest.stepOn(WeighJobTest.scaleInRange("C8:FD:19:00:23:03"), 71.7f, 480);
        TestApp.idle(2500);
        assertEquals(2, user.lossChecks.size());
        // Index 0 is the newest check: 72.5 − 71.7 = 0.8 kg lost since the first evaluation.
        assertEquals(0.8f, user.lossChecks.get(0).getFloatValue("nowReduceWeight"), 0.01f);
        assertEquals("0.8", ((TextView) day.findViewById(R.id.lw_tv_sweight)).getText().toString());
        day.onBackPressed();
        TestApp.returnResult(day, home);
        TestApp.idle(1000);
        // Today's weight stays the day's first (fasting) weighing; the programme runs from today.
        assertEquals("72.5", ((TextView) home.findViewById(R.id.text_today_weight)).getText().toString());
        // The total counts from the programme's start today, so it stays 0.0.
        assertEquals("0.0", ((TextView) home.findViewById(R.id.text_total_weight)).getText().toString());
        assertEquals("在轻盈减肥第1天,马上去", ((TextView) home.findViewById(R.id.text_insist_total_days)).getText().toString());
    }

    @Test
    public void aDailyWeighInIsUploadedAndShownOnTheHome() throws Exception {
        Store.User user = member("13900000242");
        // Seeds one earlier check of 74.0 kg, so this user's next reading is a daily one.
        LosingWeightHomeTest.check(user, 7, 74.0f);
        BluetoothDevice scale = WeighJobTest.scaleInRange("C8:FD:19:00:23:02");
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000242", "lose23"));
        Activity day = scalePage(home, "LosingWeightDayEvaluationActivity");

        WeighJobTest.stepOn(scale, 72.5f, 480);
        TestApp.idle(2500); // the reading, saved and uploaded at once, then read back from the backend
        assertEquals(2, user.lossChecks.size());
        assertEquals(72.5f, user.lossChecks.get(0).getFloatValue("weight"), 0.01f);
        // 74.0 − 72.5 = 1.5 kg lost, stored on the newest check at index 0.
        assertEquals(1.5f, user.lossChecks.get(0).getFloatValue("nowReduceWeight"), 0.01f);
        assertEquals("1.5", ((TextView) day.findViewById(R.id.lw_tv_sweight)).getText().toString());
        // 72.5 − the lossAim of 60 = 12.5 kg still to go.
        assertEquals("12.5", ((TextView) day.findViewById(R.id.lw_tv_range)).getText().toString());

        day.onBackPressed();
        TestApp.returnResult(day, home);
        assertEquals("72.5", ((TextView) home.findViewById(R.id.text_today_weight)).getText().toString());
        // The home screen shows the day's reading and the 1.5 kg lost since the seeded check.
        assertEquals("1.5", ((TextView) home.findViewById(R.id.text_total_weight)).getText().toString());
    }

    /** A reading with no weight and no aim: the aim page shows the standard weight as the aim, and confirming it returns that aim. */
    @Test
    public void theAimShownWithoutAWeightIsTheAimConfirmed() throws Exception {
        member("13900000248");
        TestApp.loginAs("13900000248", "lose23");
        // An empty daily bean carries no weight and no aim.
        LosingWeightBean.LosingWeightDailyBean reading = new LosingWeightBean.LosingWeightDailyBean();
        android.content.Intent open = new android.content.Intent(RuntimeEnvironment.getApplication(), com.zenrelio.dl.losingweight.activity.LosingWeightAimWeightActivity.class);
        // The aim page is launched directly with the bean as its extra, bypassing any weigh-in.
        Activity aim = org.robolectric.Robolectric.buildActivity(com.zenrelio.dl.losingweight.activity.LosingWeightAimWeightActivity.class, open.putExtra("dailyBean", reading)).setup().get();
        assertEquals("66.5", ((TextView) aim.findViewById(R.id.healthscaleweight_set)).getText().toString()); // (175 - 80) x 0.7
        TestApp.click(aim, R.id.healthscaleweight_sure);
        // The result intent carries the aim as the float "weight"; the default of 0 would fail the
        // check.
        assertEquals(66.5f, shadowOf(aim).getResultIntent().getFloatExtra("weight", 0), 0.01f);
    }

    /** The info button opens the scale guide; the weigh-ins stored on the phone stay there. */
    static void info(Activity page, int stored) throws Exception {
        TestApp.click(page, R.id.lw_info);
        Activity guide = TestApp.follow(page, "HealthScalePromptActivity", 5);
        guide.onBackPressed();
        TestApp.finished(guide, page);
        // Counts every daily weigh-in row in the local store after the guide is closed.
        assertEquals(stored, LosingWeightDao.getInstance().countAll(LosingWeightBean.LosingWeightDailyBean.class));
    }

    @Test
    public void theInfoButtonOnEitherReportKeepsTheStoredWeighIns() throws Exception {
        member("13900000247");
        BluetoothDevice scale = WeighJobTest.scaleInRange("C8:FD:19:00:23:06");
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000247", "lose23"));
        Activity first = scalePage(home, "LosingWeightFirstEvaluationActivity");
        WeighJobTest.stepOn(scale, 72.5f, 480);
        shown("保存").performClick();
        TestApp.idle(2500);
        // The first evaluation left one stored weigh-in.
        info(first, 1);

        first.onBackPressed();
        TestApp.returnResult(first, home);
        shown("确定").performClick();
        Activity day = scalePage(home, "LosingWeightDayEvaluationActivity");
        WeighJobTest.stepOn(WeighJobTest.scaleInRange("C8:FD:19:00:23:07"), 71.7f, 480);
        TestApp.idle(2500);
        // After the daily weigh-in both rows are still stored.
        info(day, 2);
    }
}
