/*
 * Reads the default display's pixel size and density to report the screen in px or dp, to convert
 * single values between dp and px, and to choose a map scale level from the pixel height. Each
 * method queries the Context afresh and keeps no state.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {

	/**
	 * 获得当前手机的分辨率
	 */
	public static int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		return new int[] { width, height };
	}

	/**
	 * 获得当前手机的分辨率(dp)
	 * 
	 * @return x方向dp数，y方向dp数
	 */
	public static int[] getScreenSizeDp(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		float density = context.getResources().getDisplayMetrics().density;
		// dp = px / density, rounded half-up: 1080 px at density 3.0 gives 360 dp.
		width = (int) (width / density + 0.5f);
		height = (int) (height / density + 0.5f);
		return new int[] { width, height };
	}

	/**
	 * 根据竖向分辨率，获得展示地图的缩放比例
	 */
	public static int getScreenLevel(Context context) {
		int level = 0;
		int hei = getScreenSize(context)[1];
		// Only exact heights of 800, 480 and 240 px map to a level; every other height returns 0.
		switch (hei) {
		case 800:
			level = 38;
			break;
		case 480:
			level = 25;
			break;
		case 240:
			level = 20;
			break;
		default:
			break;
		}
		return level;
	}

	/**
	 * 根据手机的分辨率将(dp)转成为(px)
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 10 dp at density 2.75 is 27.5, and adding 0.5 before truncating gives 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率将(px)转成为(dp)
	 */

	public static int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5 rounds half-up for positive values only; -1.2 px at density 1 gives 0, not -1.
		return (int) (pxValue / scale + 0.5f);
	}

}
