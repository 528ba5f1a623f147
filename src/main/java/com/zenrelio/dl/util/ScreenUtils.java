/*
 * Reads and writes one Activity window's brightness on a 0 to 255 scale, converting to the
 * window's 0 to 1 fraction.
 */
package com.zenrelio.dl.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 当前窗口亮度，取值 0~255
 */
public class ScreenUtils {

    /** 窗口未单独设置亮度时读系统亮度 */
    public static int getScreenBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        if (b >= 0)
            return Math.round(b * 255);
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The input is clamped first, so 300 becomes 1.0 and 128 becomes about 0.502, which
        // getScreenBrightness rounds back to 128.
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
