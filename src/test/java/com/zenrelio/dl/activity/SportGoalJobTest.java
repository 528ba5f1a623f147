package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.config.FileUtils;
import org.robolectric.shadows.util.DataSource;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Before a run the user sets a goal and the voice prompts; the run announces and reaches the goal. */
@RunWith(RobolectricTestRunner.class)
public class SportGoalJobTest {

    final OutdoorRunJobTest host = new OutdoorRunJobTest();
    final List<DataSource> played = Collections.synchronizedList(new ArrayList<DataSource>());

    @Before
    public void player() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @After
    public void endServices() throws Exception {
        host.endServices();
        // an unfinished run's points would be offered for restore to the next test
        com.zenrelio.dl.util.SportFileUtils.deleteRawPoints();
    }

    /** Custom mode with a 1 km goal: the run says 500 m and 100 m are left, then tells the goal is reached; the goal bar fills on the way. */
    @Test
    public void aDistanceGoalIsAnnouncedAndReached() throws Exception {
        TestApp.user("13900000143", "secret14", "Goal");
        Activity run = toRun("13900000143");
        setGoal(run, 1);
        assertEquals("1公里   跑步", text(run, R.id.textview_run_mode));
        start(run);

        host.walk(run, 60, 0, 10);
        TestApp.idle(500);
        assertTrue(played.toString(), said("run_end_500m") >= 0);
        assertTrue(said("run_end_100m") < 0);
        assertTrue(TestApp.inDialog("目标已完成") == null);
        android.widget.ProgressBar bar = run.findViewById(R.id.progressBar2);
        assertTrue("progress " + bar.getProgress(), bar.getProgress() >= 50 && bar.getProgress() < 100);
        host.walk(run, 60, 600, 10);
        TestApp.idle(500);
        assertTrue(said("run_end_100m") > said("run_end_500m"));
        assertNotNull(TestApp.inDialog("目标已完成"));
        assertEquals(100, bar.getProgress());
    }

    /** A custom mode without a target is refused; with the voice switched off in the sport settings the goal is reached silently. */
    @Test
    public void noTargetIsRefusedAndVoiceOffKeepsTheRunSilent() throws Exception {
        TestApp.user("13900000144", "secret14", "Quiet");
        Activity run = toRun("13900000144");
        Activity mode = customMode(run);
        TestApp.click(mode, R.id.create_plan_btn);
        assertEquals("未设置自定义目标", ShadowToast.getTextOfLatestToast());
        assertTrue(!mode.isFinishing());
        mode.finish();
        setGoal(run, 1);

        TestApp.click(run, R.id.sport_setting);
        Activity settings = TestApp.follow(run, "SportMuBiaoActivity", 5);
        settings.findViewById(R.id.switch_shengyin).performClick();
        settings.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(run);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(run);
        start(run);
        host.walk(run, 125, 0, 10);
        TestApp.idle(500);
        assertNotNull(TestApp.inDialog("目标已完成"));
        assertTrue(said("run_end_500m") < 0 && said("run_end_100m") < 0);
    }

    /** Custom mode by time and pace: only the chosen buttons stay checked, their units show, and the run screen takes both goals. */
    @Test
    public void aTimeAndPaceGoalIsReached() throws Exception {
        TestApp.user("13900000146", "secret14", "Pacer");
        Activity run = toRun("13900000146");
        Activity mode = customMode(run);
        TestApp.click(mode, R.id.radio_distance);
        TestApp.click(mode, R.id.radio_time);
        TestApp.click(mode, R.id.radio_speed);
        TestApp.click(mode, R.id.radio_ps);
        assertTrue(!((android.widget.RadioButton) mode.findViewById(R.id.radio_distance)).isChecked());
        assertTrue(!((android.widget.RadioButton) mode.findViewById(R.id.radio_speed)).isChecked());
        assertEquals("分钟", text(mode, R.id.txt_unit));
        assertEquals("分钟/公里", text(mode, R.id.txt_unit2));
        assertEquals(android.view.View.GONE, mode.findViewById(R.id.tip_today_plan).getVisibility()); // the no-plan-today tip belongs to plan mode
        ((SeekBar) mode.findViewById(R.id.seekbar1)).setProgress(1);
        ((SeekBar) mode.findViewById(R.id.seekbar2)).setProgress(6);
        assertEquals("5", text(mode, R.id.txt_value));
        TestApp.click(mode, R.id.create_plan_btn);
        TestApp.returnResult(mode, run);
        assertEquals("5分钟  6分钟/公里 跑步", text(run, R.id.textview_run_mode));
    }

    /**
     * A ride plans its route from the sport settings: from "my position" to a point tapped on the map, or to a typed
     * place. The AMap search stand-in reaches no server, so the screen says so and hands no route back.
     */
    @Test
    public void aRideRoutePlanFindsNoRouteWithoutTheMapServer() throws Exception {
        TestApp.user("13900000145", "secret14", "Rider");
        Activity main = TestApp.loginAs("13900000145", "secret14");
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.idle(500);
        TestApp.click(main, R.id.yundong_btn_other);
        Activity ride = TestApp.follow(main, "OutdoorSportDataActivity", 5);
        assertEquals(3, ride.getIntent().getIntExtra("actionType", 0));
        host.runServices();
        host.walk(ride, 2, 0, 10);
        TestApp.click(ride, R.id.sport_setting);
        Activity settings = TestApp.follow(ride, "SportMuBiaoActivity", 5);
        TestApp.click(settings, R.id.line_switch_map_route);
        Activity route = TestApp.follow(settings, "RouteActivity", 5);
        assertEquals("我的位置", text(route, R.id.autotextview_roadsearch_start));

        android.view.View map = route.findViewById(R.id.map);
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals("地图上的终点", text(route, R.id.autotextview_roadsearch_goals));
        TestApp.click(route, R.id.imagebtn_roadsearch_search);
        TestApp.idle(300);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        TestApp.click(route, R.id.imagebtn_roadsearch_search_sure);
        assertEquals("请先查询线路后再确定！", ShadowToast.getTextOfLatestToast());
        assertTrue(!route.isFinishing());

        TestApp.type(route, R.id.autotextview_roadsearch_goals, "深圳湾公园");
        ShadowToast.reset();
        TestApp.click(route, R.id.imagebtn_roadsearch_search);
        TestApp.idle(300);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        TestApp.click(route, R.id.btn_header_left);
        assertTrue(route.isFinishing());
        assertEquals(null, com.zenrelio.dl.config.AppSession.getInstance().driveRoute);
    }

    /** Where the clip of this name came in the played voice clips, or -1. */
    int said(String name) {
        return played.indexOf(DataSource.toDataSource(FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/Woman/" + name + ".mp3"));
    }

    Activity toRun(String name) throws Exception {
        Activity main = TestApp.loginAs(name, "secret14");
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.idle(500);
        TestApp.click(main, R.id.yundong_btn_paobu);
        Activity run = TestApp.follow(main, "OutdoorSportDataActivity", 5);
        host.runServices();
        return run;
    }

    /** The run mode screen, opened from the run screen, in custom mode. */
    static Activity customMode(Activity run) throws Exception {
        TestApp.click(run, R.id.textview_run_mode);
        Activity mode = TestApp.follow(run, "SportModeActivity", 5);
        TestApp.click(mode, R.id.checkbox_three);
        return mode;
    }

    /** The run mode screen: custom target of km kilometres. */
    static void setGoal(Activity run, int km) throws Exception {
        Activity mode = customMode(run);
        TestApp.click(mode, R.id.radio_distance);
        ((SeekBar) mode.findViewById(R.id.seekbar1)).setProgress(km);
        assertEquals(String.valueOf(km), text(mode, R.id.txt_value));
        TestApp.click(mode, R.id.create_plan_btn);
        TestApp.returnResult(mode, run);
    }

    void start(Activity run) throws Exception {
        TestApp.click(run, R.id.text_sport_start0);
        // The 5 s count-down runs on the wall clock.
        for (int i = 0; i < 13; i++) {
            TestApp.idle(500);
            host.runServices();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
