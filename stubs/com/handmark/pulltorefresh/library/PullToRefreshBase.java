// Stand-in for the pull-to-refresh library's PullToRefreshBase: a header above the wrapped view, pulled down to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * The library's Mode also offers pulling from the end, from both ends and manual refresh only;
	 * this stub has just these two, so no other pull can be set up.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * This stub never calls this, since it only tracks a pull down from the top; the library
		 * calls it after a pull from the end.
		 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The header: shows the pull, release or refreshing label while visible. */
	private static class Header extends TextView implements ILoadingLayout {
		CharSequence pull = "Pull to refresh";
		CharSequence release = "Release to refresh";
		CharSequence refreshing = "Refreshing...";

		Header(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
		}

		void show(int height, CharSequence label) {
			setText(label);
			getLayoutParams().height = height;
			requestLayout();
		}

		@Override
		public void setPullLabel(CharSequence label) {
			pull = label;
		}

		@Override
		public void setRefreshingLabel(CharSequence label) {
			refreshing = label;
		}

		@Override
		public void setReleaseLabel(CharSequence label) {
			release = label;
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}

	public final T mRefreshableView;
	private final Header header;
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefresh;
	private OnRefreshListener2<T> onRefresh2;
	private boolean pulling;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new Header(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefresh = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefresh2 = listener;
	}

	/**
	 * This stub ignores both flags and always returns its one header. The library returns a proxy
	 * over whichever start and end layouts the flags select.
	 */
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return header;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.show(0, header.pull);
	}

	/** Follows a gesture until it pulls down from the top of the wrapped view; true once it does. */
	private boolean track(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && ev.getY() - downY > touchSlop
				&& !mRefreshableView.canScrollVertically(-1)) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean wasPulling = pulling;
		if (!track(ev)) {
			// Keeps receiving the gesture the wrapped view left unhandled, in case it turns into a pull.
			return super.onTouchEvent(ev) || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing);
		}
		if (!wasPulling) {
			return true;
		}
		int height = (int) Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			header.show(height, height >= threshold ? header.release : header.pull);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (height >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				header.show(threshold, header.refreshing);
				if (onRefresh != null) {
					onRefresh.onRefresh(this);
				}
				if (onRefresh2 != null) {
					onRefresh2.onPullDownToRefresh(this);
				}
			} else {
				header.show(0, header.pull);
			}
			break;
		}
		return true;
	}
}
