/*
 * String checks built on the isEmpty and isBlank that FormatUtils supplies, plus array lookup and
 * URL completion.
 */
package com.zenrelio.dl.util;

import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.tools.FormatUtils;

/**
 * 字符串判断工具；isBlank 沿用 FormatUtils 的规则
 */
public class StringUtils extends FormatUtils {

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** 至少含一个非空白字符 */
    public static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** 整数或小数，如 "12"、"5.0" */
    public static boolean isNumeric(String str) {
        // Accepts "12", "-5" and "5.0" but not "+5", "5." or ".5".
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /** 全为数字且大于0 */
    public static boolean isValidNumber(String str) {
        // At most nine digits keeps parseInt from overflowing; "0" fails the > 0 test while "007"
        // passes.
        return str != null && str.matches("\\d{1,9}") && Integer.parseInt(str) > 0;
    }

    public static boolean contains(String[] array, String value) {
        // Null entries are skipped, so a null value never matches.
        if (array != null)
            for (String s : array)
                if (s != null && s.equals(value))
                    return true;
        return false;
    }

    /** 游标列名中是否有该列 */
    public static boolean containsColumn(String[] columns, String column) {
        return contains(columns, column);
    }

    /** 以"/"开头的相对路径补服务器地址，无协议头的补"http://" */
    public static String addUrlPrefix(String url) {
        if (isEmpty(url) || url.startsWith("http://") || url.startsWith("https://"))
            return url;
        if (url.startsWith("/"))
            return AppConstants.ApiEndpoints.API_HOST + url;
        return "http://" + url;
    }
}
