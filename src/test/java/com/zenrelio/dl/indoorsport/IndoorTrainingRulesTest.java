/*
 * Checks two limits of an indoor training session, reusing the login, plan-adding and start
 * helpers of the training job test. The first test hides one clip on the test server so its
 * download fails. It then checks that the detail screen stays where it was, restores the clip,
 * starts a session and quits after about a second, and expects nothing uploaded or kept. The
 * second test moves the session clock back past an hour before quitting and reads the duration
 * handed to the record screen. Each test signs up its own phone number, so server records can be
 * told apart by user id.
 */
package com.zenrelio.dl.indoorsport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.zenrelio.dl.indoorsport.IndoorTrainingJobTest.planAdded;
import static com.zenrelio.dl.indoorsport.IndoorTrainingJobTest.start;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.indoorsport.model.IndoorSportTrainingBean;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class IndoorTrainingRulesTest {

    @Test
    public void aSessionNotWholeIsNotRecorded() throws Exception {
        // Each clip and sound gets a 300 ms length, so the player shadow has media info for every
        // path it is given.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Activity detail = planAdded("13900000182", "secret18");
        // a clip the server lacks: three tries, then the start is given up
        File clip = new File(new File(Store.root, "indoor"), "m3_1.mp4"), away = new File(clip.getPath() + ".away");
        // Moving the server's copy aside makes its download fail; the assert stops the test if the
        // file was not there.
        assertTrue(clip.renameTo(away));
        try {
            TestApp.click(detail, R.id.btn_bottom);
            TestApp.idle(300);
            TestApp.inDialog("下载").performClick();
            // Two seconds leave room for all the retries to finish before the toast is read.
            TestApp.idle(2000);
        } finally {
            // Restoring in finally puts the clip back even if the clicks throw, so the start below
            // can download it.
            assertTrue(away.renameTo(clip));
        }
        assertEquals("下载失败：HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals("开始第1次训练", ((TextView) detail.findViewById(R.id.btn_bottom)).getText().toString());
        // No training screen was launched after the failed download.
        assertNull(shadowOf(detail).peekNextStartedActivity());

        // with the clip back the session starts; quitting it after seconds keeps no record
        Activity training = start(detail);
        TestApp.idle(1000);
        TestApp.click(training, R.id.btn_header_left);
        TestApp.inDialog("退出").performClick();
        TestApp.idle(300);
        assertTrue(training.isFinishing());
        // The quit is refused a record because the session ran for only about a second.
        assertEquals("运动时间太短，无法保存记录!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(training).peekNextStartedActivity());
        for (JSONObject r : Store.indoorRecords)
            assertNotEquals(String.valueOf(Store.byName("13900000182").id), r.getString("userId"));
        // Nothing for this plan is left on the phone with status 0 either.
        assertEquals(0, new UserIndoorRecordSql(DatabaseHelper.getInstance(detail)).getListByStatus(0).size());
    }

    @Test
    public void aSessionOverAnHourIsRecordedWithItsHours() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Activity detail = planAdded("13900000183", "secret18");
        TestApp.click(detail, R.id.btn_bottom);
        TestApp.idle(300);
        // The download question appears only while the clips are not on the phone, so it is
        // clicked only when shown.
        if (TestApp.inDialog("下载") != null) // the clips are not on the phone yet
            TestApp.inDialog("下载").performClick();
        Activity training = TestApp.follow(detail, "IndoorTrainingActivity", 10);
        // the clock shows 1:01:01 when the user quits
        ((Chronometer) training.findViewById(R.id.indoor_training_port_totaltimer)).setBase(SystemClock.elapsedRealtime() - 3661000);
        TestApp.click(training, R.id.btn_header_left);
        TestApp.inDialog("退出").performClick();
        Activity record = TestApp.follow(training, "IndoorSportRecordActivity", 3);
        int duration = ((IndoorSportTrainingBean) record.getIntent().getSerializableExtra("planRecord")).duration;
        // 3661 is the shifted clock, and the upper bound allows for the seconds the run itself
        // takes; the message shows the actual value on failure.
        assertTrue(String.valueOf(duration), duration >= 3661 && duration < 3700);
    }
}
