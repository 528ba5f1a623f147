/*
 * Exercises the sport timer screen, CommonSportActivity. openTimer seeds a user with a weight of
 * 60 under health type "01", logs in and goes sport tab → more → time; enterMinutes types a
 * duration and confirms it. The tests pick and time a sport, then check the uploaded run in the
 * Store and the local PaoBuDao row. They also enforce a daily time limit against a row inserted
 * straight into the local database, parse an hours-dot-minutes entry, and call the static
 * computeTotalCalorie directly to check its arithmetic.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.PaoBuDao;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import java.math.BigDecimal;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CommonSportJobTest {

    /** Logs in a user weighing 60 kg and opens the sport timer from the sport tab's "more" menu. */
    private static Activity openTimer(String name) throws Exception {
        // The weight of 60 set here is the same 60f the tests pass to computeTotalCalorie, so the
        // calorie shown on screen has to agree with this health record.
        Store.User u = TestApp.user(name, "secret15", "Tim");
        JSONObject w = new JSONObject();
        w.put("healthType", "01");
        w.put("val", new BigDecimal("60"));
        u.health.put("01", w);
        Activity main = TestApp.loginAs(name, "secret15");
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.click(main, R.id.text_more);
        Activity minor = TestApp.follow(main, "YunDongMinorActivity", 5);
        TestApp.click(minor, R.id.yundong_menu_time);
        return TestApp.follow(minor, "CommonSportActivity", 5);
    }

    /** Types minutes into the duration field and confirms with the header button. */
    private static void enterMinutes(Activity sport, String minutes) {
        // The duration editor opens from edit_time and is confirmed with the header-right button;
        // on the main timer screen the same button saves instead.
        TestApp.click(sport, R.id.edit_time);
        TestApp.type(sport, R.id.edit_timekeeping, minutes);
        TestApp.click(sport, R.id.btn_header_right);
    }

    @Test
    public void timesAChosenSportAndSavesAndUploadsIt() throws Exception {
        Activity sport = openTimer("13900000151");
        TestApp.click(sport, R.id.img_click);
        Activity menu = TestApp.follow(sport, "YunDongMenuActivity", 5);
        GridView grid = (GridView) menu.findViewById(R.id.gridview_more);
        grid.performItemClick(grid.getChildAt(7), 7, 7); // 篮球, MET 6.9
        TestApp.returnResult(menu, sport);
        assertEquals("篮球", ((TextView) sport.findViewById(R.id.txt_header)).getText().toString());

        enterMinutes(sport, "30");
        // The expected calorie comes from the screen's own static formula, for 1800 s of MET 6.9
        // at 60 kg with last argument 2, and is formatted to two decimals the way the screen shows
        // it.
        float calorie = (float) CommonSportActivity.computeTotalCalorie(1800, 6.9f, 60f, 2);
        assertEquals(MapUtils.TWO_DECIMAL_FORMAT.format(calorie), ((TextView) sport.findViewById(R.id.tv_calorie)).getText().toString());

        TestApp.click(sport, R.id.text_menu_start);
        TestApp.idle(2500);
        TestApp.click(sport, R.id.text_menu_finish);
        String shown = ((TextView) sport.findViewById(R.id.text_timekeeping)).getText().toString();
        // After about 2.5 s of running, the display holds the 30 entered minutes plus 1 to 3
        // seconds, which allows for timing slack.
        assertTrue(shown, shown.matches("00:30:0[1-3]"));
        assertTrue(sport.findViewById(R.id.text_menu_start).isEnabled());

        TestApp.click(sport, R.id.btn_header_right); // 保存
        TestApp.idle(1500);
        assertTrue(sport.isFinishing());
        JSONObject run = Store.byName("13900000151").runs.get(0);
        assertEquals("108", run.getString("actType"));
        // The uploaded duration is in seconds; subtracting the 1800 entered seconds leaves the
        // extra seconds shown, so 1802 formats as 00:30:02.
        assertEquals(shown, String.format("00:30:%02d", run.getIntValue("sportRunRecord.duration") - 1800));
        assertEquals(calorie, run.getFloatValue("sportRunRecord.calorie"), 0.001f);
        List<PaoBuItem> saved = new PaoBuDao(DatabaseHelper.getInstance(sport)).queryByUserId(DLApplication.userId);
        assertEquals(1, saved.size());
        assertEquals(108, saved.get(0).getAct_type());
        // The local row's act_id equals the uploaded run's runId, which links the saved record to
        // the server's run.
        assertEquals(run.getIntValue("runId"), saved.get(0).getAct_id());

        // the timer opens again (sport tab → more → time) on the sport last chosen
        Activity again = Robolectric.buildActivity(CommonSportActivity.class, sport.getIntent()).setup().get();
        assertEquals("篮球", ((TextView) again.findViewById(R.id.txt_header)).getText().toString());
    }

    @Test
    public void refusesToSaveMoreThanSixteenHoursADay() throws Exception {
        Activity sport = openTimer("13900000152");
        PaoBuDao dao = new PaoBuDao(DatabaseHelper.getInstance(sport));
        PaoBuItem earlier = new PaoBuItem();
        earlier.setUser_id(Integer.valueOf(DLApplication.userId));
        earlier.setAct_type(114);
        // 15 × 3600 + 45 × 60 = 56700 s, that is 15 h 45 min already recorded today.
        earlier.setDuration(15 * 3600 + 45 * 60);
        earlier.setStart_time(DateUtils2.getCurrentDate() + " 06:00:00");
        earlier.setEnd_time(DateUtils2.getCurrentDate() + " 21:45:00");
        dao.insert(earlier);

        // Adding 20 min makes 16 h 05 min, over the limit. The save is refused with a toast, the
        // screen stays open, and nothing is uploaded or stored beyond the seeded row.
        enterMinutes(sport, "20");
        TestApp.click(sport, R.id.btn_header_right);
        TestApp.idle(500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("一天运动时间不超过16小时"));
        assertFalse(sport.isFinishing());
        assertTrue(Store.byName("13900000152").runs.isEmpty());
        assertEquals(1, dao.queryByUserId(DLApplication.userId).size());

        // 15 min brings the day to exactly 16 h, which is accepted and uploaded.
        enterMinutes(sport, "15");
        TestApp.click(sport, R.id.btn_header_right);
        TestApp.idle(1500);
        assertEquals(1, Store.byName("13900000152").runs.size());
    }

    @Test
    public void takesATimeTypedAsHoursDotMinutes() throws Exception {
        Activity sport = openTimer("13900000155");
        enterMinutes(sport, "01.30");
        // "01.30" is read as 1 hour and 30 minutes, not as 1.3 hours.
        assertEquals("01:30:00", ((TextView) sport.findViewById(R.id.text_timekeeping)).getText().toString());
    }

    @Test
    public void calorieGrowsMoreSlowlyPastTheCap() {
        // 1 h of MET 4 at 70 kg is 280 before the small time correction.
        assertEquals(295.88, CommonSportActivity.computeTotalCalorie(3600, 4f, 70f, 2), 0.01);
        // 13200 s and 14400 s both use MET 4 at 70 kg and differ by 1200 s. Their plain value is
        // 1200 / 3600 × 4 × 70 ≈ 93.3, and the test expects a quarter of it, about 23.3, within
        // 0.5.
        double atCap = CommonSportActivity.computeTotalCalorie(13200, 4f, 70f, 2);
        double past = CommonSportActivity.computeTotalCalorie(14400, 4f, 70f, 2);
        // the 1200 s beyond the cap count at 1/h of their plain value
        assertEquals(1200 / 3600.0 * 4 * 70 / 4, past - atCap, 0.5);
    }
}
