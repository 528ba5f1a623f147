package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.zenrelio.dl.AppStart;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A run cut off by the app's end is offered again when the app starts (MainActivity.checkNoFinish). */
@RunWith(RobolectricTestRunner.class)
public class RunRestoreJobTest {

    final OutdoorRunJobTest device = new OutdoorRunJobTest();

    @After
    public void endServices() throws Exception {
        device.endServices();
    }

    /** 400 m run, the app ends; on the next start the run screen comes back with its distance and goes on from it. */
    @Test
    public void anInterruptedRunIsRestoredOnTheNextStart() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        TestApp.user("13900000153", "secret14", "Restorer");
        Activity run = device.startRun("13900000153", "secret14");
        device.walk(run, 45, 0, 10);
        float before = km(run);
        assertTrue("km " + before, before > 0.3f);

        // The app's process ends: its services go with it. The next start leads to MainActivity, which offers the run again.
        device.endServices();
        device.services.clear();
        Activity main = TestApp.follow(AppStart.launch(0), "MainActivity", 20);
        Activity restored = TestApp.follow(main, "OutdoorSportDataActivity", 5);
        assertEquals(1, restored.getIntent().getIntExtra("restore", 0));
        device.runServices();
        TestApp.idle(1500);
        assertEquals(before, km(restored), 0.02f);

        device.walk(restored, 20, 450, 10);
        assertTrue("km " + km(restored), km(restored) > before + 0.1f);
    }

    private static float km(Activity a) {
        return Float.parseFloat(((TextView) a.findViewById(R.id.share_total_distance)).getText().toString());
    }
}
