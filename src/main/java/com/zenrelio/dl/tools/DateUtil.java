/*
 * Forwards parse(date, fmt) to the inherited parseDate and returns its result.
 */
package com.zenrelio.dl.tools;

import java.util.Date;

public class DateUtil extends DateUtils2 {

    public static Date parse(String date, String fmt) {
        return parseDate(date, fmt);
    }
}
