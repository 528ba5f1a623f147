/*
 * Static helpers for dates and numbers. Every Calendar comes from calendar(), which makes Monday
 * the first day of the week. Every date string uses SimpleDateFormat in the default locale and
 * time zone. The date helpers cover day start and end, day offsets, and last week's Monday and
 * Sunday. The day-difference methods return 0 or -1 instead of throwing on unparseable input.
 * getStandardWeight reads the current user's height and sex from the application, and the number
 * helpers parse decimal and hexadecimal strings.
 */
package com.zenrelio.dl.healthscale.util;

import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.DLApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 体脂秤日期、数值工具。一周从周一开始，getDayOfWeek 周一为1、周日为7
 */
public class HealthScaleUtil {
    private static final String TIME_24 = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static String format(Date date, String pattern) {
        // A new SimpleDateFormat is created per call. The class is not thread-safe, so no instance
        // is shared.
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Calendar calendar() {
        Calendar c = Calendar.getInstance();
        // Monday as the first day affects WEEK_OF_YEAR; it does not change the numbering of
        // DAY_OF_WEEK.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        return c;
    }

    public static int getYear() {
        return calendar().get(Calendar.YEAR);
    }

    public static int getWeekOfYear() {
        // The week number also depends on the locale's minimal days in the first week, which
        // calendar() leaves unchanged.
        return calendar().get(Calendar.WEEK_OF_YEAR);
    }

    public static int getDayOfYear() {
        return getCDayOfYear(new Date());
    }

    public static int getCDayOfYear(Date date) {
        Calendar c = calendar();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    public static int getDayOfWeek() {
        // Calendar numbers Sunday as 1 through Saturday as 7. Subtracting 1 gives Monday 1 and
        // Sunday 0, and 0 is then mapped to 7.
        int day = calendar().get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    public static String getTime24() {
        return getCTime24(new Date());
    }

    public static String getCurrentTime24() {
        return getTime24();
    }

    public static String getCTime24(Date date) {
        return format(date, TIME_24);
    }

    /** yyyy年MM月dd日 */
    public static String dateToChinaDate(Date date) {
        return format(date, "yyyy年MM月dd日");
    }

    /** MM月dd日 */
    public static String dateToChinaDateNotYear(Date date) {
        return format(date, "MM月dd日");
    }

    /** 当天 00:00:00 */
    public static String dateToDate00(Date date) {
        return format(date, "yyyy-MM-dd") + " 00:00:00";
    }

    /** 当天 23:59:59 */
    public static String dateToDate59(Date date) {
        return format(date, "yyyy-MM-dd") + " 23:59:59";
    }

    private static Date addDays(Date date, int days) {
        Calendar c = calendar();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** 加 days 天后的日期 yyyy-MM-dd */
    public static String getDateAdd(Date date, int days) {
        return format(addDays(date, days), "yyyy-MM-dd");
    }

    public static String getDateAdd00(Date date, int days) {
        return dateToDate00(addDays(date, days));
    }

    public static String getDateAdd59(Date date, int days) {
        return dateToDate59(addDays(date, days));
    }

    /** 上周一 */
    public static Date getLastWeekStartDate() {
        Calendar c = calendar();
        // Example: on a Wednesday, getDayOfWeek is 3, so the shift is -9 days, which lands on
        // Monday of the previous week. The time of day stays the current time.
        c.add(Calendar.DAY_OF_MONTH, -getDayOfWeek() - 6);
        return c.getTime();
    }

    /** 上周日 */
    public static Date getLastWeekEndDate() {
        // Keeps the same time of day as the start date.
        return addDays(getLastWeekStartDate(), 6);
    }

    /** 两个 yyyy-MM-dd HH:mm:ss 时间相隔的整天数 */
    public static int getDateDays(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME_24);
            // A bad `to` gives 0, and a bad `from` also gives 0 through the overload.
            return getDateDays(from, f.parse(to));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int getDateDays(String from, Date to) {
        try {
            // Integer division truncates toward zero. So 1 day and 23 hours counts as 1, and a
            // `to` before `from` gives a negative count.
            return (int) ((to.getTime() - new SimpleDateFormat(TIME_24).parse(from).getTime()) / DAY_MILLIS);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 两个 yyyy-MM-dd 日期相隔的天数，无法解析时为 -1 */
    public static int getDateDaysYmd(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            // Rounding rather than truncating absorbs a day that is an hour shorter or longer. For
            // example, a 23-hour day gives 0.958, which rounds to 1.
            return (int) Math.round((f.parse(to).getTime() - f.parse(from).getTime()) / (double) DAY_MILLIS);
        } catch (Exception e) {
            // Any failure, including null input, gives -1.
            return -1;
        }
    }

    /** 半角空格换成全角空格，用于段首缩进 */
    public static String addSpace(String s) {
        // Replaces every space in the string, not only the leading ones.
        return s.replace(' ', '\u3000');
    }

    /** 标准体重：男 (身高-80)×0.7，女 (身高-70)×0.6，保留一位小数 */
    public static float getStandardWeight() {
        UserItem user = DLApplication.getInstance().currentUser;
        float height = stringToFloat(user.height);
        // sex 1 uses the first formula and any other value uses the second. For example, with a
        // height of 170, sex 1 gives (170 - 80) × 0.7 = 63.0, and any other value gives (170 - 70)
        // × 0.6 = 60.0.
        float weight = user.sex == 1 ? (height - 80) * 0.7f : (height - 70) * 0.6f;
        // Rounds to one decimal: 63.14 becomes 631.4, then 631, then 63.1.
        return Math.round(weight * 10) / 10f;
    }

    /** 无法解析时为0 */
    public static float stringToFloat(String s) {
        try {
            // The text is trimmed before parsing. Null or malformed text gives 0.
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 十六进制串转数值，如 "02BC" 为 700 */
    public static float hexStringToFloat(String hex) {
        // The hex text is parsed as an int and then widened, so the result is always a whole
        // number.
        return hexStringToInt(hex);
    }

    public static int hexStringToInt(String hex) {
        // There is no sign handling, so "FFFF" gives 65535. Non-hex text, or a value above
        // Integer.MAX_VALUE, throws NumberFormatException.
        return Integer.parseInt(hex.trim(), 16);
    }
}
