/*
 * Splits a long message into MAX_CHUNK-character pieces and logs each one at error level, because
 * logcat cuts long entries short.
 */
package com.zenrelio.dl.tools;

import android.util.Log;

/**
 * 长字符串无法完全输出，需要分批输出,让logcat不省略
 */
public class LogUtils {

    /**
     * 最大 数
     */
    private static int MAX_CHUNK = 2 * 1000;

    /**
     * 让logcat不省略
     */
    public static void logLong(String tag, String msg) {
        int length = msg.length();
        int index = MAX_CHUNK; // 每一段长度(可修改)
        int start = 0;
        int chunksLeft = 100; // 最多输出的段数
        int step = 0;

        // A 4500-character message logs as tag0 0–2000, tag1 2000–4000, tag2 4000–4500. After 100
        // full chunks the loop ends, so text past 200000 characters is dropped.
        while (chunksLeft > 0) {
            if (length > index) {
                Log.e(tag + step, msg.substring(start, index));
                start = index;
                index += MAX_CHUNK;
            } else {
                Log.e(tag + step, msg.substring(start, length));
                break;
            }
            chunksLeft--;
            step++;
        }
    }

}
