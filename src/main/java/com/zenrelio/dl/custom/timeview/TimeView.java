/*
 * The children are rebuilt on every change. showItems removes all views and adds visibleItems rows
 * centred on the current index, with rows past either end kept invisible so the current row stays
 * in the middle. Touch drives the index: ACTION_DOWN records the start, each MOVE turns the
 * vertical distance into a row count and calls setCurrentItem, and UP or CANCEL sends the finish
 * and summary callbacks. Listeners are only added, never removed.
 */
package com.zenrelio.dl.custom.timeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：显示当前项及上下各两项（见 setVisibleItems），当前项在正中，其余半透明。
 * 上下拖动时每换一项回调一次 onChanged（此时正在滚动）；松手后回调 onScrollingFinished，
 * 若当前项与按下时不同，再回调一次 onChanged(按下时的项, 当前项)。这样只在滚动中或只在
 * 滚动后处理变化的页面都能拿到选中的项。setCurrentItem 在没有 adapter 时也会记下位置；
 * 换 adapter 不改当前项。
 */
public class TimeView extends LinearLayout {

	private int visibleItems = 5;
	private AbstractTimeTextAdapter adapter;
	/**
	 * setCurrentItem does not clamp this value; only the touch path keeps it within the adapter's
	 * range.
	 */
	private int currentItem;
	private float downY;
	private int downItem;
	private List<OnTimeScrollListener> scrollingListeners = new ArrayList<OnTimeScrollListener>();
	private List<OnTimeChangedListener> changingListeners = new ArrayList<OnTimeChangedListener>();

	public TimeView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractTimeTextAdapter adapter) {
		this.adapter = adapter;
		showItems(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Rows are rebuilt before listeners hear of the change, so a listener that reads the rows sees
	 * the new state. Listeners fire only when the index really changes.
	 */
	public void setCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		showItems(index);
		if (old != index) {
			for (OnTimeChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	/**
	 * 显示的行数（奇数），当前项在中间。
	 */
	protected void setVisibleItems(int count) {
		visibleItems = count;
		showItems(currentItem);
	}

	public void addScrollingListener(OnTimeScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addChangingListener(OnTimeChangedListener listener) {
		changingListeners.add(listener);
	}

	private void showItems(int center) {
		removeAllViews();
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Example: visibleItems 5 and center 1 cover -1 to 3. Row -1 is built from item 0 but
		// hidden, which keeps five equal slots.
		for (int i = center - visibleItems / 2; i <= center + visibleItems / 2; i++) {
			boolean inRange = i >= 0 && i < adapter.getItemsCount();
			View item = adapter.getItem(inRange ? i : 0, null, this);
			item.setVisibility(inRange ? VISIBLE : INVISIBLE);
			item.setAlpha(i == center ? 1f : 0.4f);
			// A height of 0 with weight 1 splits the view's height evenly among the rows.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no adapter, no items or no size yet, touches are not consumed.
		if (adapter == null || adapter.getItemsCount() == 0 || getHeight() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps a scrolling parent from taking over the gesture once the wheel is pressed.
				getParent().requestDisallowInterceptTouchEvent(true);
				downY = event.getY();
				downItem = currentItem;
				for (OnTimeScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The distance is measured from the press point, not from the last move, and
				// scaled to rows per view height. For example, with a height of 500 and 5 rows,
				// 100 px is one row, so dragging up 250 px rounds 2.5 to 3 rows forward.
				int rows = Math.round((downY - event.getY()) * visibleItems / getHeight());
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, downItem + rows)));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				for (OnTimeScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
				// After the per-step calls, a summary change is reported from the item pressed at
				// the start to the final item.
				if (currentItem != downItem) {
					for (OnTimeChangedListener listener : changingListeners) {
						listener.onChanged(this, downItem, currentItem);
					}
				}
				break;
		}
		return true;
	}
}
