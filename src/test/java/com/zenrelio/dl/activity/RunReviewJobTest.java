package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.result.SportResultPaceFragment;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** Review a finished run on its result screen. The run is recorded as in OutdoorRunJobTest. */
@RunWith(RobolectricTestRunner.class)
public class RunReviewJobTest {

    final OutdoorRunJobTest device = new OutdoorRunJobTest();

    @After
    public void endServices() throws Exception {
        device.endServices();
    }

    /** Run 1.2 km and upload it; on the result screen say how it felt, see the kilometre's pace, share the picture. */
    @Test
    public void reviewAFinishedRun() throws Exception {
        Store.User u = TestApp.user("13900000151", "secret14", "Reviewer");
        Activity result = recordAndUpload("13900000151", "secret14");
        JSONObject kept = u.runs.get(0);

        // How it felt goes to the backend with the run's server id.
        TestApp.inDialog("轻松").performClick();
        TestApp.idle(500);
        assertEquals("4", kept.getString("feelId"));

        ListView paces = (ListView) TestApp.fragment(result, SportResultPaceFragment.class).getView().findViewById(R.id.list_data);
        assertTrue(paces.getAdapter().getCount() >= 1);

        // Share: a picture of the result is written and handed to the share screen; WeChat is not installed.
        TestApp.click(result, R.id.btn_share);
        Activity share = TestApp.follow(result, "DialogShareActivity", 5);
        File picture = new File(share.getIntent().getStringExtra("sharepath"));
        assertTrue(picture.getPath(), picture.length() > 0);
        TestApp.click(share, R.id.img_share_weixin);
        assertEquals("您的手机上并未安装微信客户端!", ShadowToast.getTextOfLatestToast());
    }

    /** A run under a kilometre has one pace row, its part kilometre, whose pace stays when the row is drawn again. */
    @Test
    public void thePaceOfAShortRunStaysWhenItsRowIsDrawnAgain() throws Exception {
        TestApp.user("13900000155", "secret14", "Reviewer5");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Activity result = recordAndUpload(device.startRun("13900000155", "secret14"), 60);
        ListView paces = (ListView) TestApp.fragment(result, SportResultPaceFragment.class).getView().findViewById(R.id.list_data);
        assertEquals(1, paces.getAdapter().getCount());
        String pace = ((TextView) paces.getAdapter().getView(0, null, paces).findViewById(R.id.txt_peisuspeed)).getText().toString();
        assertTrue(pace, !pace.equals("0H"));
        assertEquals(pace, ((TextView) paces.getAdapter().getView(0, null, paces).findViewById(R.id.txt_peisuspeed)).getText().toString());
    }

    /** Paces missing on the phone are read back from the backend's copy of the run (/record/detail.do). */
    @Test
    public void pacesMissingOnThePhoneComeFromTheBackend() throws Exception {
        Store.User u = TestApp.user("13900000152", "secret14", "Reviewer2");
        Activity first = recordAndUpload("13900000152", "secret14");
        JSONObject kept = u.runs.get(0);
        String start = kept.getString("sportRunRecord.startTime");
        DatabaseHelper.getDatabase().delete(RunPacerDao.TABLE_NAME, null, null);

        Activity again = org.robolectric.Robolectric.buildActivity(com.zenrelio.dl.result.SportResultMainActivity.class,
                new android.content.Intent(first, com.zenrelio.dl.result.SportResultMainActivity.class)
                        .putExtra("recordId", kept.getString("runId")).putExtra("start_time", start).putExtra("type", 1))
                .setup().get();
        TestApp.idle(1500);
        assertEquals(1, new RunPacerDao(DatabaseHelper.getInstance(again)).listByStartTime(String.valueOf(u.id), start,
                DatabaseHelper.getDatabase()).size());
    }

    /** A run whose points are not on the phone, opened from the history list: its route comes back from the object store. */
    @Test
    public void routeOfARunOpenedFromTheHistoryIsDownloaded() throws Exception {
        Store.User u = TestApp.user("13900000153", "secret14", "Reviewer3");
        Activity result = recordAndUpload("13900000153", "secret14");
        File points = com.zenrelio.dl.util.SportFileUtils.buildPointFile(String.valueOf(u.id), null, u.runs.get(0).getString("sportRunRecord.startTime"));
        long size = points.length();
        assertTrue(points.delete());
        result.finish();

        Activity history = history();
        android.widget.ExpandableListView list = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) history.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
        TestApp.follow(history, "SportResultMainActivity", 5);
        TestApp.idle(3000);
        assertEquals(size, points.length());
    }

    /** Of two recorded runs, the one deleted from its result screen is gone from the backend and the history list. */
    @Test
    public void aRunDeletedFromItsResultScreenIsGone() throws Exception {
        Store.User u = TestApp.user("13900000154", "secret14", "Deleter");
        recordAndUpload("13900000154", "secret14").finish();
        Activity second = recordAndUpload(device.startRun((Activity) MainActivity.context));
        assertEquals(2, u.runs.size());
        JSONObject kept = u.runs.get(0);

        TestApp.fragment(second, com.zenrelio.dl.result.SportResultRouteFragment.class).getView().findViewById(R.id.img_delete_record).performClick();
        TestApp.inDialog("确定").performClick();
        TestApp.idle(1000);
        assertTrue(second.isFinishing());
        assertEquals(java.util.Collections.singletonList(kept), u.runs);

        android.widget.ExpandableListAdapter list = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) history()
                .findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView().getExpandableListAdapter();
        assertEquals(1, list.getGroupCount());
        assertEquals(1, list.getChildrenCount(0));
    }

    /** Me tab, sport record: the records screen's history page, its list loaded. */
    private static Activity history() throws Exception {
        Activity main = (Activity) MainActivity.context;
        TestApp.allowEmbeddedActivities();
        main.getWindow().getDecorView().findViewWithTag("tab_me").performClick();
        TestApp.click(main, R.id.lin_sport_record);
        Activity records = TestApp.follow(main, "RecordMainActivity", 5);
        TestApp.idle(2000);
        return ((RecordMainActivity) records).getActivity("1");
    }

    private Activity recordAndUpload(String name, String password) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        return recordAndUpload(device.startRun(name, password));
    }

    /** Runs 1.2 km from the started run screen, finishes, uploads and returns the result screen. */
    private Activity recordAndUpload(Activity run) throws Exception {
        return recordAndUpload(run, 125);
    }

    /** Runs fixes 10 m apart from the started run screen, finishes, uploads and returns the result screen. */
    private Activity recordAndUpload(Activity run, int fixes) throws Exception {
        device.walk(run, fixes, 0, 10);
        TestApp.click(run, R.id.linear_sport_finish);
        TestApp.idle(200);
        TestApp.inDialog("结束").performClick();
        Activity upload = TestApp.follow(run, "SportUploadActivity", 10);
        TestApp.idle(2500);
        TestApp.click(upload, R.id.linear_upload);
        device.runServices();
        Activity result = TestApp.follow(upload, "SportResultMainActivity", 10);
        TestApp.idle(3500);
        return result;
    }
}
