/*
 * Shows one reused Toast whose visible time is set in milliseconds. showToast cancels any pending
 * hide, updates the text (or creates the Toast with the application context), shows it, then posts
 * a delayed cancel. The Handler binds to the looper of the thread that loads the class, so calls
 * belong on that thread.
 */
package com.zenrelio.dl.healthscale.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class CustomToast {

	private static Toast mToast;

	private static Handler mHandler = new Handler();

	private static Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};

	public static void showToast(Context context, int resId,
			int duration) {
		showToast(context, context.getResources().getString(resId),
				duration);
	}

	/**
	 * 根据自定义的时间显示其显示时间，覆盖默认的显示时间
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 *            显示的时间 单位毫秒
	 */
	public static void showToast(Context context, String text, int duration) {
		// Removing the earlier hide first means a quick second call restarts the timer instead of
		// closing the new text early.
		mHandler.removeCallbacks(hideRunnable);
		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		}
		mHandler.postDelayed(hideRunnable, duration);
		mToast.show();

	}

	/**
	 * Stops the pending hide and closes the current Toast, if one has been created.
	 */
	public static void hideToast() {
		mHandler.removeCallbacks(hideRunnable);
		if (mToast != null) {
			mToast.cancel();
		}
	}
}
