/*
 * Launches the app as on a fresh install, follows the screens it opens for two seconds, and checks
 * that AppStartActivity is the one showing.
 */
package com.zenrelio.dl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallOpensTheFirstRunGuide() throws Exception {
        // Two seconds gives twenty 100 ms looper steps, and each step builds any activity started
        // during it.
        Activity screen = AppStart.launch(2);
        assertEquals("com.zenrelio.dl.activity.AppStartActivity", screen.getClass().getName());
    }
}
