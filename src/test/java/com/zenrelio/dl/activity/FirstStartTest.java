/*
 * Launches the app twice in one Robolectric run and checks both paths. On the first launch the
 * voice list must be built, the default voice pack must be unpacked onto external storage, and the
 * swipe guide must be shown, with its enter button leading to login. On the second launch the app
 * must go straight to login. The zip written under Store.root is the pack the first start fetches,
 * and it is deleted once that start has idled.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.zenrelio.dl.AppStart;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.config.FileUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.Store;

/** The first start goes through the voice list and the guide to login; the second start straight to login. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartLoadsVoicesShowsTheGuideThenLoginAndTheSecondStartSkipsTheGuide() throws Exception {
        File voices = new File(Store.root, "voice");
        voices.mkdirs();
        // The default pack (code -1): the first start downloads it to the card and unpacks it.
        File pack = new File(voices, "-1_女声.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("Woman/"));
            zip.putNextEntry(new ZipEntry("Woman/voice_start.mp3"));
            // 2048 zero bytes give the mp3 entry some content; the test only checks that the entry
            // ends up as a regular file after unpacking.
            zip.write(new byte[2048]);
        }

        Activity guide = TestApp.follow(AppStart.launch(0), "AppStartActivity", 10);
        TestApp.idle(500);
        pack.delete();
        // The list must begin with the 无 entry and must also hold the pack's name, 女声, which is
        // the part of the zip name after its -1_ code.
        assertEquals("无", DLApplication.getInstance().voiceItems.get(0).voiceName);
        assertTrue(DLApplication.getInstance().voiceItems.stream().anyMatch(v -> "女声".equals(v.voiceName)));
        // The unpack target is the pack's own Woman/ folder placed under Music/RunVOICE in the
        // app's external directory.
        assertTrue(new File(FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Music/RunVOICE/Woman/voice_start.mp3").isFile());

        View enter = guide.findViewById(R.id.app_start_enter);
        ViewPager pager = guide.findViewById(R.id.app_start_pager);
        // The enter button is hidden on the first guide page, so the pager is moved to its last
        // page before the click below.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        TestApp.click(guide, R.id.app_start_enter);
        TestApp.follow(guide, "LoginActivity", 5);

        TestApp.follow(AppStart.launch(0), "LoginActivity", 10);
    }
}
