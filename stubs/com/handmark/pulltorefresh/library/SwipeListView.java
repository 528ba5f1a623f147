// Stand-in for the pull-to-refresh fork's SwipeListView: a ListView whose rows slide left to show a right-hand view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {
	private final int touchSlop;
	private int rightViewWidth;
	private View row;
	private float downX;
	private float downY;
	private int startScroll;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRightViewWidth(int width) {
		rightViewWidth = width;
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	/** Slides every row back closed. */
	public void resetItems() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).scrollTo(0, 0);
		}
	}

	/** True while a row is being slid (the list then takes the touch). */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			startScroll = row == null ? 0 : row.getScrollX();
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != row) {
					getChildAt(i).scrollTo(0, 0);
				}
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!swiping && row != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
			}
			if (swiping) {
				row.scrollTo(Math.max(0, Math.min(rightViewWidth, startScroll - (int) dx)), 0);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				row.scrollTo(row.getScrollX() > rightViewWidth / 2 ? rightViewWidth : 0, 0);
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean wasSwiping = swiping;
		if (track(ev)) {
			if (!wasSwiping) {
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
