/*
 * Three dp-to-pixel aliases that differ only in argument order or type; all forward to the
 * inherited dpToPx(Context, float) overload.
 */
package com.zenrelio.dl.util;

import android.content.Context;

import com.zenrelio.dl.tools.ScreenUtils;

public class DensityUtils extends ScreenUtils {

    public static int dp2px(float dp, Context context) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(float dp, Context context) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(int dp, Context context) {
        return dpToPx(context, dp);
    }
}
