/*
 * Keeps one process-wide mode and sends it as the int extra "mode" each time start launches
 * BackgroundService. The mode is 0 until setMode is called, and setMode ignores its context.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.content.Intent;

import com.zenrelio.dl.service.BackgroundService;

/**
 * 以指定模式启动 BackgroundService（模式放在 Intent 的 "mode" 中）
 */
public class BackgroundStarter {
    private static int mode;

    public static void setMode(Context context, int newMode) {
        mode = newMode;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BackgroundService.class);
        intent.putExtra("mode", mode);
        context.startService(intent);
    }
}
