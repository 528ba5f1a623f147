package com.zenrelio.dl.tools;

import android.content.Context;
import android.os.Environment;
import java.nio.file.Files;
import java.nio.file.Path;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The application Robolectric creates in tests (it takes "Test" + the manifest's application class): the device's
 * external storage is mounted and is one folder for the whole JVM, because the app keeps paths into it in static fields (track files).
 */
public class TestDLApplication extends DLApplication {

    private static Path sdcard;

    @Override
    protected void attachBaseContext(Context base) {
        try {
            if (sdcard == null)
                sdcard = Files.createTempDirectory("sdcard");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.attachBaseContext(base);
    }
}
