/*
 * Day-level helpers: the parse and format wrappers fix the pattern to yyyy-MM-dd through inherited
 * DateUtils2 overloads, and the calendar helpers work on local days.
 */
package com.zenrelio.dl.util;

import com.zenrelio.dl.tools.DateUtils2;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期按 yyyy-MM-dd 解析和格式化
 */
public class DateFormatUtil extends DateUtils2 {
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    public static Date parseDate(String date) {
        return parseDate(date, DAY_FORMAT);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DAY_FORMAT);
    }

    public static String format(Date date) {
        return formatDate(date, DAY_FORMAT);
    }

    public static String formatDay(Date date) {
        return formatDate(date, DAY_FORMAT);
    }

    /** 时分秒毫秒清零 */
    public static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /** end 减 start 的整天数，按日历日计（不受夏令时影响） */
    public static long daysBetween(Calendar start, Calendar end) {
        // Adding each side's zone and DST offsets turns UTC millis into local wall-clock millis,
        // so two local midnights 47 UTC hours apart across a clock change still give 48 hours and
        // a result of 2; rounding absorbs leftover time of day, and an end before start gives a
        // negative count.
        long s = start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET);
        long e = end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET);
        return Math.round((e - s) / 86400000d);
    }
}
