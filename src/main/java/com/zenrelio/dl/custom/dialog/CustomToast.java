/*
 * A Dialog that schedules its own dismissal on a Handler each time it is shown. Showing again
 * restarts the countdown, and dismissing early removes the pending task. setMessage returns this
 * so that calls can be chained before show.
 */
package com.zenrelio.dl.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;

/**
 * 短暂显示的提示框：一行文字，有积分时下面再显示"积分 +N"。show() 显示 2 秒，show(毫秒) 显示
 * 给定时长，到时自动关闭。
 */
public class CustomToast extends Dialog {

	private static final int DEFAULT_DURATION = 2000;

	private TextView messageView;
	private TextView pointsView;
	/**
	 * Bound to the Looper of the constructing thread, so the toast has to be built on a thread
	 * that has one, normally the UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public CustomToast(Context context) {
		super(context, R.style.dialog);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		pointsView = new TextView(context);
		root.addView(messageView);
		root.addView(pointsView);
		setContentView(root);
	}

	public CustomToast setMessage(String message) {
		return setMessage(message, null);
	}

	/**
	 * points 为 null、空串或 "0" 时不显示积分行。
	 */
	public CustomToast setMessage(String message, Object points) {
		messageView.setText(message);
		String p = points == null ? "" : String.valueOf(points);
		// Any object whose string form is "null" also hides the line. A points value of 5 shows
		// "积分 +5", while 0 or "0" hides it. A Double 0.0 becomes "0.0" and still shows.
		boolean hasPoints = !p.isEmpty() && !"0".equals(p) && !"null".equals(p);
		pointsView.setText(hasPoints ? "积分 +" + p : "");
		pointsView.setVisibility(hasPoints ? TextView.VISIBLE : TextView.GONE);
		return this;
	}

	public void setOutSideTouchFlag(boolean outSideTouch) {
		setCanceledOnTouchOutside(outSideTouch);
	}

	@Override
	public void show() {
		show(DEFAULT_DURATION);
	}

	public void show(int duration) {
		super.show();
		// Clears any earlier timer first, so a second show(5000) while visible runs a fresh 5
		// seconds instead of closing at the old time.
		handler.removeCallbacks(dismissRunnable);
		handler.postDelayed(dismissRunnable, duration);
	}

	@Override
	public void dismiss() {
		// Also runs for manual and outside-touch dismissal, so a leftover timer cannot close a
		// later showing.
		handler.removeCallbacks(dismissRunnable);
		super.dismiss();
	}
}
