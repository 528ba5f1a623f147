/*
 * Robolectric tests that drive the settings screen reached from the Me tab: linking and unlinking
 * a phone and a mail, the run-date switch, the version check, feedback, the about, FAQ and help
 * pages, logging out and downloading a voice pack. Each test logs in its own user through myTab,
 * opens SettingActivity with settings, taps views and checks toasts, screen text and the backend's
 * Store. downloadStart and code read back what the app asked of the platform and of the backend.
 * checkVersionWithRelease adds a release for one tap and always removes it again, so the other
 * tests see no newer version.
 */
package com.zenrelio.dl.activity;

import static com.zenrelio.dl.activity.ProfileJobTest.back;
import static com.zenrelio.dl.activity.ProfileJobTest.myTab;
import static com.zenrelio.dl.activity.ProfileJobTest.text;
import static com.zenrelio.dl.activity.ProfileJobTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.service.DownloadService;
import com.zenrelio.dl.tools.DLApplication;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/**
 * Store is shared by every test, so each test uses phone numbers of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /**
     * main must hold the lin_setting view; the result is the SettingActivity that TestApp.follow
     * finds started from main.
     */
    static Activity settings(Activity main) throws Exception {
        TestApp.click(main, R.id.lin_setting);
        return TestApp.follow(main, "SettingActivity", 5);
    }

    /** The last start of DownloadService the app asked for. */
    static Intent downloadStart() {
        // Robolectric's getNextStartedService takes each recorded start off the queue, so the loop
        // drains it. Starts of other services are dropped, and a second call only sees starts made
        // after the first.
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (DownloadService.class.getName().equals(i.getComponent().getClassName()))
                found = i;
        // null when no DownloadService start was recorded since the last drain.
        return found;
    }

    /** The SMS stand-in: the last code the backend issued for this phone. */
    static String code(String phone) {
        // Each value holds the phone at index 0 and the code at index 1. The match found last in
        // iteration order wins, and the result is null when none matches.
        String code = null;
        for (String[] c : Store.codes.values())
            if (c[0].equals(phone))
                code = c[1];
        return code;
    }

    @Test
    public void linkPhoneAndMailThenUnlinkMail() throws Exception {
        Activity main = myTab("13800138201", "绑定者");
        Activity setting = settings(main);
        // The idle gives the linked-accounts screen time to load before its labels are read.
        TestApp.click(setting, R.id.lin_link);
        Activity links = TestApp.follow(setting, "MyUserAssociatedActivity", 5);
        TestApp.idle(500);
        assertEquals("(13800138201)", text(links, R.id.text_link_phone));

        TestApp.click(links, R.id.linear_link_phone);
        Activity phone = TestApp.follow(links, "MyAssociatedPhoneActivity", 5);
        TestApp.type(phone, R.id.edit_user_number, "13900139201");
        // Asking for a code goes to the backend; the idle lets that request finish, so code() can
        // find it.
        TestApp.click(phone, R.id.btn_re_send);
        TestApp.idle(500);
        TestApp.type(phone, R.id.edt_code, code("13900139201"));
        TestApp.click(phone, R.id.btn_sure);
        TestApp.idle(800);
        back(links, phone);
        assertEquals("(13900139201)", text(links, R.id.text_link_phone));
        // Linking a new phone also renames the logged-in user to that number.
        assertEquals("13900139201", DLApplication.getInstance().currentUser.username);

        TestApp.click(links, R.id.linear_link_email);
        Activity mail = TestApp.follow(links, "MyAssociatedEmailActivity", 5);
        TestApp.type(mail, R.id.email_input, "runner@example.com");
        TestApp.click(mail, R.id.btn_sure);
        TestApp.idle(800);
        back(links, mail);
        assertEquals("(runner@example.com)", text(links, R.id.text_link_email));
        // The backend account is now found under the new number.
        Store.User u = Store.byName("13900139201");
        assertEquals("runner@example.com", u.binds.get(0).getString("bindUserName"));

        // Tapping goto_link_email while a mail is linked unlinks it. Its label then falls back to
        // goto_link.
        TestApp.click(links, R.id.goto_link_email);
        TestApp.idle(800);
        assertEquals("已解除绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(u.binds.isEmpty());
        assertEquals(links.getString(R.string.goto_link), text(links, R.id.goto_link_email));

        // No QQ client is installed on the test device, so linking QQ only gets this toast.
        TestApp.click(links, R.id.linear_link_qq);
        assertEquals("您的手机上并未安装QQ客户端!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneOfAnotherUserOrWrongCodeIsRefused() throws Exception {
        // Another user already owns 13900139202, so asking for a code for it ends in the 已被绑定
        // toast.
        TestApp.user("13900139202", "secret1", "先到者");
        Activity main = myTab("13800138202", "后到者");
        Activity setting = settings(main);
        TestApp.click(setting, R.id.lin_link);
        Activity links = TestApp.follow(setting, "MyUserAssociatedActivity", 5);
        TestApp.idle(500);
        TestApp.click(links, R.id.linear_link_phone);
        Activity phone = TestApp.follow(links, "MyAssociatedPhoneActivity", 5);
        TestApp.type(phone, R.id.edit_user_number, "13900139202");
        TestApp.click(phone, R.id.btn_re_send);
        TestApp.idle(500);
        assertEquals("手机号已被绑定", ShadowToast.getTextOfLatestToast());

        // A fresh phone screen clears the refused number before the second try.
        phone.finish();
        TestApp.click(links, R.id.linear_link_phone);
        phone = TestApp.follow(links, "MyAssociatedPhoneActivity", 5);
        TestApp.type(phone, R.id.edit_user_number, "13900139203");
        TestApp.click(phone, R.id.btn_re_send);
        TestApp.idle(500);
        // Sends a code that differs from the one issued. If the backend issued 000000, 111111 is
        // typed; otherwise 000000.
        TestApp.type(phone, R.id.edt_code, code("13900139203").equals("000000") ? "111111" : "000000");
        TestApp.click(phone, R.id.btn_sure);
        TestApp.idle(500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After both refusals the account keeps its original name.
        assertEquals("13800138202", Store.byName("13800138202").userName);
    }

    @Test
    public void runDateSwitchGoesToServer() throws Exception {
        Activity setting = settings(myTab("13800138203", "约跑者"));
        // Each tap sends the switch's new state. The first tap is expected to store "0", and the
        // second stores "1" again.
        TestApp.click(setting, R.id.switch_yuepao);
        TestApp.idle(500);
        assertEquals("0", Store.byName("13800138203").dateFlag);
        TestApp.click(setting, R.id.switch_yuepao);
        TestApp.idle(500);
        assertEquals("1", Store.byName("13800138203").dateFlag);
        // The same state is kept locally as yuepaoFlag in the login preferences.
        assertEquals("1", setting.getSharedPreferences("login", Context.MODE_PRIVATE).getString("yuepaoFlag", ""));
    }

    /** Taps 版本 while the backend offers this release (it is offered for that tap only). */
    static void checkVersionWithRelease(Activity setting, String version, String content) throws Exception {
        JSONObject v = new JSONObject();
        v.put("appVersion", version);
        v.put("updateContent", content);
        // The address is relative. The app joins it to AppConstants.ApiEndpoints.API_HOST, as the
        // download URL check below shows.
        v.put("address", "/files/apk/dl-" + version + ".apk");
        v.put("updateType", "0");
        // Changes to the shared versions list are made under the Store.class lock.
        synchronized (Store.class) {
            Store.versions.add(v);
        }
        // The finally removes the release even if the tap throws, so later taps and tests are
        // offered nothing newer.
        try {
            TestApp.click(setting, R.id.lin_version);
            TestApp.idle(500);
        } finally {
            synchronized (Store.class) {
                Store.versions.remove(v);
            }
        }
    }

    @Test
    public void versionCheckOffersANewerReleaseForDownload() throws Exception {
        Activity setting = settings(myTab("13800138204", "升级者"));
        // With no release added, the backend has nothing newer, and the app says it is up to date.
        TestApp.click(setting, R.id.lin_version);
        TestApp.idle(500);
        assertEquals(setting.getString(R.string.is_new_version_text), ShadowToast.getTextOfLatestToast());

        checkVersionWithRelease(setting, "2.4.0", "新增约跑");
        // The dialog title shows the offered version and the app's own version, 2.3.8.
        assertEquals("最新版本：v2.4.0\n当前版本：v2.3.8", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新").performClick();
        // The 更新 button starts DownloadService, and downloadStart picks up that start.
        Intent download = downloadStart();
        assertEquals(AppConstants.ApiEndpoints.API_HOST + "/files/apk/dl-2.4.0.apk", download.getStringExtra("url"));
        // After a newer release is seen, the version label reads old_version_text.
        assertEquals(setting.getString(R.string.old_version_text), text(setting, R.id.text_new_or_old_version));
    }

    @Test
    public void versionCheckOffersAReleaseWithATwoDigitPart() throws Exception {
        Activity setting = settings(myTab("13800138220", "升级者二"));
        // 2.3.10 must rank above 2.3.8 part by part, where 10 > 8. A plain string compare would
        // rank it lower, since '1' < '8'.
        checkVersionWithRelease(setting, "2.3.10", "修复");
        assertEquals(setting.getString(R.string.old_version_text), text(setting, R.id.text_new_or_old_version));
    }

    @Test
    public void emptyFeedbackIsRefusedTextIsSent() throws Exception {
        Activity setting = settings(myTab("13800138205", "反馈者"));
        TestApp.click(setting, R.id.lin_feedback);
        Activity feedback = TestApp.follow(setting, "FeedbackActivity", 5);
        // Text of spaces only counts as empty.
        TestApp.type(feedback, R.id.editValue, "  ");
        TestApp.click(feedback, R.id.btn_submit);
        TestApp.idle(300);
        assertEquals("请先输入反馈内容。", ShadowToast.getTextOfLatestToast());

        TestApp.type(feedback, R.id.editValue, "希望增加夜跑模式");
        TestApp.click(feedback, R.id.btn_submit);
        TestApp.idle(800);
        assertEquals(feedback.getString(R.string.send_succeed_text), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The feedback just sent is the last one the backend kept.
        JSONObject sent = Store.feedbacks.get(Store.feedbacks.size() - 1);
        assertEquals("希望增加夜跑模式", sent.getString("content"));
        assertEquals(DLApplication.userId, sent.getString("userId"));
    }

    @Test
    public void aboutShowsVersionAndFaqOpensItsPage() throws Exception {
        Activity setting = settings(myTab("13800138206", "阅读者"));
        TestApp.click(setting, R.id.lin_aboutMe);
        Activity about = TestApp.follow(setting, "AboutMeActivity", 5);
        // The about screen shows the app's version, the same 2.3.8 the version dialog shows.
        assertEquals("2.3.8", text(about, R.id.text_version));

        TestApp.click(setting, R.id.lin_qa);
        Activity faq = TestApp.follow(setting, "WebActivity", 5);
        assertEquals("https://www.fitness-portal.example/appcms/changjianwenti/",
                shadowOf((WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl());
        TestApp.click(setting, R.id.lin_help);
        Activity help = TestApp.follow(setting, "WebActivity", 5);
        assertEquals("https://www.fitness-portal.example/appcms/help/",
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void logOutClearsTheUserAndReturnsToLogin() throws Exception {
        Activity setting = settings(myTab("13800138207", "离开者"));
        TestApp.click(setting, R.id.btn_exit_account);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        TestApp.follow(setting, "LoginActivity", 5);
        TestApp.idle(500);
        // The default of true makes the check fail if havaLogin is missing, not only if it stays
        // true.
        assertEquals(false, setting.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("havaLogin", true));
        // Logging out also empties the local user table.
        assertNull(new UserDao(DatabaseHelper.getInstance(setting)).getFirstUser());
    }

    /** The voice list's row of the named pack (other tests' packs may be listed too). */
    private static View voiceRow(ListView list, String name) {
        // Only rows attached to the list are scanned, so the pack's row must be laid out on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.tv_yuyin_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void voicePackIsDownloadedAndChosen() throws Exception {
        // The backend serves this zip as the 男声 pack. It holds one 2048-byte entry,
        // voice_start.mp3, whose unpacked copy is checked at the end.
        File pack = new File(Store.root, "voice/7_男声.zip");
        pack.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("voice_start.mp3"));
            zip.write(new byte[2048]);
        }
        try {
            Activity setting = settings(myTab("13800138208", "听者"));
            TestApp.click(setting, R.id.lin_yuyin);
            Activity voice = TestApp.follow(setting, "VoiceSettingActivity", 5);
            TestApp.idle(500);
            ListView list = (ListView) voice.findViewById(R.id.voice_list);
            voiceRow(list, "男声").findViewById(R.id.btn_download).performClick();

            Intent download = downloadStart();
            // Robolectric only records the start, so the test builds the service with that intent
            // and runs startCommand itself.
            Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            TestApp.idle(1500);
            assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());

            TestApp.idle(200);
            // The downloaded pack is chosen; leaving with back carries the choice to the settings
            // screen's voice label.
            voiceRow(list, "男声").findViewById(R.id.ck_yuyin_select).performClick();
            voice.onBackPressed();
            back(setting, voice);
            assertEquals("男声", text(setting, R.id.tv_voice_name));
            // The pack is unpacked into the folder that holds downPath.
            assertTrue(new File(new File(download.getStringExtra("downPath")).getParentFile(), "voice_start.mp3").isFile());
        } finally {
            // Deleting the zip keeps the pack out of other tests' voice lists.
            pack.delete();
        }
    }
}
