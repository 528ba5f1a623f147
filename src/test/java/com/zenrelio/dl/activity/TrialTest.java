/*
 * Drives a trial login through the app's screens and checks both sides of it: the app's static
 * login state and the backend record in `Store`. The first test opens the profile from the main
 * screen as a trial user and gets the upgrade prompt. It then registers a phone number and
 * verifies that the same backend user is turned into a full account. The second test relaunches
 * the app after a trial login and dismisses the upgrade prompt that the start screen shows.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import com.zenrelio.dl.AppStart;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.tools.DLApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

/** A trial user (login_type 9) is stopped where the app stops one, then upgrades to a full account. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    @Test
    public void trialUserIsStoppedAndUpgradesToAFullAccount() throws Exception {
        Activity login = TestApp.toLogin();
        // The try button logs in without an account; the backend creates the trial user that the
        // following assertions read back.
        TestApp.click(login, R.id.btn_try);
        Activity main = TestApp.follow(login, "MainActivity", 20);
        assertEquals(9, DLApplication.loginType);
        // `trial` keeps a reference to the backend record, so the later assertions see the fields
        // that registration changes.
        Store.User trial = Store.byId(DLApplication.userId);
        assertEquals("9", trial.userType);

        // Only the profile image of `MyFragment` is clicked; for a trial user this opens the
        // upgrade dialog instead of the profile.
        TestApp.fragment(main, MyFragment.class).getView().findViewById(R.id.img_head).performClick();
        assertNotNull(TestApp.inDialog("非试用功能,是否升级为正式用户?"));
        TestApp.inDialog("立即升级").performClick();
        Activity reg = TestApp.follow(main, "RegisterActivity", 5);
        // The upgrade leads to the register screen with its `line_platforms` row shown, which is
        // how that screen appears when it is reached through an upgrade.
        assertEquals(android.view.View.VISIBLE, reg.findViewById(R.id.line_platforms).getVisibility());

        TestApp.type(reg, R.id.edit_emailorPhone, "13700137001");
        TestApp.type(reg, R.id.edit_password, "secret1");
        TestApp.click(reg, R.id.btn_get_identifyCode);
        // The code request goes to the backend asynchronously, so the code must exist before
        // `smsCode` reads it.
        TestApp.idle(500);
        TestApp.type(reg, R.id.edit_code, TestApp.smsCode("13700137001"));
        // The agreement checkbox has to be ticked before the register button proceeds.
        TestApp.click(reg, R.id.check_choose);
        TestApp.click(reg, R.id.btn_register);
        TestApp.follow(reg, "MainActivity", 10);
        assertEquals(0, DLApplication.getInstance().currentUser.login_type);
        // These checks run on the object fetched before registration, so they prove the trial
        // record was upgraded in place rather than replaced by a new user.
        assertEquals("13700137001", trial.userName);
        assertEquals("0", trial.userType);
        // The backend stores the password as the upper-case MD5 hex of "secret1".
        assertEquals(Store.md5Upper("secret1"), trial.pwd);
    }

    @Test
    public void theNextStartOfATrialUserAsksForTheUpgrade() throws Exception {
        Activity login = TestApp.toLogin();
        TestApp.click(login, R.id.btn_try);
        TestApp.follow(login, "MainActivity", 20);

        // `AppStart.launch(0)` starts the app again while the trial login is still on the device;
        // the start screen must be reached within one step.
        Activity start = TestApp.follow(AppStart.launch(0), "InitiateActivity", 1);
        TestApp.idle(1000);
        assertNotNull(TestApp.inDialog("请升级正式用户再继续使用，是否升级？"));
        // Cancelling the upgrade does not continue into the app; it sends the user back to the
        // login screen.
        TestApp.inDialog("取消").performClick();
        TestApp.follow(start, "LoginActivity", 5);
    }
}
