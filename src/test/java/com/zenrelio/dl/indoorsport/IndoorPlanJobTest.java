/*
 * Robolectric tests of the user's indoor training plans, checked both on the server's
 * Store.userIndoorPlans and in the phone's database through UserIndoorPlanSql and
 * UserIndoorUnitPlanSql. indoorScreen() creates and logs in a fresh user and opens the indoor
 * screen. systemPlanAdded() then adds the first system plan, which editing, cancelling and
 * starting all need first. The server store, the database and IndoorSportModel.myplans are shared
 * across tests. A test that leaves plans behind therefore removes them from the phone at its end,
 * so the next user starts without them.
 */
package com.zenrelio.dl.indoorsport;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import androidx.test.platform.app.InstrumentationRegistry;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlanSql;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlanSql;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class IndoorPlanJobTest {

    /** A new user logs in and opens the indoor screen from the sport tab. */
    private static Activity indoorScreen(String name, String nickName) throws Exception {
        TestApp.user(name, "secret17", nickName);
        Activity main = TestApp.loginAs(name, "secret17");
        // The sport tab is found by its tag; the short idle lets it show before its indoor button
        // is clicked.
        main.getWindow().getDecorView().findViewWithTag("tab_yundong").performClick();
        TestApp.idle(200);
        TestApp.click(main, R.id.yundong_btn_kangzu);
        Activity indoor = TestApp.follow(main, "IndoorSportMainActivity", 5);
        TestApp.idle(1500);
        return indoor;
    }

    /** On the indoor screen, the first system plan is opened and added to the user's plans; its detail page stays open. */
    static Activity systemPlanAdded(Activity indoor) throws Exception {
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) indoor.findViewById(R.id.lv_myplan)).getRefreshableView();
        // The row view comes from getView at the header count, while the click passes position 2,
        // the first plan after the screen's two header rows.
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), 2, 0);
        Activity detail = TestApp.follow(indoor, "IndoorSportDetailActivity", 5);
        TestApp.idle(1000);
        // btn_bottom adds the shown plan; the 2000 ms idle gives the server call and the database
        // write time to finish.
        TestApp.click(detail, R.id.btn_bottom);
        TestApp.idle(2000);
        return detail;
    }

    @Test
    public void picksASystemPlanAndKeepsItAsTheUsersPlan() throws Exception {
        Activity indoor = indoorScreen("13900000171", "Ann");
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) indoor.findViewById(R.id.lv_myplan)).getRefreshableView();
        // the two system plans, listed after the screen's two header rows
        assertEquals(2, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), 2, 0);
        Activity detail = TestApp.follow(indoor, "IndoorSportDetailActivity", 5);
        TestApp.idle(1000);
        TestApp.click(detail, R.id.btn_bottom);
        TestApp.idle(2000);

        JSONObject kept = null;
        // The server's copy is found by comparing its userId, kept as a string, with this user's
        // id; a later match would replace an earlier one.
        for (JSONObject p : Store.userIndoorPlans.values())
            if (p.getJSONObject("plan").getString("userId").equals(String.valueOf(Store.byName("13900000171").id)))
                kept = p;
        assertNotNull(kept);
        int planId = kept.getJSONObject("plan").getIntValue("planId");
        // The phone keeps the added plan under its system plan id 1 and with the server's new
        // planId, so both sides name the same plan.
        UserIndoorPlan local = new UserIndoorPlanSql(DatabaseHelper.getInstance(detail)).getItemBySysPlanId(1);
        assertEquals(planId, local.planId);
        List<UserIndoorUnitPlan> units = new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(detail)).getList(String.valueOf(planId));
        // The added plan holds one unit of three motions, which the edit below changes at index 2.
        assertEquals(1, units.size());
        assertEquals(3, units.get(0).unitMontion.size());

        // edit: the plank (3rd row) is replaced by crunches, which train the same part, 12 times
        TestApp.click(detail, R.id.img_my_plan_edit);
        Activity edit = TestApp.follow(detail, "IndoorSportEditActivity", 3);
        ListView rows = (ListView) edit.findViewById(R.id.lv_edit_motion);
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.img_today_plan_edit).performClick();
        Activity replace = TestApp.follow(edit, "IndoorSportReplaceActivity", 3);
        TestApp.idle(1000);
        GridView choices = (GridView) replace.findViewById(R.id.gv_replace);
        // Only one motion can stand in for the plank, so the grid holds a single choice.
        assertEquals(1, choices.getAdapter().getCount());
        // Ticking the checkbox is what chooses the motion; a tap on the grid item alone only
        // previews it, as the next test shows.
        choices.getAdapter().getView(0, null, choices).findViewById(R.id.checkbox_replace).performClick();
        TestApp.type(replace, R.id.edit_indoorsport, "12");
        TestApp.click(replace, R.id.btn_header_right);
        TestApp.idle(1000);
        // Hands the replace screen's result back to the edit screen, which then saves the change.
        TestApp.returnResult(replace, edit);
        // The server's third motion is now motion 5, done 12 times, and the phone's copy below
        // matches it.
        JSONObject changed = kept.getJSONArray("units").getJSONObject(0).getJSONArray("unitMontion").getJSONObject(2);
        assertEquals(5, changed.getIntValue("motionId"));
        assertEquals(12, changed.getIntValue("motionNum"));
        UserIndoorUnitMotion mine = new UserIndoorUnitPlanSql(DatabaseHelper.getInstance(detail)).getList(String.valueOf(planId)).get(0).unitMontion.get(2);
        assertEquals(5, mine.motionId);
        assertEquals(12, mine.motionNum);

        // back on the indoor screen, the list opens the user's only plan, after its two header rows
        edit.finish();
        detail.finish();
        // Resuming the indoor screen makes it reload its list, now holding the user's plan in
        // place of the system plans.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(indoor);
        TestApp.idle(1500);
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), 2, 0);
        detail = TestApp.follow(indoor, "IndoorSportDetailActivity", 5);
        // The detail screen receives the plan as the serialized "item" extra, and its planId is
        // the one the server gave.
        assertEquals(planId, ((UserIndoorPlan) detail.getIntent().getSerializableExtra("item")).planId);
        TestApp.idle(1000);

        // cancel: the plan is gone from the server and the phone
        TestApp.click(detail, R.id.img_menu_indoor_details);
        // Cancelling asks for confirmation; "确定" confirms, after which the detail screen closes.
        TestApp.inDialog("确定").performClick();
        TestApp.idle(1000);
        assertTrue(detail.isFinishing());
        assertFalse(Store.userIndoorPlans.containsKey(planId));
        // With the plan cancelled, no local plan is found for system plan 1.
        assertNull(new UserIndoorPlanSql(DatabaseHelper.getInstance(detail)).getItemBySysPlanId(1));
    }

    /** A choice only previewed, not ticked, is not saved: the plank stays, with the seconds typed. */
    @Test
    public void aPreviewedMotionIsNotSavedInPlaceOfTheOldOne() throws Exception {
        Activity indoor = indoorScreen("13900000173", "Cleo");
        Activity detail = systemPlanAdded(indoor);
        TestApp.click(detail, R.id.img_my_plan_edit);
        Activity edit = TestApp.follow(detail, "IndoorSportEditActivity", 3);
        ListView rows = (ListView) edit.findViewById(R.id.lv_edit_motion);
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.img_today_plan_edit).performClick();
        Activity replace = TestApp.follow(edit, "IndoorSportReplaceActivity", 3);
        TestApp.idle(1000);
        GridView choices = (GridView) replace.findViewById(R.id.gv_replace);
        // Only the grid item is clicked, without ticking its checkbox, so the saved motion stays
        // motion 3 (the plank) while the 20 typed lands in motionDuration.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        TestApp.type(replace, R.id.edit_indoorsport, "20");
        TestApp.click(replace, R.id.btn_header_right);
        TestApp.idle(1000);
        JSONObject kept = null;
        for (JSONObject p : Store.userIndoorPlans.values())
            if (p.getJSONObject("plan").getString("userId").equals(String.valueOf(Store.byName("13900000173").id)))
                kept = p;
        JSONObject changed = kept.getJSONArray("units").getJSONObject(0).getJSONArray("unitMontion").getJSONObject(2);
        assertEquals(3, changed.getIntValue("motionId"));
        assertEquals(20, changed.getIntValue("motionDuration"));
    }

    /** On a mobile network each plan started from the indoor screen asks before its clips download, not only the first. */
    @Test
    public void eachPlanStartedOnMobileDataAsksBeforeItsDownload() throws Exception {
        // Every clip the media player opens reports a 300 ms length and no preparation delay, so
        // training screens can load their clips.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        TestApp.allowEmbeddedActivities();
        Activity indoor = indoorScreen("13900000174", "Dee");
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) indoor.findViewById(R.id.lv_myplan)).getRefreshableView();
        Activity detail = systemPlanAdded(indoor);
        detail.finish();
        // the three-day plan, added from the store's banner
        TestApp.click(indoor, R.id.indoor_sport_into);
        Activity store = TestApp.follow(indoor, "IndoorSportStoreMainActivity", 3);
        TestApp.idle(1000);
        ((View) TestApp.withText(store.findViewById(R.id.advert_view_pager), "三天燃脂").getParent()).findViewById(R.id.img).performClick();
        detail = TestApp.follow(store, "IndoorSportDetailActivity", 3);
        TestApp.idle(500);
        TestApp.click(detail, R.id.btn_bottom);
        TestApp.idle(2000);
        detail.finish();
        store.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(indoor);
        TestApp.idle(1500);

        // each plan's start, the first and then the second, asks before downloading its clips
        for (int i = 0; i < 2; i++) {
            // Row i is the i-th plan after the headers; each start must raise the "下载" dialog, or
            // inDialog finds nothing on the second pass.
            list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).findViewById(R.id.start).performClick();
            TestApp.idle(1000);
            TestApp.inDialog("下载").performClick();
            // The training screen opened after the download is closed at once, so the next pass
            // starts from the indoor screen again.
            TestApp.follow(indoor, "IndoorTrainingActivity", 10).finish();
            TestApp.idle(500);
        }
        // the next user of this phone starts without these two plans
        new UserIndoorPlanSql(DatabaseHelper.getInstance(indoor)).clear();
        IndoorSportModel.myplans.clear();
    }

    /** Back on the indoor screen without a plan of one's own, the system plans are listed once. */
    @Test
    public void systemPlansAreListedOnceAfterComingBack() throws Exception {
        Activity indoor = indoorScreen("13900000172", "Bea");
        // A second resume must not add the system plans again; the wrapped count stays 2 rather
        // than 4.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(indoor);
        TestApp.idle(1500);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) indoor.findViewById(R.id.lv_myplan)).getRefreshableView();
        assertEquals(2, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
