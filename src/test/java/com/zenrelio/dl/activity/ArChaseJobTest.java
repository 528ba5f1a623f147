package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The AR chase run. The run screen puts targets ahead of the runner; reaching one opens the game
 * (the Unity stand-in keeps the monster's and the runner's places); UnityChaseController decides from the gap.
 */
@RunWith(RobolectricTestRunner.class)
public class ArChaseJobTest {

    final OutdoorRunJobTest host = new OutdoorRunJobTest();
    /** How far east of the start the runner is, in metres. */
    double east;

    @After
    public void endServices() throws Exception {
        host.endServices();
        // an unfinished run's points would be offered for restore to the next test
        com.zenrelio.dl.util.SportFileUtils.deleteRawPoints();
        // the process ends: the receiver's game controller, kept in a static, goes with the old application
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zenrelio.dl.custom.receiver.UnityReceiver.class, "catchMonstarUtil", null);
    }

    /** Running on at 5 m/s the runner closes on the monster and catches it. */
    @Test
    public void aRunnerWhoKeepsRunningCatchesTheMonster() throws Exception {
        Activity map = toTarget("13900000145");
        Activity game = TestApp.follow(map, "GoogleUnityActivity", 2);
        for (int i = 0; i < 400 && !"抓到了".equals(ShadowToast.getTextOfLatestToast()); i++)
            host.walk(map, 1, east += 9 + i % 3, 0);
        assertEquals("抓到了", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }

    /** A runner who stops after the game opens lets the monster get away: the chase ends on the AR result page. */
    @Test
    public void aRunnerWhoStopsLetsTheMonsterEscape() throws Exception {
        Activity map = toTarget("13900000146");
        Activity game = TestApp.follow(map, "GoogleUnityActivity", 2);
        TestApp.follow(game, "ArResultActivity", 45);
        assertTrue(game.isFinishing());
        assertTrue(!"抓到了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The game reports the monster past the track's end, far ahead of the runner: it escapes once, one result page. */
    @Test
    public void aMonsterPastTheTrackEndFarAheadEscapesOnce() throws Exception {
        Activity map = toTarget("13900000147");
        TestApp.follow(map, "GoogleUnityActivity", 2);
        TestApp.idle(4000);
        com.zenrelio.dl.util.UnityChaseController.handler.obtainMessage(2, 150f).sendToTarget();
        com.zenrelio.dl.util.UnityChaseController.handler.obtainMessage(3, 120f).sendToTarget();
        TestApp.idle(500);
        int results = 0;
        for (android.content.Intent started; (started = shadowOf(map).getNextStartedActivity()) != null; )
            if (started.getComponent().getClassName().endsWith("ArResultActivity"))
                results++;
        assertEquals(1, results);
    }

    /** Login, the sport tab's "more" screen, ten taps on its header reveal the AR run, start it, go to the map and run to a target. */
    Activity toTarget(String name) throws Exception {
        // clips last an hour: the game's looping background music must not spin the looper
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        TestApp.user(name, "secret14", "Chaser");
        Activity main = TestApp.loginAs(name, "secret14");
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.idle(500);
        TestApp.click(main, R.id.text_more);
        Activity minor = TestApp.follow(main, "YunDongMinorActivity", 5);
        assertEquals(View.GONE, minor.findViewById(R.id.yundong_menu_ar_l).getVisibility());
        for (int i = 0; i < 10; i++)
            minor.findViewById(R.id.header).performClick();
        TestApp.click(minor, R.id.yundong_menu_ar);
        Activity run = TestApp.follow(minor, "OutdoorSportDataActivity", 5);
        host.runServices();
        TestApp.click(run, R.id.text_sport_start0);
        for (int i = 0; i < 13; i++) {
            TestApp.idle(500);
            host.runServices();
        }
        host.walk(run, 3, 0, 10);
        TestApp.click(run, R.id.map_mode);
        Activity map = TestApp.follow(run, "OutdoorSportMapActivity", 5);
        host.runServices();
        for (int i = 0; i < 40 && shadowOf(map).peekNextStartedActivity() == null; i++)
            host.walk(map, 1, east = 30 + i * 10, 0);
        return map;
    }
}
