/*
 * Exercises the profile screens reached from the My tab, checking each edit both in the server
 * Store and on the screens that show it. The helpers do what the system would do between screens.
 * back hands a finished screen's result to its caller and replays pause and resume, pick turns the
 * wheels of the latest picker dialog, and withText finds a view by its text. The avatar test
 * answers the picker and crop intents itself. Tests cover nickname, signature, sex and birthday
 * edits, the avatar upload, the forced nickname for a new account, interest tags, a single health
 * value, the health-file wizard and the day wheel's month limit.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /** Logs in and opens the My tab. */
    static Activity myTab(String name, String nickName) throws Exception {
        // Every account made through this helper shares the password secret1.
        TestApp.user(name, "secret1", nickName);
        Activity main = TestApp.loginAs(name, "secret1");
        // The My tab is found by its tag inside view_tab.
        main.findViewById(R.id.view_tab).findViewWithTag("tab_me").performClick();
        TestApp.idle(300);
        return main;
    }

    /** The screen started for a result finished: its result goes to the caller, which returns to the front. */
    static Activity back(Activity caller, Activity finished) throws Exception {
        // The finished screen must already be finishing; its result code and intent are delivered
        // to the caller as though startActivityForResult had returned.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Pausing and resuming the caller runs its onResume again, where refreshed values can be
        // shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(caller);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
        TestApp.idle(200);
        return caller;
    }

    /** Turns the wheels of the open picker to the given items and confirms. */
    static void pick(String[][] items, String... values) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.custom_view_1, R.id.custom_view_2, R.id.custom_view_3};
        // Only the first values.length wheels are turned; each value's position in its item list
        // is the index set, and a value missing from the list gives -1.
        for (int i = 0; i < values.length; i++)
            ((TimeView) d.findViewById(ids[i])).setCurrentItem(Arrays.asList(items[i]).indexOf(values[i]));
        // Confirming and then idling 800 ms lets the request and the screen update run.
        d.findViewById(R.id.btn_pulley_sure).performClick();
        TestApp.idle(800);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editedProfileGoesToServerAndMyTab() throws Exception {
        Activity main = myTab("13800138101", "跑者甲");
        TestApp.click(main, R.id.line_arrow);
        Activity info = TestApp.follow(main, "UserInfoActivity", 5);

        TestApp.click(info, R.id.btn_edit_nickname);
        Activity nick = TestApp.follow(info, "UpdateNickNameActivity", 5);
        TestApp.type(nick, R.id.edt_nickname, "晨跑达人");
        TestApp.click(nick, R.id.btn_header_right);
        TestApp.idle(1000);
        back(info, nick);

        TestApp.click(info, R.id.btn_individuality_edit);
        Activity sign = TestApp.follow(info, "UpdateNickNameActivity", 5);
        TestApp.type(sign, R.id.edt_signature, "每天五公里");
        TestApp.click(sign, R.id.btn_header_right);
        TestApp.idle(1000);
        back(info, sign);

        TestApp.click(info, R.id.btn_edit_sex);
        // The sex wheel uses the app's userinfo_sex array; choosing 男 is stored on the server as
        // sex "1".
        pick(new String[][]{info.getResources().getStringArray(R.array.userinfo_sex)}, "男");
        TestApp.click(info, R.id.btn_edit_birthday);
        // The birthday wheels hold the birth years, the months and the days given by
        // FormatUtils.getDayStrings(0, 0).
        pick(new String[][]{FormatUtils.getBirthYears(), FormatUtils.getMonths(), FormatUtils.getDayStrings(0, 0)}, "1990", "05", "20");

        Store.User u = Store.byName("13800138101");
        assertEquals("晨跑达人", u.nickName);
        assertEquals("每天五公里", u.usrSign);
        assertEquals("1", u.sex);
        // Year, month and day are packed into one number so all three compare at once: 1990, 5 and
        // 20 give 19900520.
        assertEquals(1990 * 10000 + 520, u.brithYear * 10000 + u.brithMon * 100 + u.brithDay);
        assertEquals("晨跑达人", text(info, R.id.btn_edit_nickname));
        assertEquals("1990-05-20", text(info, R.id.btn_edit_birthday));

        // Closing UserInfoActivity and handing its result back to main makes the My tab show the
        // new nickname and signature.
        info.finish();
        back(main, info);
        assertEquals("晨跑达人", text(main, R.id.txt_nickname));
        assertEquals("每天五公里", text(main, R.id.txt_sign));
    }

    /**
     * Searches depth-first in child order and returns the first TextView (buttons included) whose
     * text equals text exactly, or null when none does.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Parent folders are created first because the target may sit in a new directory; PNG is
     * lossless, so the quality of 100 has no effect.
     */
    static void png(Bitmap b, File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndShown() throws Exception {
        Activity main = myTab("13800138102", "跑者乙");
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/walk.png");
        // A blank 300 × 200 picture, wider than tall, so only a crop can make the image shown
        // square.
        png(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), picture);

        TestApp.click(main, R.id.img_head);
        // The avatar menu's choose-picture entry is found by its label and must start an
        // ACTION_PICK request.
        withText(main.getWindow().getDecorView(), "选择图片").performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's answer is the picked file's Uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The device's crop screen: a square of the picked picture, outputX wide, into the "output" file.
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The picture to crop is read back from the file named in the crop request's data.
        Bitmap source = BitmapFactory.decodeFile(crop.getData().getPath());
        int side = crop.getIntExtra("outputX", 0);
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // extractThumbnail scales and centre-crops to side × side, so the 300 × 200 source comes
        // back square, written to the output file the app asked for.
        png(ThumbnailUtils.extractThumbnail(source, side, side), cropped);
        // The crop answer carries no data, so the app has to read the cropped picture from its
        // output file.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        TestApp.idle(1500);

        Store.User u = Store.byName("13800138102");
        // The server stores the upload under Store.root at picPath without its "/files/" part,
        // followed by picName; its bytes must equal the cropped file.
        File uploaded = new File(Store.root, u.picPath.replace("/files/", "") + u.picName);
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(uploaded.toPath()));
        // The in-memory user's head_url is the API host followed by the server's picture path and
        // name.
        assertEquals(AppConstants.ApiEndpoints.API_HOST + u.picPath + u.picName, DLApplication.getInstance().currentUser.head_url);
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.img_head)).getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    @Test
    public void userWithoutNicknameMustSetAValidOneFirst() throws Exception {
        TestApp.user("13800138103", "secret1", "");
        // An empty nickname sends the login straight to UpdateNickNameActivity.
        Activity nick = TestApp.follow(TestApp.loginAs("13800138103", "secret1"), "UpdateNickNameActivity", 5);
        // A nickname with a space and a punctuation mark is refused on the screen, and the server
        // keeps the empty name.
        TestApp.type(nick, R.id.edt_nickname, "跑 者!");
        TestApp.click(nick, R.id.btn_header_right);
        TestApp.idle(500);
        assertEquals(nick.getString(R.string.please_enter_nickname_error_text), text(nick, R.id.text_message));
        assertEquals("", Store.byName("13800138103").nickName);

        TestApp.type(nick, R.id.edt_nickname, "夜跑者");
        TestApp.click(nick, R.id.btn_header_right);
        TestApp.idle(1000);
        assertEquals("夜跑者", Store.byName("13800138103").nickName);
        // A valid name is saved and the screen closes itself.
        assertTrue(nick.isFinishing());
    }

    /** Taps the named sports in the interest grid and saves. */
    static void chooseInterests(Activity interests, String... names) throws Exception {
        GridView grid = (GridView) interests.findViewById(R.id.gridview_interes);
        // Each sport is tapped in the grid by its label; a label not in the grid leaves withText
        // returning null, and the tap then fails.
        for (String name : names)
            withText(grid, name).performClick();
        TestApp.idle(200);
        TestApp.click(interests, R.id.btn_header_right);
        TestApp.idle(1000);
    }

    @Test
    public void chosenInterestsAreSavedAndShown() throws Exception {
        Activity main = myTab("13800138104", "跑者丙");
        TestApp.click(main, R.id.line_arrow);
        Activity info = TestApp.follow(main, "UserInfoActivity", 5);
        TestApp.click(info, R.id.btn_edit_interest);
        Activity interests = TestApp.follow(info, "InterestActivity", 5);
        TestApp.idle(800);

        // Four taps and a save exceed the limit: the limit toast shows and the server still holds
        // no interests.
        chooseInterests(interests, "跑步", "游泳", "瑜伽", "登山");
        assertEquals("最多拥有3个兴趣标签", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.byName("13800138104").interests.isEmpty());

        // Tapping the fourth sport again and saving leaves exactly the first three, kept in tap
        // order and shown comma-joined.
        chooseInterests(interests, "登山");
        back(info, interests);
        assertEquals("[跑步, 游泳, 瑜伽]", Store.byName("13800138104").interests.stream().map(i -> i.getString("sportName")).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("跑步,游泳,瑜伽", text(info, R.id.btn_edit_interest));
    }

    @Test
    public void personalDataChangesOneValueAtATime() throws Exception {
        Store.User u = TestApp.user("13800138106", "secret1", "跑者戊");
        // The account starts with a full health file: height record "00" at 170, weight record
        // "01" at 65, birthday 1988-03-08 and health status "0". With these set, the health-file
        // row that opens the wizard for a new account opens MyPersonalDataActivity here.
        u.brithYear = 1988; u.brithMon = 3; u.brithDay = 8;
        for (String[] h : new String[][]{{"00", "170"}, {"01", "65"}}) {
            com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
            o.put("healthType", h[0]);
            o.put("val", new java.math.BigDecimal(h[1]));
            o.put("recordTime", new java.util.Date());
            u.health.put(h[0], o);
        }
        u.healthStatus = "0";
        Activity main = TestApp.loginAs("13800138106", "secret1");
        main.findViewById(R.id.view_tab).findViewWithTag("tab_me").performClick();
        TestApp.idle(300);
        TestApp.click(main, R.id.line_arrow);
        Activity info = TestApp.follow(main, "UserInfoActivity", 5);
        TestApp.click(info, R.id.line_heathfile);
        Activity data = TestApp.follow(info, "MyPersonalDataActivity", 5);
        TestApp.click(data, R.id.relative_user_data_tall);
        ((TimeView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_view_1)).setCurrentItem(120);
        // The wheel was set to index 120, which the assertions below read back as 175.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pulley_sure).performClick();
        TestApp.idle(1000);
        // The server's height record, the page and the in-memory user all carry 175, the page and
        // the user as "175.0".
        assertEquals(175, u.health.get("00").getBigDecimal("val").intValue());
        assertEquals("175.0", text(data, R.id.text_setup_tall));
        assertEquals("175.0", DLApplication.getInstance().currentUser.height);
    }

    /**
     * Down, move and up at one y, one second apart on the event clock, so the view sees a single
     * move of toX − fromX pixels.
     */
    static void drag(View v, int fromX, int toX) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_MOVE, toX, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Scrolls the height list as a finger does, a few pixels at a time, until the page shows the height (or the list holds). */
    static void scrollTo(TextView shown, android.widget.ListView list, int height) throws Exception {
        // Each step moves the list 2 px toward the target, and every 100th step idles so the shown
        // value catches up; the 20000-step cap ends the loop when the list can move no further.
        for (int i = 0; i < 20000 && Integer.parseInt(shown.getText().toString()) != height; i++) {
            list.scrollListBy(Integer.parseInt(shown.getText().toString()) > height ? 2 : -2);
            if (i % 100 == 0)
                TestApp.idle(50);
        }
        TestApp.idle(50);
    }

    @Test
    public void healthFileWizardSavesEveryPage() throws Exception {
        Activity main = myTab("13800138107", "跑者己");
        TestApp.click(main, R.id.line_arrow);
        Activity info = TestApp.follow(main, "UserInfoActivity", 5);
        TestApp.click(info, R.id.line_heathfile);
        Activity file = TestApp.follow(info, "HealthFileActivity", 5);
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device clock (android.text.format.Time) shows today
        file.findViewById(R.id.linear_boy).performClick();
        TestApp.idle(100);
        // Wheels are set by position: 1990 and 05 by their index in the lists, and the day by
        // index 19, the 20th.
        String[] years = FormatUtils.getBirthYears(), months = FormatUtils.getMonths();
        ((TimeView) file.findViewById(R.id.timeview_year)).setCurrentItem(Arrays.asList(years).indexOf("1990"));
        ((TimeView) file.findViewById(R.id.timeview_month)).setCurrentItem(Arrays.asList(months).indexOf("05"));
        ((TimeView) file.findViewById(R.id.timeview_day)).setCurrentItem(19);
        TestApp.click(file, R.id.btn_next);
        TestApp.idle(100);

        android.widget.ListView heights = (android.widget.ListView) file.findViewById(R.id.height_listview);
        TextView height = (TextView) ((View) heights.getParent().getParent()).findViewById(R.id.text_value);
        scrollTo(height, heights, 100); // scrolled below 115: the list holds at 115
        assertEquals("115", height.getText().toString());
        scrollTo(height, heights, 178);
        assertEquals("178", height.getText().toString());
        TestApp.click(file, R.id.btn_height_next);
        TestApp.idle(100);
        // 5 × 16 = 80 px to the left moves the ruler from 60 to the 65 asserted below.
        drag(file.findViewById(R.id.ruler), 400, 400 - 5 * 16); // 16 px a kilo, from 60
        TestApp.click(file, R.id.btn_weight_next);
        TestApp.idle(100);
        // Losing weight is stored as sportAim "1"; the next page is the last, so its button reads
        // 完成.
        file.findViewById(R.id.img_purpose_lose).performClick();
        TestApp.click(file, R.id.btn_next);
        TestApp.idle(100);
        assertEquals("完成", text(file, R.id.btn_next));
        // The second health option is stored as healthStatus "1".
        file.findViewById(R.id.img_health_2).performClick();
        TestApp.click(file, R.id.btn_next);
        TestApp.idle(1000);

        assertTrue(file.isFinishing());
        Store.User u = Store.byName("13800138107");
        assertEquals("1", u.sex);
        assertEquals(19900520, u.brithYear * 10000 + u.brithMon * 100 + u.brithDay);
        assertEquals(178, u.health.get("00").getBigDecimal("val").intValue());
        assertEquals(65, u.health.get("01").getBigDecimal("val").intValue());
        assertEquals("1", u.sportAim);
        assertEquals(1, u.sportRate); // a new user finds "1到2次" chosen and keeps it
        assertEquals("1", u.healthStatus);
        // The local user row, found by the logged-in user id, holds the same values, with weight
        // as 65.0.
        com.zenrelio.dl.mode.UserItem saved = new com.zenrelio.dl.database.UserDao(com.zenrelio.dl.database.DatabaseHelper.getInstance(file))
                .getUserByUserId(DLApplication.userId);
        assertEquals("1990-05-20 178 65.0 1 1 1", saved.birthday + " " + saved.height + " " + saved.weight + " " + saved.purpose + " " + saved.sport_frequency + " " + saved.desease);
    }

    @Test
    public void healthFileDayFollowsAShorterMonth() throws Exception {
        Activity main = myTab("13800138108", "跑者庚");
        TestApp.click(main, R.id.line_arrow);
        Activity info = TestApp.follow(main, "UserInfoActivity", 5);
        TestApp.click(info, R.id.line_heathfile);
        Activity file = TestApp.follow(info, "HealthFileActivity", 5);
        // January is chosen first so that day index 30, the 31st, exists; switching to February in
        // 1990, not a leap year, must pull the day back to 28.
        String[] years = FormatUtils.getBirthYears(), months = FormatUtils.getMonths();
        ((TimeView) file.findViewById(R.id.timeview_year)).setCurrentItem(Arrays.asList(years).indexOf("1990"));
        ((TimeView) file.findViewById(R.id.timeview_month)).setCurrentItem(Arrays.asList(months).indexOf("01"));
        ((TimeView) file.findViewById(R.id.timeview_day)).setCurrentItem(30);
        ((TimeView) file.findViewById(R.id.timeview_month)).setCurrentItem(Arrays.asList(months).indexOf("02"));
        assertEquals("28", text(file, R.id.text_day)); // 1990-02-31 is no date
    }
}
