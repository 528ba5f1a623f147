/*
 * Checks the city wheels of the group search and the friend search against the provinces and
 * cities expected from the bundled zone database. menu logs in a fresh user and opens a screen
 * from the contacts menu popup. pick opens the dialog with its two TimeView wheels, walks the
 * province wheel through every province while comparing the city wheel, then drags to the wanted
 * pair and confirms. drag fakes a finger gesture, and shown reads the visible rows; each test then
 * submits and checks the started activity and the code in its intent.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.custom.timeview.TimeView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The city pickers of the group and friend searches list the cities shipped in res/raw/zonecode.db. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    static final String[] PROVINCES = {"北京市", "上海市", "江苏省", "浙江省", "河南省", "广东省"};
    /**
     * CITIES[i] holds the cities of PROVINCES[i] in wheel order, joined with commas, so it is
     * compared against shown(cities) joined the same way.
     */
    static final String[] CITIES = {"北京市", "上海市", "南京市,苏州市", "杭州市,宁波市", "郑州市,洛阳市", "广州市,深圳市,佛山市"};

    /** Contacts screen, its top-right menu, the entry at this position. */
    static Activity menu(int entry, String screen) throws Exception {
        TestApp.user("13800000091", "secret1", "Picker");
        Activity c = FriendsJobTest.contacts(TestApp.loginAs("13800000091", "secret1"));
        // entry indexes the children of the popup's LinearLayout; these tests use 1 for the group
        // search and 4 for the invite-friends screen.
        c.findViewById(R.id.img_menu).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(entry).performClick();
        return TestApp.follow(c, screen, 3);
    }

    /** Opens the picker on row, scrolls the province wheel through every province checking its cities, then picks one. */
    static void pick(Activity a, int row, int province, int city) throws Exception {
        TestApp.click(a, row);
        TestApp.idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        TimeView provinces = d.findViewById(R.id.custom_view_1), cities = d.findViewById(R.id.custom_view_2);
        // The province wheel starts on the first province. Each later pass drags one row up and
        // expects the next province at the top of the visible rows and its cities on the city
        // wheel.
        for (int i = 0; i < PROVINCES.length; i++) {
            if (i > 0)
                drag(provinces, 1);
            assertEquals(PROVINCES[i], shown(provinces).get(0));
            assertEquals(CITIES[i], String.join(",", shown(cities)));
        }
        // After the loop the wheel sits on the last province, index 5, so the drag is relative:
        // province 5 gives 0 rows, and province 2 gives -3, a drag of three rows downward to 江苏省.
        drag(provinces, province - PROVINCES.length + 1);
        // The city wheel is expected to restart at its first city when the province changes, so
        // city 1 picks the second entry, for example 深圳市 under 广东省.
        drag(cities, city);
        d.findViewById(R.id.btn_pulley_sure).performClick();
    }

    /** The texts the wheel shows from its current item down. */
    static List<String> shown(TimeView wheel) {
        // Starts at half the child count, taking the middle child as the current item, and skips
        // children that are not visible, so a province with two cities yields two texts.
        List<String> texts = new ArrayList<>();
        for (int i = wheel.getChildCount() / 2; i < wheel.getChildCount(); i++)
            if (wheel.getChildAt(i).getVisibility() == View.VISIBLE)
                texts.add(text(wheel.getChildAt(i)));
        return texts;
    }

    static String text(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        // Descends through first children until it reaches a TextView; a leaf that is neither a
        // TextView nor a ViewGroup throws ClassCastException.
        return text(((ViewGroup) v).getChildAt(0));
    }

    /** A finger drag moving the wheel by rows (up = positive). */
    static void drag(TimeView wheel, int rows) throws Exception {
        // A wheel that has never been laid out has height 0, which would make every drag zero
        // pixels; a 200×250 layout gives it a size.
        if (wheel.getHeight() == 0)
            wheel.layout(0, 0, 200, 250);
        // A row is a fifth of the height. At 250 px the finger starts at 125; rows=1 ends at 75
        // and rows=-3 ends at 275.
        float y = wheel.getHeight() / 2f, to = y - rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // Sends DOWN at the start point, then MOVE and UP at the end point, all stamped with the
        // same time t.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}})
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1] == 0 ? y : to, 0));
        TestApp.idle(50);
    }

    @Test
    public void groupSearchByCityListsTheShippedCitiesAndSearchesThePickedOne() throws Exception {
        Activity a = menu(1, "FindGroupsActivity");
        TestApp.click(a, R.id.text_addBycondition);
        a = TestApp.follow(a, "FindGroupsConditionActivity", 3);
        pick(a, R.id.line_address, 5, 1);
        assertEquals("深圳市", ((TextView) a.findViewById(R.id.text_address)).getText().toString());
        TestApp.click(a, R.id.submit);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupsSearchListActivity.class.getName(), search.getComponent().getClassName());
        // The search intent carries the picked city's code under cityCode, whereas the friend
        // search below passes it under zoneCode.
        assertEquals("4403", search.getStringExtra("cityCode"));
    }

    @Test
    public void friendSearchByCityListsTheShippedCitiesAndSearchesThePickedOne() throws Exception {
        Activity a = menu(4, "AboutToRunInviteFriendsActivity");
        TestApp.click(a, R.id.btn_dl_findfriends);
        a = TestApp.follow(a, "YPFindFriendsActivity", 3);
        pick(a, R.id.lin_address, 2, 1);
        assertEquals("苏州市", ((TextView) a.findViewById(R.id.text_address)).getText().toString());
        TestApp.click(a, R.id.submit);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(FindFriendYPResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("3205", search.getStringExtra("zoneCode"));
    }
}
