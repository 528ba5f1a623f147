/*
 * Inherits NumberFormatUtils and adds one shared one-decimal DecimalFormat, for example 3.14 →
 * "3.1".
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.util.NumberFormatUtils;

import java.text.DecimalFormat;

public class DataUtil extends NumberFormatUtils {
    /** 热量显示格式，保留一位小数 */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");
}
