/*
 * Checks that a trial login cannot publish an event: it opens the events tab, takes the publish
 * entry and expects a refusal dialog, not the type-selection screen.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.custom.TitleThreeView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A trial user (login_type 9) may not publish an event (own class: the trial login stays in the app's statics). */
@RunWith(RobolectricTestRunner.class)
public class HdPublishTrialTest {

    @Test
    public void trialUserCannotPublish() throws Exception {
        Activity login = TestApp.toLogin();
        TestApp.click(login, R.id.btn_try);
        Activity main = TestApp.follow(login, "MainActivity", 20);
        // The events tab has no id and is found by its view tag; the idle lets the switch settle
        // before the title's right button is pressed.
        main.getWindow().getDecorView().findViewWithTag("tab_hd").performClick();
        TestApp.idle(500);
        ((TitleThreeView) main.findViewById(R.id.title)).rightButtonClick();
        TestApp.idle(1000);
        TestApp.click(main, R.id.linear_sponsor_hd);
        assertNotNull(TestApp.inDialog("此功能仅供已登录用户使用，请转为正式用户，再登录使用。"));
        TestApp.idle(500);
        // Drains every recorded activity start, so a HDSelectTypeActivity launch anywhere in the
        // sequence fails the test, not only the latest one.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertNotEquals(HDSelectTypeActivity.class.getName(), i.getComponent().getClassName());
    }
}
