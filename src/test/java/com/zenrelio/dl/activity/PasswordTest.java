/*
 * Covers both ways to replace a password: resetting a forgotten one on FindPswActivity with the
 * code the server Store issues by SMS, and changing a known one on UpdatePwdActivity while logged
 * in. Each test ends in onlyTheNewPasswordLogsIn, which shows that the old password now fails and
 * the new one reaches MainActivity.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** A forgotten password is reset with a code, a known one changed when logged in; then only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.text_message)).getText().toString();
    }

    /** On the login screen: the old password is refused, the new one leads to MainActivity. */
    private static void onlyTheNewPasswordLogsIn(Activity login, String name, String oldPassword, String newPassword) throws Exception {
        // The old password is tried first; TestApp.login then types the new one into the same
        // login screen.
        TestApp.type(login, R.id.edit_username, name);
        TestApp.type(login, R.id.edit_psw, oldPassword);
        TestApp.click(login, R.id.btn_login);
        TestApp.idle(1000);
        assertEquals("密码错误", message(login));
        TestApp.login(login, name, newPassword);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        TestApp.user("13600136001", "secret1", "忘记者");
        Activity login = TestApp.toLogin();
        TestApp.click(login, R.id.btn_unkown_psw);
        Activity find = TestApp.follow(login, "FindPswActivity", 5);

        TestApp.type(find, R.id.edit_username, "13600136001");
        TestApp.click(find, R.id.btn_re_send);
        TestApp.idle(500);
        TestApp.type(find, R.id.edt_new_psw, "secret9");
        // smsCode reads the code the server issued for this number after the resend request.
        String code = TestApp.smsCode("13600136001");
        // Picks a wrong code that can never match the real one: 000001 when the real code is
        // 000000, otherwise 000000.
        TestApp.type(find, R.id.edt_code, code.equals("000000") ? "000001" : "000000");
        TestApp.click(find, R.id.btn_sure);
        TestApp.idle(500);
        assertEquals("验证码输入错误", message(find));

        // The password typed earlier stays in its field, so only the code changes before the
        // second submit.
        TestApp.type(find, R.id.edt_code, code);
        TestApp.click(find, R.id.btn_sure);
        TestApp.idle(500);
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        onlyTheNewPasswordLogsIn(TestApp.follow(find, "LoginActivity", 5), "13600136001", "secret1", "secret9");
    }

    @Test
    public void aLoggedInUserChangesThePasswordKnowingTheCurrentOne() throws Exception {
        TestApp.user("13600136002", "secret1", "改密者");
        Activity main = TestApp.loginAs("13600136002", "secret1");
        TestApp.fragment(main, MyFragment.class).getView().findViewById(R.id.lin_setting).performClick();
        Activity settings = TestApp.follow(main, "SettingActivity", 5);
        TestApp.click(settings, R.id.lin_changePwd);
        Activity update = TestApp.follow(settings, "UpdatePwdActivity", 5);

        TestApp.type(update, R.id.edit_oldPwd, "secret0");
        TestApp.type(update, R.id.edit_newPwd, "secret2");
        TestApp.type(update, R.id.edit_newPwd2, "secret2");
        TestApp.click(update, R.id.btn_submit);
        // Asserted with no idle after the click, so the wrong current password is reported during
        // the click itself.
        assertEquals("当前密码错误", message(update));

        TestApp.type(update, R.id.edit_oldPwd, "secret1");
        TestApp.click(update, R.id.btn_submit);
        // A successful change ends the session and lands on LoginActivity.
        Activity login = TestApp.follow(update, "LoginActivity", 5);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // The server keeps the new password in the form Store.md5Upper gives it.
        assertEquals(Store.md5Upper("secret2"), Store.byName("13600136002").pwd);
        onlyTheNewPasswordLogsIn(login, "13600136002", "secret1", "secret2");
    }
}
