/*
 * Wraps text in a new Spannable with no spans added; null text becomes an empty Spannable.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.text.Spannable;

/**
 * 聊天文本转为可显示的 Spannable；应用未带表情图片，文字原样保留
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}
