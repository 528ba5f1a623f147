/*
 * Multiplies by the display density or the font-scaled density and adds 0.5 before truncating,
 * which rounds the result. For example, 3dp at density 1.5 gives 4.5, then 5.0, then 5.
 */
package com.zenrelio.dl.custom;

import android.content.Context;

/**
 * dp、sp 到像素的换算（四舍五入）。
 */
public class Utils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
