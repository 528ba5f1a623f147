/*
 * Drives the register screen reached from the login screen. registerScreen opens it, and enterName
 * types a phone number and then moves focus away. Tests then ask for an SMS code, type the code
 * the test backend issued and press register. The first test goes through the terms page, the code
 * and the agreement checkbox into the main screen, then checks the stored account and the current
 * user. The second shows each refusal for a number already in the store, and the third checks that
 * back closes the terms page.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.tools.DLApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** Register with an SMS code, then the app logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static Activity registerScreen() throws Exception {
        Activity login = TestApp.toLogin();
        TestApp.click(login, R.id.btn_register);
        return TestApp.follow(login, "RegisterActivity", 5);
    }

    /** Types the name and leaves the field, which has the name checked on the backend. */
    private static void enterName(Activity reg, String name) throws Exception {
        // Focus is set before typing so that the later focus change really leaves this field.
        reg.findViewById(R.id.edit_emailorPhone).requestFocus();
        TestApp.type(reg, R.id.edit_emailorPhone, name);
        reg.findViewById(R.id.edit_password).requestFocus();
        // The idle gives the backend's answer time to arrive before callers read the toast or the
        // check icon.
        TestApp.idle(500);
    }

    @Test
    public void registerWithSmsCodeAfterReadingTheTermsLogsInToMain() throws Exception {
        Activity reg = registerScreen();
        // QQ, Weibo and WeChat are offered only to a trial user's upgrade
        assertEquals(android.view.View.GONE, reg.findViewById(R.id.line_platforms).getVisibility());
        TestApp.click(reg, R.id.btn_exceptions);
        Activity terms = TestApp.follow(reg, "SuggestionsActivity", 5);
        TestApp.idle(500);
        // The terms screen is a WebView loading clause.html from the API host.
        assertEquals(AppConstants.ApiEndpoints.API_HOST + "/setting/clause.html",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        enterName(reg, "13900139001");
        // The register_yes drawable in the check icon means the name check passed. Robolectric
        // records which resource the drawable was created from.
        assertEquals(R.drawable.register_yes,
                shadowOf(((ImageView) reg.findViewById(R.id.img_email)).getDrawable()).getCreatedFromResId());
        TestApp.type(reg, R.id.edit_password, "secret1");
        TestApp.click(reg, R.id.btn_get_identifyCode);
        TestApp.idle(500);
        // smsCode reads the code the test backend issued for this number after the get-code click
        // above.
        TestApp.type(reg, R.id.edit_code, TestApp.smsCode("13900139001"));

        TestApp.click(reg, R.id.btn_register);
        // Without the agreement checkbox ticked, register is refused with a toast. Ticking it and
        // pressing again proceeds to the main screen.
        assertEquals("认真阅读并同意示例健身法律条款!", ShadowToast.getTextOfLatestToast());
        TestApp.click(reg, R.id.check_choose);
        TestApp.click(reg, R.id.btn_register);
        TestApp.follow(reg, "MainActivity", 20);
        Store.User u = Store.byName("13900139001");
        // The stored password is the uppercase MD5 of the plain one.
        assertEquals(Store.md5Upper("secret1"), u.pwd);
        // currentUser.userId holds the id as a string.
        assertEquals(String.valueOf(u.id), DLApplication.getInstance().currentUser.userId);
    }

    @Test
    public void anAlreadyRegisteredPhoneIsRefused() throws Exception {
        TestApp.user("13900139002", "secret1", "老用户");
        Activity reg = registerScreen();
        enterName(reg, "13900139002");
        // The taken number is refused twice: once when the field is left and again when a code is
        // requested. Since no code was issued, register then stops at "请先获取验证码!" and no activity
        // is started.
        assertEquals("该手机号码已经被注册", ShadowToast.getTextOfLatestToast());
        TestApp.click(reg, R.id.btn_get_identifyCode);
        TestApp.idle(500);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        TestApp.type(reg, R.id.edit_password, "secret1");
        TestApp.click(reg, R.id.check_choose);
        TestApp.click(reg, R.id.btn_register);
        assertEquals("请先获取验证码!", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.next(reg));
    }

    @Test
    public void backLeavesTheTermsScreen() throws Exception {
        Activity reg = registerScreen();
        TestApp.click(reg, R.id.btn_exceptions);
        Activity terms = TestApp.follow(reg, "SuggestionsActivity", 5);
        TestApp.idle(500);
        // A down and an up event make one full back press.
        terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(terms.isFinishing());
    }
}
