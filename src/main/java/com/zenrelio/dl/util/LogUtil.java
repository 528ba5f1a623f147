/*
 * Wraps android.util.Log and adds a "dl--->" prefix to the tags of the debug, error and logLong
 * methods. The debug methods depend on the DEBUG constant, while the error methods always log.
 * logWithClass and info go through logByLevel, whose log priority comes from logLevel. logLong
 * splits long text into several error entries.
 */
package com.zenrelio.dl.util;

import android.util.Log;

/**
 * 日志工具类 
 *
 */

public class LogUtil {

    private static final String TAG = "dl";
    private static final boolean DEBUG = true;
    // 1:debug 2:info 3:warn 4:error 其他:verbose
    private static int logLevel = 2;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(TAG + "--->" + tag, msg);
        }
    }

    public static void debugWithClass(Class mClass, String msg) {
        if (DEBUG) {
            Log.d(TAG + "--->" + mClass.getSimpleName(), msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(TAG + "--->" + tag, msg);
    }

    public static void errorWithClass(Class mClass, String msg) {
        Log.e(TAG + "--->" + mClass.getSimpleName(), msg);
    }

    public static void logWithClass(Class mClass, String msg) {
        String tag = "nlog";
        // A null class falls back to the tag "nlog".
        if (mClass != null) {
            tag = mClass.getSimpleName();
        }
        logByLevel(tag, msg);
    }

    public static void info(String msg) {
        logByLevel(TAG, msg);
    }

    /**
     * Drops messages that StringUtils.isEmpty reports as empty and adds no prefix. With logLevel
     * 2, everything is logged as info.
     */
    public static void logByLevel(String tag, String msg) {
        if (StringUtils.isEmpty(msg))
            return;
        switch (logLevel) {
            case 1:
                Log.d(tag, msg);
                break;
            case 2:
                Log.i(tag, msg);
                break;
            case 3:
                Log.w(tag, msg);
                break;
            case 4:
                Log.e(tag, msg);
                break;
            default:
                Log.v(tag, msg);
                break;
        }
    }

    public static void logLong(String tag, String msg) {
        // Splits the text into 2000-character pieces, each tagged with the prefix, the tag and the
        // piece index. E.g. 4500 characters are logged as 0-2000, 2000-4000 and 4000-4500 under
        // tag0, tag1 and tag2. At most 100 pieces are written, so text past 200000 characters is
        // dropped. Text of exactly 2000 characters becomes one error entry; shorter text goes
        // through debug.
        int onePiece = 2000;
        int num = 0;
        int start = 0;
        int length = msg.length();

        if (length >= onePiece) {
            while (true && num < 100) {
                if (length <= onePiece) {
                    Log.e(TAG + "--->" + tag + num, msg.substring(start, length));
                    break;
                } else {
                    Log.e(TAG + "--->" + tag + num, msg.substring(start, onePiece));
                    start = onePiece;
                    onePiece = onePiece + 2000;
                    num++;
                }
            }
        } else
            debug(tag, msg);

    }
}
