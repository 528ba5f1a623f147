package com.zenrelio.dl.indoorsport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.activity.IndoorSportDetailActivity;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecord;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordSql;
import com.zenrelio.dl.indoorsport.videotools.FullVideoView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class IndoorTrainingJobTest {

    @Test
    public void trainsTheAddedPlanWithPauseAndSkipAndUploadsTheRecord() throws Exception {
        // the phone's player: every clip and sound plays for 300 ms
        List<DataSource> played = new ArrayList<DataSource>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        Activity detail = planAdded("13900000181", "secret18");

        Activity training = start(detail);
        String move = IndoorSportDetailActivity.downPath;
        assertEquals("media m2_1.mp4", new String(java.nio.file.Files.readAllBytes(new File(move, "2_1_1.mp4").toPath()), "UTF-8"));
        assertEquals("俯卧撑", title(training));
        FullVideoView video = (FullVideoView) training.findViewById(R.id.indoor_train_video);
        assertEquals(move + "2_1_1.mp4", shadowOf(video).getVideoPath());
        assertTrue(played(played).contains(move + "bgm_1.mp3"));
        TestApp.idle(3000); // the spoken head: "first", the motion, its count, "go"
        assertTrue(played(played).contains(move + "2_2_1.mp3"));

        // the first push-up is under way; each clip's end starts the next one. Pause holds the clip and the count
        assertEquals("1", count(training));
        TestApp.click(training, R.id.indoor_training_port_control_pause);
        assertFalse(video.isPlaying());
        clipEnds(video);
        assertEquals("1", count(training));
        TestApp.click(training, R.id.indoor_training_port_control_pause);
        assertTrue(video.isPlaying());
        // the motion's preview: its own screen plays the same downloaded clip
        TestApp.click(training, R.id.indoor_sport_preview);
        Activity preview = TestApp.follow(training, "IndoorSportMotionPreviewActivity", 3);
        assertEquals("俯卧撑", ((TextView) preview.findViewById(R.id.txt_header)).getText().toString());
        assertEquals(move + "2_1_1.mp4", shadowOf((FullVideoView) preview.findViewById(R.id.video_preview)).getVideoPath());
        TestApp.click(preview, R.id.img_header_left);
        assertTrue(preview.isFinishing());
        for (int i = 0; i < 3; i++)
            clipEnds(video);
        assertEquals("4", count(training));
        // the 4th ends the set; next comes the 10 s rest, which the user skips
        clipEnds(video);
        assertEquals("休息", title(training));
        TestApp.click(training, R.id.indoor_training_port_rest_layout);
        assertEquals("平板支撑", title(training));
        Activity record = TestApp.follow(training, "IndoorSportRecordActivity", 10);
        TestApp.idle(1500);

        JSONObject sent = null;
        for (JSONObject r : Store.indoorRecords)
            if (r.getString("userId").equals(String.valueOf(Store.byName("13900000181").id)))
                sent = r;
        assertNotNull(sent);
        assertEquals(2, sent.getJSONArray("recordList").size());
        assertEquals(4, sent.getJSONArray("recordList").getJSONObject(0).getIntValue("numbers"));
        assertEquals(3, sent.getJSONArray("recordList").getJSONObject(1).getIntValue("duration"));
        // the plan's only day is done: the app sends finishFlag 2 and the server's plan is finished
        assertEquals(2, sent.getIntValue("finishFlag"));
        JSONObject plan = Store.userIndoorPlans.get(sent.getInteger("planId")).getJSONObject("plan");
        assertEquals(1, plan.getIntValue("finishFlag"));
        assertEquals(1, plan.getIntValue("currNum"));
        List<UserIndoorRecord> kept = new UserIndoorRecordSql(DatabaseHelper.getInstance(record)).getList(sent.getIntValue("planId"));
        // kept on the phone as uploaded, under the server's record id
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).status);
        assertEquals(sent.getIntValue("indoorId"), kept.get(0).getId());
        assertEquals(2, kept.get(0).recordList.size());
        assertEquals("你已完成 2 个动作", ((TextView) record.findViewById(R.id.tv_finish_motion)).getText().toString());
    }

    /** A new user logs in, opens the indoor screen, picks the first system plan and adds it to their plans. */
    static Activity planAdded(String name, String password) throws Exception {
        TestApp.user(name, password, "Bea");
        Activity main = TestApp.loginAs(name, password);
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.idle(200);
        TestApp.click(main, R.id.yundong_btn_kangzu);
        Activity indoor = TestApp.follow(main, "IndoorSportMainActivity", 5);
        TestApp.idle(1500);
        return IndoorPlanJobTest.systemPlanAdded(indoor);
    }

    /** Start: on a mobile network the app asks before downloading the clips; the user agrees. */
    static Activity start(Activity detail) throws Exception {
        TestApp.click(detail, R.id.btn_bottom);
        TestApp.idle(300);
        TestApp.inDialog("下载").performClick();
        return TestApp.follow(detail, "IndoorTrainingActivity", 10);
    }

    private static String title(Activity training) {
        return ((TextView) training.findViewById(R.id.txt_header)).getText().toString();
    }

    private static String count(Activity training) {
        return ((TextView) training.findViewById(R.id.indoor_training_port_time)).getText().toString();
    }

    /** The host's video player: the clip on screen plays to its end (the shadow doesn't play on its own). */
    private static void clipEnds(FullVideoView video) throws Exception {
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        TestApp.idle(400);
    }

    private static List<String> played(List<DataSource> sources) {
        List<String> paths = new ArrayList<String>();
        for (DataSource d : sources)
            paths.add(String.valueOf((Object) ReflectionHelpers.getField(d, "dataSource")));
        return paths;
    }
}
