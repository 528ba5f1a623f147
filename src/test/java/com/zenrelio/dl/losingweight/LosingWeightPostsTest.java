/*
 * Drives the programme's punch-card and diary screens end to end under Robolectric, reading
 * results back from the shared static store. Each test makes its own member in its own group and
 * reaches the programme home through LosingWeightHomeTest.home. The posting test feeds a generated
 * gallery photo through the picker's result, then checks the stored post, the uploaded file and
 * the class list. The scrolling test sends raw touch events and reads where the new-post button's
 * finished animation draws it. The diary test writes one diary, opens it from the list and deletes
 * it.
 */
package com.zenrelio.dl.losingweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.comm.core.constants.Constants;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.community.imagepicker.model.PhotoModel;
import com.zenrelio.dl.custom.PictureTagLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LosingWeightPostsTest {

    static Store.User member(String name, String group) {
        // The nickname is "M" plus the name from index 9 on, so "13900000233" gives "M33". Names
        // shorter than 9 characters would throw.
        Store.User u = TestApp.user(name, "lose23", "M" + name.substring(9));
        u.userSysType = 1;
        u.lossGroup = group;
        JSONObject c = new JSONObject();
        c.put("reportId", 1);
        c.put("weight", 70f);
        c.put("recordTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        // Gives each member one weigh-in made now, so they start the programme with a check on
        // record.
        u.lossChecks.add(c);
        return u;
    }

    /** A photo in the device's gallery, as the picker hands it back. */
    private static Intent picked(Activity a) throws Exception {
        File f = new File(a.getCacheDir(), "meal.png");
        // A 64x48 bitmap filled green and saved as PNG. The quality argument has no effect on PNG,
        // which is lossless.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        photos.add(new PhotoModel(f.getPath()));
        return new Intent().putExtra(Constants.FEED_IMAGES, photos);
    }

    @Test
    public void aPunchCardWithAPictureAndTagsIsPostedAndListed() throws Exception {
        Store.User user = member("13900000233", "31");
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000233", "lose23"));
        TestApp.click(home, R.id.linear_losing_weight_daka);
        Activity list = TestApp.follow(home, "LosingWeightPunchCardListActivity", 5);
        TestApp.idle(1000);

        // New post, breakfast, from the album.
        TestApp.click(list, R.id.punch_card_new_post_btn);
        TestApp.click(list, R.id.type_breackfast);
        TestApp.click(list, R.id.btn_album);
        // The album button starts the picker for a result. The test takes that request and answers
        // it with the prepared photo, as if the user had chosen it.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, picked(list));
        Activity edit = TestApp.follow(list, "LosingWeightPunchCardEditActivity", 5);
        TestApp.idle(500);

        // An empty tag is refused; a written one goes on the picture.
        PictureTagLayout tags = (PictureTagLayout) edit.findViewById(R.id.ptl_tag);
        // A tag made only of spaces counts as empty.
        TestApp.type(edit, R.id.edt_tag_input, "  ");
        TestApp.click(edit, R.id.btn_tag_add);
        assertEquals("请输入标签内容!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tags.getTagcount());
        TestApp.type(edit, R.id.edt_tag_input, "燕麦粥");
        TestApp.click(edit, R.id.btn_tag_add);
        assertEquals(1, tags.getTagcount());

        // The header's right button publishes the post. The edit screen finishing confirms it went
        // through.
        TestApp.click(edit, R.id.btn_header_right);
        TestApp.idle(1500);
        assertTrue(edit.isFinishing());
        TestApp.returnResult(edit, list);
        TestApp.idle(1500);

        JSONObject post = Store.lossForums.get(0);
        assertEquals(user.id, post.getIntValue("userId"));
        // 1 is the type stored for the breakfast choice made above.
        assertEquals(1, post.getIntValue("forumType"));
        String pic = post.getJSONArray("attachments").getJSONObject(0).getString("picUrl");
        // The last path segment of the picture URL names the uploaded file under the store's
        // upload folder. A non-zero length shows the bytes arrived.
        assertTrue(new File(Store.root, "upload/" + pic.substring(pic.lastIndexOf('/') + 1)).length() > 0);

        // The class's list shows it; breakfast is done for today.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list_account)).getRefreshableView();
        // The pull-to-refresh list adds its own header and footer rows, so those are subtracted to
        // count posts.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        TextView name = (TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.tv_name_punch_card);
        assertEquals(user.nickName, name.getText().toString());
        // The breakfast cover is shown once that meal has a card for today.
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.disable_breackfast).getVisibility());
    }

    /** A finger drags dy pixels (negative: up) across the middle of the list. */
    private static void drag(View list, float dy) {
        // The touch point is the list's centre in window coordinates, since the events go to the
        // root view.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent 0, 50 and 100 ms after the first event's time, in that order.
        // Without the down event the list would not take the move as a drag.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** How far down the view's finished animation draws it now. */
    private static float movedDown(View v) {
        // The animation must already have ended, so the matrix read below holds its final offset
        // rather than a mid-run one.
        assertTrue(v.getAnimation().hasEnded());
        Transformation t = new Transformation();
        v.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // The Y translation of the animation's transformation at the current animation clock, in
        // pixels. Zero means it is drawn where it lies.
        return m[Matrix.MTRANS_Y];
    }

    @Test
    public void scrollingTheCardsHidesTheNewPostButtonAndScrollingBackShowsIt() throws Exception {
        Store.User user = member("13900000235", "33");
        // Three cards of types 0, 1 and 2, with ids 3500 to 3502, all in group 33.
        for (int type = 0; type < 3; type++) { // cards posted earlier, as the backend keeps them: more than the screen holds
            JSONObject f = new JSONObject();
            f.put("forumId", 3500 + type);
            f.put("userId", user.id);
            f.put("groupId", 33);
            f.put("forumType", type);
            f.put("gmtCreate", "2024-05-0" + (type + 1) + " 08:00:00");
            f.put("nickName", user.nickName);
            Store.lossForums.add(f);
        }
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000235", "lose23"));
        TestApp.click(home, R.id.linear_losing_weight_daka);
        Activity list = TestApp.follow(home, "LosingWeightPunchCardListActivity", 5);
        TestApp.idle(1000);
        View button = list.findViewById(R.id.punch_card_new_post_btn);
        View rows = ((PullToRefreshListView) list.findViewById(R.id.list_account)).getRefreshableView();

        drag(rows, -300); // finger up: the list scrolls on
        // Scrolling up is possible only if the list has moved off its first row.
        assertTrue(rows.canScrollVertically(-1));
        TestApp.idle(500); // the 300 ms animation runs to its end
        // Layout top plus the animated offset at or past the parent's height means the button is
        // drawn wholly below the visible area.
        assertTrue(button.getTop() + movedDown(button) >= ((View) button.getParent()).getHeight()); // below the bottom edge
        assertFalse(button.isClickable());

        drag(rows, 300); // and back
        TestApp.idle(500);
        // Scrolling back animates the button to an offset of exactly zero.
        assertEquals(0f, movedDown(button), 0f);
        assertTrue(button.isClickable());
    }

    @Test
    public void aDiaryIsWrittenListedAndDeleted() throws Exception {
        Store.User user = member("13900000234", "32");
        Activity home = LosingWeightHomeTest.home(TestApp.loginAs("13900000234", "lose23"));
        TestApp.click(home, R.id.linear_losing_weight_record);
        Activity record = TestApp.follow(home, "LosingWeightRecordActivity", 5);
        TestApp.click(record, R.id.relative_diary);
        Activity diaries = TestApp.follow(record, "LosingWeightDiaryActivity", 5);
        TestApp.idle(1000);

        TestApp.click(diaries, R.id.btn_header_right);
        Activity write = TestApp.follow(diaries, "LosingWeightDiaryDetailsActivity", 5);
        assertEquals(android.view.View.GONE, write.findViewById(R.id.img_delete_record).getVisibility()); // a new diary has nothing to delete
        assertEquals("", ((TextView) write.findViewById(R.id.edit_feel)).getText().toString()); // and no text yet
        TestApp.type(write, R.id.edit_feel, "今天少吃了一碗饭");
        TestApp.click(write, R.id.btn_header_right);
        TestApp.idle(1500);
        TestApp.returnResult(write, diaries);
        // The store keeps the newest diary first.
        assertEquals("今天少吃了一碗饭", user.diaries.get(0).getString("feel"));

        ListView rows = ((PullToRefreshListView) diaries.findViewById(R.id.listview_diary)).getRefreshableView();
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        rows.performItemClick(null, 1, 0); // the screen counts the library's header row: first diary = position 1
        Activity detail = TestApp.follow(diaries, "LosingWeightDiaryDetailsActivity", 5);
        TestApp.idle(1000);
        assertEquals("今天少吃了一碗饭", ((TextView) detail.findViewById(R.id.text_feel)).getText().toString());
        // Runs the shared share-button check on this screen's header button.
        com.zenrelio.dl.healthscale.ScaleReportsJobTest.shares(detail, R.id.btn_header_right);

        TestApp.click(detail, R.id.img_delete_record);
        // Confirms the delete dialog. The store and the list both become empty only after this.
        TestApp.inDialog("是").performClick();
        TestApp.idle(1500);
        TestApp.returnResult(detail, diaries);
        assertEquals(0, user.diaries.size());
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
