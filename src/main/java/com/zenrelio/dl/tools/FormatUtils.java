/*
 * Validates and formats strings for the UI: phone and email checks, number parsing with fallbacks,
 * value arrays for year, month and day pickers, date formatting and parsing, and conversion of
 * durations into clock-style text. Every method is static and keeps no state between calls. The
 * day arrays take their length from getDaysInMonth, and the duration formatters rely on padNumber
 * or padTwoDigits for their two-digit fields. Each date method builds its own SimpleDateFormat, so
 * results use the device's default locale and time zone.
 */
package com.zenrelio.dl.tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 格式化数据的方法工具类
 */
@SuppressLint("SimpleDateFormat")
public class FormatUtils {
    /**
     * Accepts exactly eleven digits starting with 1, so "13800000000" passes while a ten-digit
     * number or one starting with 2 fails.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // 我国的电话号码正则,现在的电话号码位数都为11位了，所以没做过多的验证
        String phonePattern = "^1\\d{10}$";
        return Pattern.matches(phonePattern, phoneNumber);
    }

    /**
     * Returns true for null, for "", and for strings of only whitespace: " \t " loses its spaces
     * to "\t", and trim then removes the tab.
     */
    public static boolean isBlank(String str) {
        if (str == null)
            return true;
        // Removes only the ASCII space, so trim() is still needed to catch tabs and newlines.
        str = str.replace(" ", ""); // 先去空格
        if ("".equals(str) || str.trim().length() == 0)
            return true;
        return false;
    }

    /**
     * Unlike isBlank, a string holding only spaces counts as not empty here.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Blank input skips parsing and returns the default. Unparsable input logs a stack trace and
     * also returns the default, so "1.5" gives 1.5f and "abc" gives defaultValue.
     */
    public static float parseFloatOrDefault(String str, float defaultValue) {
        if (!isBlank(str)) {
            try {
                defaultValue = Float.parseFloat(str);
            } catch (Exception e) {
                // 不处理
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        // Integer.parseInt does not trim, so " 7" passes the blank check but fails to parse and
        // returns the default, while Float.parseFloat does accept surrounding whitespace.
        if (!isBlank(str)) {
            try {
                defaultValue = Integer.parseInt(str);
            } catch (Exception e) {
                // 不处理
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String defaultIfBlank(String str, String defaultValue) {
        return isBlank(str) ? defaultValue : str;
    }

    public static String resolveUrl(String baseUrl, String url) {
        boolean absolute = url.regionMatches(true, 0, "http://", 0, 7)
                || url.regionMatches(true, 0, "https://", 0, 8);
        return !absolute ? baseUrl + "/" + url : url;
    }

    /**
     * 判断是否为手机号码
     *
     * @param str
     * @return false 非纯数字
     */
    public static boolean isNumericPhone(String str) {
        // Needs exactly 11 characters, all of them digits, because matches() applies "[0-9]*" to
        // the whole string. Unlike isPhoneNumber, it does not require a leading 1.
        if (str.length() != 11) {
            return false;
        }
        if (str.indexOf("@") >= 0)
            return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断邮箱是否合法
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (email.indexOf("@") < 0)
            return false;
        Pattern pattern = Pattern
                .compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)*\\.[A-Za-z]{2,}$");
        return pattern.matcher(email).matches();
    }

    /**
     * 获取QQ头像地址
     *
     * @param user_info
     * @return
     */
    public static String getQqAvatarKey(HashMap<String, Object> user_info) {
        return user_info == null ? "" : user_info.get("figureurl_qq_1")
                .toString().split("/")[5];
    }

    public static String getOpenId(HashMap<String, Object> user_info) {
        // A null map gives ""; otherwise the value stored under "openid" must exist.
        return user_info == null ? "" : user_info.get("openid")
                .toString();
    }

    /**
     * 获取微博UID
     *
     * @param user_info
     * @return
     */
    public static String getWeiboId(HashMap<String, Object> user_info) {
        return user_info == null ? "" : user_info.get("idstr")
                .toString();
    }

    /**
     * 出生年
     *
     * @return
     */
    public static String[] getBirthYears() {
        // 设置取到目前时间的前80年
        Calendar cal = Calendar.getInstance();
        // For current year Y, returns Y-80 through Y+20 in ascending order: 101 strings.
        int startYear = cal.get(Calendar.YEAR) - 80;
        // 设置取到目前时间的后20年
        int endYear = cal.get(Calendar.YEAR) + 20;
        String[] years = new String[endYear - startYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (startYear + i) + "";
        }
        return years;
    }

    /**
     * 预产年
     *
     * @return
     */
    public static String[] getFutureYears() {
        // 从今年开始
        int startYear = Calendar.getInstance().get(Calendar.YEAR);
        // 设置取到目前时间的后20年
        int endYear = startYear + 20;
        // Returns 21 year strings, from the current year through the current year plus 20.
        String[] years = new String[endYear - startYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (startYear + i) + "";
        }
        return years;
    }

    /**
     * 获取月份
     *
     * @return
     */
    public static String[] getMonths() {
        // Builds a new array on each call, so callers may change it freely.
        String[] months = new String[]{"01", "02", "03", "04", "05", "06",
                "07", "08", "09", "10", "11", "12"};
        return months;
    }

    /**
     * 获取某个月的天数
     *
     * @param year yyyy
     * @param month 1-12
     * @return
     */
    public static int getDaysInMonth(int year, int month) {
        // Month 4 gives 30, and month 2 gives 29 in a leap year and 28 otherwise. Setting the day
        // to 1 first keeps a current day such as the 31st from rolling a shorter month into the
        // next one.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1); // 避免月份溢出到下个月
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1); //java中1月从0开始
        return cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * 获取某个月的日期字符串
     *
     * @param year yyyy
     * @param month 1-12
     * @return 01到该月天数的两位数字符串
     */
    public static String[] getDayStrings(int year, int month) {
        // A 30-day month yields "01" through "30". The array length always equals the month's day
        // count.
        int days = getDaysInMonth(year, month);
        String[] dayStrings = new String[days];
        for (int i = 0; i < days; i++) {
            dayStrings[i] = (i + 1) < 10 ? "0" + (i + 1) : (i + 1) + "";
        }
        return dayStrings;
    }

    /**
     * 月日
     *
     * @param year yyyy
     * @param month 1-12
     * @return 01日到该月天数的日期标签
     */
    public static String[] getDayLabels(int year, int month) {
        // Same as getDayStrings, but each entry also gets the 日 suffix, for example "01日".
        int days = getDaysInMonth(year, month);
        String[] dayStrings = new String[days];
        for (int i = 0; i < days; i++) {
            dayStrings[i] = (i + 1) < 10 ? "0" + (i + 1) : (i + 1) + "";
            dayStrings[i] += "日";
        }
        return dayStrings;
    }

    public static String formatDate(Date date, String fmt) {
        // Both null and "" fall back to yyyy-MM-dd. A null date returns "" without formatting.
        if (fmt == null || "".equals(fmt)) {
            fmt = "yyyy-MM-dd";
        }
        return (date == null) ? "" : new SimpleDateFormat(fmt).format(date);
    }

    /**
     * 解析日期, 默认格式yyyy-MM-dd
     *
     * @param date
     * @param fmt
     * @return
     */
    public static Date parseDate(String date, String fmt) {
        // A null or empty pattern means yyyy-MM-dd. A string that cannot be parsed is logged and
        // null is returned, so callers must check for null.
        if (fmt == null || "".equals(fmt)) {
            fmt = "yyyy-MM-dd";
        }
        SimpleDateFormat sdm = new SimpleDateFormat(fmt);
        Date d = null;
        try {
            d = sdm.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 获得当前年份和生日的月数差，如果大于等于12月，则算一年，不满12月不算
     *
     * @param birthday 生日格式是 yyyy-MM-dd
     * @return
     */
    public static int getAge(String birthday) {
        // Subtracts birth year from current year, then takes one off if this year's month and day
        // have not reached the birthday. Born on day 15 of a month, checked on day 10 of the same
        // month thirty years later, gives 29. Any exception, such as a badly formatted string,
        // leaves 0.
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();
            Calendar birth = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            birth.setTime(simpleDateFormat.parse(birthday));
            int yearNum = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR); // 两个时间差的年份
            System.out.println(birthday + "--age ---   yearNum--" + yearNum
                    + "--" + birth.get(Calendar.YEAR));
            if (now.get(Calendar.MONTH) > birth.get(Calendar.MONTH)) {
                age = yearNum;
            } else if (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)) {
                if (now.get(Calendar.DAY_OF_MONTH) >= birth.get(Calendar.DAY_OF_MONTH)) {
                    age = yearNum;
                } else {
                    // When the birthday has not yet come this year and yearNum - 1 exceeds 100,
                    // age stays 0.
                    if (yearNum - 1 <= 100) {
                        age = yearNum - 1;
                    }
                }
            } else {
                if (yearNum - 1 <= 100) {
                    age = yearNum - 1;
                }
            }
        } catch (Exception e) {
        }
        return age;
    }

    /**
     * 把里程数转成千米
     *
     * @param meter
     */
    public static String formatKilometers(Double meter) {
        // Null or zero gives "0". Otherwise meters become kilometers rounded to two decimals:
        // 1234.0 becomes 123.4 hundredths, which rounds to 123 and gives "1.23". The float drops
        // trailing zeros, so 1500 gives "1.5".
        if (meter == null || meter == 0)
            return "0";
        else {
            float finalvalue = Math.round(meter / 1000 * 100) / 100f;
            return finalvalue + "";
        }
    }

    /**
     * 把秒转换成时分秒方便显示: 6'15"
     *
     * @return mm'ss'' 或 hH mm'ss''
     */
    public static String formatDurationShort(int seconds) {
        int hours;
        int minutes;
        int secs;

        // Zero or negative input gives "0H". Under an hour, 375 seconds gives "06'15''". From an
        // hour on, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, "1H02'05''", because hours
        // are not padded.
        if (seconds <= 0) {
            return "0H";
        } else {
            minutes = seconds / 60;
            if (minutes < 60) {
                secs = (seconds % 60);
                return padNumber(minutes, false) + "'" + padNumber(secs, false) + "''";
            } else {
                hours = minutes / 60;
                minutes = minutes % 60;
                secs = (seconds - (hours * 3600) - (minutes * 60));
                return padNumber(hours, true) + "H" + padNumber(minutes, false) + "'"
                        + padNumber(secs, false) + "''";
            }
        }

    }

    /**
     * 把秒转换成时分秒: hh:mm:ss
     *
     * @param seconds
     * @return hh:mm:ss
     */
    public static String formatClock(int seconds) {
        int minutes;
        int hours;
        int secs;

        // Splits seconds into hours, minutes and seconds: 3725 gives "01:02:05". Hours of 100 or
        // more are printed in full.
        if (seconds <= 0) {
            return "00:00:00";
        } else {
            minutes = seconds / 60;
            hours = minutes / 60;
            minutes = minutes % 60;
            secs = seconds % 60;

            return padNumber(hours, false) + ":" + padNumber(minutes, false) + ":"
                    + padNumber(secs, false);
        }

    }

    /**
     * 把秒转换成分秒: mm:ss
     *
     * @param seconds
     * @return mm:ss
     */
    public static String formatMinSec(int seconds) {
        int minutes;
        int secs;

        // Minutes are not wrapped at 60, so 3725 seconds gives "62:05".
        if (seconds <= 0) {
            return "00:00";
        } else {
            minutes = seconds / 60;
            secs = seconds % 60;

            return padNumber(minutes, false) + ":"
                    + padNumber(secs, false);
        }

    }

    /**
     * 时间秒表示, 还有带百分之一(可弃掉)
     *
     * @param millisecond
     * @return hh:mm:ss.05
     */
    public static String formatTimeWithHundredths(long millisecond) {
        String hundredthsSuffix = "";
        // The last two digits of the input become the fraction: 12345 gives ".45", and 7 gives
        // ".07".
        if (millisecond % 100 < 10) {
            hundredthsSuffix = ".0" + millisecond % 100; //对应值得精度小于10的情况
        } else {
            hundredthsSuffix = "." + millisecond % 100;
        }
        // The input divided by 100 then serves as the seconds count, so 12345 becomes 123 seconds
        // and the result is "00:02:03.45". Inputs below 100 return "00:00:00.00" and drop the
        // suffix.
        millisecond /= 100;
        int seconds;
        int hours;
        int minutes;
        hours = minutes = 0;
        seconds = (int) millisecond;

        if (seconds <= 0) {
            return "00:00:00.00";
        } else {
            minutes = seconds / 60;
            hours = minutes / 60;
            minutes = minutes % 60;
            seconds = (seconds - (hours * 3600) - (minutes * 60));
            return padNumber(hours, false) + ":" + padNumber(minutes, false) + ":"
                    + padNumber(seconds, false) + hundredthsSuffix;
        }
    }

    /**
     * 时间秒表示, 还有带百分之一(可弃掉)
     *
     * @param millisecond
     * @return hh:mm:ss
     */
    public static String formatClockWithoutHundredths(long millisecond) {
        /**十毫秒，暂时是不用的**/
        millisecond /= 100;
        int seconds;
        int hours;
        int minutes;
        hours = minutes = 0;
        // Uses the same division by 100 as formatTimeWithHundredths but keeps no fraction, so
        // 12345 gives "00:02:03".
        seconds = (int) millisecond;

        if (seconds <= 0) {
            return "00:00:00";
        } else {
            minutes = seconds / 60;
            hours = minutes / 60;
            minutes = minutes % 60;
            seconds = (seconds - (hours * 3600) - (minutes * 60));
            return padNumber(hours, false) + ":" + padNumber(minutes, false) + ":"
                    + padNumber(seconds, false);
        }
    }

    /**
     * if the input parameter's length is 1, then padding the prefix "0" <br/>
     * like 1 -> 01
     *
     * @param number
     * @param isOnePadding 为true时个位数不补零
     * @return
     */
    public static String padNumber(int number, boolean isOnePadding) {
        // With isOnePadding true, single digits stay bare ((5, true) gives "5"); otherwise they
        // get a leading zero ((5, false) gives "05"). Negatives and values of 10 or more are
        // returned unchanged, so -3 gives "-3".
        if (number >= 0 && number < 10) {
            if (isOnePadding && number < 10)
                return Integer.toString(number);
            return "0" + Integer.toString(number);
        } else {
            return number + "";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(final long timeStamp) {
        // Treats timeStamp as epoch milliseconds and formats it in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(timeStamp));
    }

    /**
     * if the input parameter's length is 1, then padding the prefix "0" <br/>
     * like 1 -> 01
     *
     * @param number
     * @return
     */
    public static String padTwoDigits(int number) {
        // Same result as padNumber(number, false): 0 through 9 get a leading zero, and anything
        // else prints as it is.
        if (number >= 0 && number < 10) {
            return "0" + Integer.toString(number);
        } else {
            return number + "";
        }
    }

    /**
     * 把秒转换成时分秒: hh:mm:ss 小时自动增加到两位，分钟、秒自动补0
     *
     * @param seconds 运动时间，秒
     * @return hh:mm:ss
     */
    public static String formatElapsedTime(long seconds) {
        int minutes;
        int hours;
        int secs;

        // Zero or negative input gives "00:00:00". Under an hour the hours field is a literal
        // "00:", so 375 gives "00:06:15". Longer spans split normally, so 3725 gives "01:02:05".
        if (seconds <= 0) {
            return "00:00:00";
        } else {
            minutes = (int) (seconds / 60);

            if (minutes < 60) {
                secs = (int) (seconds % 60);
                return "00:" + padTwoDigits(minutes) + ":" + padTwoDigits(secs);
            }

            hours = minutes / 60;
            minutes = minutes % 60;
            secs = (int) (seconds - (hours * 3600) - (minutes * 60));

            return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(secs);
        }

    }
}
