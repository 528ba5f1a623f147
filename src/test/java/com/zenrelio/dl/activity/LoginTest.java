/*
 * Drives the login screen end to end against the server Store. Each test seeds an account with
 * TestApp.user, then either logs in through TestApp.loginAs or types into the login screen itself.
 * It then checks the message shown, the next screen started (TestApp.next) and the account's login
 * counter. A successful login is also checked in the local database, the saved-object store and
 * the login preferences. Failed attempts must start no screen, and a name rejected on the device
 * must send no request at all.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import com.zenrelio.dl.AppStart;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.UserDao;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.ObjectStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** Log in with phone or e-mail and password, and with QQ/Weibo/WeChat without their clients. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginSavesTheUserShowsTheNicknameAndTheNextStartSkipsLogin() throws Exception {
        Store.User u = TestApp.user("13800138001", "secret1", "跑者一号");
        Activity main = TestApp.loginAs("13800138001", "secret1");
        assertEquals("跑者一号", ((TextView) main.findViewById(R.id.txt_nickname)).getText().toString());

        // getFirstUser reads the first row of the local user table; its userId must equal the
        // server account's id as text.
        UserItem saved = new UserDao(DatabaseHelper.getInstance(main.getApplicationContext())).getFirstUser();
        assertEquals(String.valueOf(u.id), saved.userId);
        assertEquals("13800138001", new ObjectStore(main, "save_dluser").readObject("save_dluseritem", UserItem.class).username);
        assertTrue(main.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("havaLogin", false));

        // A fresh start from AppStart must reach MainActivity while the server's counter stays at
        // 1, so the saved session is reused and no second login request is sent.
        TestApp.follow(AppStart.launch(0), "MainActivity", 10);
        assertEquals(1, u.logins);
    }

    @Test
    public void aDatabaseOlderThanVersion37IsRebuiltSoLoginSavesTheUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The helper's open connection is closed first so the database file can be deleted and
        // replaced under it.
        DatabaseHelper.closeDatabase();
        app.deleteDatabase("hnjcDL.db");
        // Builds a version-36 file whose user_table has only ID and username, so the helper has to
        // rebuild it before the login can save the full user row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("hnjcDL.db"), null);
        old.execSQL("CREATE TABLE user_table(ID INTEGER PRIMARY KEY, username varchar(60))");
        old.setVersion(36);
        old.close();
        Store.User u = TestApp.user("13800138004", "secret1", "跑者四号");
        Activity main = TestApp.loginAs("13800138004", "secret1");
        UserItem saved = new UserDao(DatabaseHelper.getInstance(main.getApplicationContext())).getFirstUser();
        assertEquals(String.valueOf(u.id), saved.userId);
    }

    @Test
    public void wrongPasswordAndUnknownUserEachShowTheirMessage() throws Exception {
        TestApp.user("runner@mail.com", "secret1", "跑者二号");
        Activity login = TestApp.toLogin();
        // Both failures write into this same view, so each assertion reads the text left by the
        // latest attempt only.
        TextView message = login.findViewById(R.id.text_message);

        TestApp.type(login, R.id.edit_username, "runner@mail.com");
        TestApp.type(login, R.id.edit_psw, "secret2");
        TestApp.click(login, R.id.btn_login);
        TestApp.idle(1000);
        assertEquals("密码错误", message.getText().toString());

        TestApp.type(login, R.id.edit_username, "nobody@mail.com");
        TestApp.type(login, R.id.edit_psw, "secret1");
        TestApp.click(login, R.id.btn_login);
        TestApp.idle(1000);
        assertEquals("该用户不存在", message.getText().toString());
        // Neither failed attempt started a screen: the login screen stays in front.
        assertNull(TestApp.next(login));
    }

    @Test
    public void anEmailWithADotInItsNameLogsIn() throws Exception {
        // The dot sits in the local part of the address, which must still pass the e-mail check.
        Store.User u = TestApp.user("li.na@mail.info", "secret1", "跑者五号");
        Activity main = TestApp.loginAs("li.na@mail.info", "secret1");
        assertEquals("跑者五号", ((TextView) main.findViewById(R.id.txt_nickname)).getText().toString());
        assertEquals(1, u.logins);
    }

    @Test
    public void aNameThatIsNeitherPhoneNorEmailIsCaughtBeforeAnyRequest() throws Exception {
        Store.User u = TestApp.user("runner03", "secret1", "跑者三号");
        Activity login = TestApp.toLogin();
        TestApp.type(login, R.id.edit_username, "runner03");
        // The name is checked once focus leaves its field: the message is already shown before the
        // login button is pressed.
        login.findViewById(R.id.edit_psw).requestFocus();
        TestApp.type(login, R.id.edit_psw, "secret1");
        TestApp.idle(100);
        assertEquals("请输入正确的手机号码或邮箱", ((TextView) login.findViewById(R.id.text_message)).getText().toString());

        TestApp.click(login, R.id.btn_login);
        TestApp.idle(1000);
        assertNull(TestApp.next(login));
        // A login count still at 0 shows the button sent nothing to the server.
        assertEquals(0, u.logins);
    }

    @Test
    public void qqWeiboAndWeChatWithoutTheirClientsStayOnLogin() throws Exception {
        Activity login = TestApp.toLogin();
        // No client for any of the three social logins is installed on the test device, so each
        // button only shows a toast naming the missing client and starts no login.
        TestApp.click(login, R.id.img_btn_login_qq);
        assertEquals("您的手机上并未安装QQ客户端!", ShadowToast.getTextOfLatestToast());
        TestApp.click(login, R.id.img_btn_login_weibo);
        assertEquals("您的手机上并未安装新浪微博客户端!", ShadowToast.getTextOfLatestToast());
        TestApp.click(login, R.id.img_btn_login_weixin);
        assertEquals("您的手机上并未安装微信客户端!", ShadowToast.getTextOfLatestToast());
        TestApp.idle(500);
        assertNull(TestApp.next(login));
    }
}
