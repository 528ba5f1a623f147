/*
 * Formats a count of seconds by delegating to the inherited formatClock.
 */
package com.zenrelio.dl.tools;

public class TimeFormatUtil extends FormatUtils {

    /** 秒数格式化为 HH:mm:ss */
    public static String formatSeconds(int seconds) {
        return formatClock(seconds);
    }
}
