/*
 * Restricts what can be typed into an Android text field to a non-negative decimal with at most
 * two fractional digits and an upper bound of maxValue. filter checks each edit against the
 * current text. It rejects non-digit input, a second dot and leading zeros, and turns a leading
 * dot or zero into "0.". It then parses the text the edit would produce; above maxValue it shows a
 * toast and returns the replaced span, so the field is left unchanged.
 */
package com.zenrelio.dl.tools;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤小数点,最大可输入两位小数
 */
public class DecimalInputFilter implements InputFilter {
    private static final int MAX_DECIMAL_PLACES = 2; // 最大小数位数
    private int maxValue = Integer.MAX_VALUE; // 最大值，默认为 Integer.MAX_VALUE
    private static final String DOT = "."; // 定义小数点常量
    private static final String ZERO = "0"; // 定义零常量

    public DecimalInputFilter() {
    }

    public DecimalInputFilter(int decimalPlaces, int maxValue) {
        // 只设置最大值，小数位数固定为两位
        this.maxValue = maxValue;
    }

    /**
     * NUMBER_PATTERN matches only runs of digits and dots, including the empty string.
     * DOTS_PATTERN matches only runs of dots and is used to detect a dot typed at position 0.
     */
    Pattern NUMBER_PATTERN = Pattern.compile("([0-9]|\\.)*");
    Pattern DOTS_PATTERN = Pattern.compile("(\\.)*");

    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        String dValue = dest.toString();
        String sValue = source.toString();

        CharSequence result;

        try {
            if (TextUtils.isEmpty(sValue)) {
                // An empty source is a deletion. If the dot sits at index 1 and the edit starts at
                // 0, as when deleting "5" from "5.3", a "0" goes in so the text becomes "0.3"
                // rather than ".3".
                if (dstart == 0 && dValue.indexOf(DOT) == 1) {
                    result = ZERO;
                } else {
                    result = "";
                }
            } else {
                // 正则表达式
                Matcher nM = NUMBER_PATTERN.matcher(source);
                Matcher dM = DOTS_PATTERN.matcher(source);

                int dotIndex = -1;

                if (dValue.contains(DOT)) // 如果之前已经有点了
                {
                    if (!nM.matches()) // 如果不是数字
                    {
                        return "";
                    } else {
                        if (DOT.equals(sValue)) {
                            return "";
                        }
                        if (sValue.equals(ZERO) && dstart == 0) {
                            return "";
                        }

                        int index = dValue.indexOf(DOT);
                        // Blocks typing after the dot once two decimals exist. For "12.34", length
                        // 5 minus dot index 2 is 3, which is over 2, so inserts past index 2 are
                        // dropped while inserts before the dot still pass.
                        if (dValue.trim().length() - index > MAX_DECIMAL_PLACES
                                && dstart > index) {
                            return "";
                        }

                        // 记录点的位置
                        dotIndex = index;
                    }
                } else { // 之前没有点
                    if (!nM.matches()) { // 如果不是数字
                        return "";
                    } else {
                        if (dM.matches() && dstart == 0) {
                            return ZERO + DOT; // 开头输入点时补为 0.
                        }
                        if (sValue.equals(ZERO) && dstart == 0) {
                            return ZERO + DOT; // 开头输入零时补为 0.
                        }
                    }
                }

                // 判断最大值
                double curData = 0;
                // With a dot present, only edits left of it change the integer part, so only those
                // are parsed; edits after the dot leave curData at 0.
                if (dotIndex > -1) {
                    if (dstart < dotIndex) {
                        curData = Double.parseDouble(dValue.substring(0, dstart) + sValue + dValue.substring(dend, dValue.length()));
                    }
                } else {
                    curData = Double.parseDouble(dValue.substring(0, dstart) + sValue + dValue.substring(dend, dValue.length()));
                }

                // Returning the replaced slice of dest keeps the old text. With maxValue 100,
                // typing "5" after "20" gives 205, so the edit is dropped.
                if (curData > maxValue) {
                    Toast.makeText(DLApplication.getInstance().getApplicationContext(), "最大值:" + maxValue, Toast.LENGTH_SHORT).show();
                    result = dest.subSequence(dstart, dend);
                } else {
                    result = sValue;
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            try {
                result = dest.subSequence(dstart, dend);
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }
}
