/*
 * A drag starts only when ACTION_DOWN lands inside the visible handle view of a row.
 * onInterceptTouchEvent then claims the gesture, so the following events reach onTouchEvent.
 * There, MOVE records the row under the finger as the target, UP reports drop(from, to), and
 * CANCEL ends the drag without a report. In every case the dragged row's alpha is restored. Rows
 * are not moved here: the DropListener reorders the data, and moveCheckState can shift the checked
 * positions to match. dragFrom equal to INVALID_POSITION means no drag is active.
 */
package com.zenrelio.dl.custom.draglist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenrelio.dl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序的列表：在某行的拖动把手（drag_handle_id 指定的子 View）上按下，拖到另一行上松手，
 * 回调 DropListener.drop(原位置, 目标位置)，由调用方移动数据。drag_handle_id 为 0 或
 * drag_enabled 为 false 时不能拖动。拖动中被拖的行半透明。
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private boolean dragEnabled;
	private int dragHandleId;
	private int dragFrom = INVALID_POSITION;
	/**
	 * Holds the last row the finger was over. Moving over a gap or past the end leaves it
	 * unchanged.
	 */
	private int dragTo;
	private View dragView;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
		dragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
		dragHandleId = a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0);
		a.recycle();
	}

	public void setDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	/**
	 * 把选中状态随条目从 from 移到 to，中间的条目各挪一位。
	 */
	public void moveCheckState(int from, int to) {
		// Example: checked {1, 2, 4}, moved from 1 to 3. Item 1 becomes 3, item 2 shifts down to
		// 1, and item 4 is outside the range and stays, giving {1, 3, 4}. When there is no
		// checked-state array, nothing is moved.
		SparseBooleanArray states = getCheckedItemPositions();
		if (states == null) {
			return;
		}
		List<Integer> checked = new ArrayList<Integer>();
		for (int i = 0; i < states.size(); i++) {
			if (states.valueAt(i)) {
				checked.add(states.keyAt(i));
			}
		}
		// The checked positions are collected into a list before clearChoices resets the checked
		// states, so they survive the reset.
		clearChoices();
		for (int p : checked) {
			if (p == from) {
				p = to;
			} else if (from < p && p <= to) {
				p--;
			} else if (to <= p && p < from) {
				p++;
			}
			setItemChecked(p, true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startDrag(int x, int y) {
		if (!dragEnabled || dragHandleId == 0) {
			return false;
		}
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return false;
		}
		// pointToPosition gives an adapter position; subtracting the first visible position turns
		// it into a child index.
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != VISIBLE) {
			return false;
		}
		Rect r = new Rect();
		handle.getHitRect(r);
		// The handle's hit rect is in row coordinates, so the touch point is shifted by the row's
		// left and top before the test.
		if (!r.contains(x - row.getLeft(), y - row.getTop())) {
			return false;
		}
		dragFrom = position;
		dragTo = position;
		dragView = row;
		dragView.setAlpha(0.5f);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without an active drag, the list scrolls and handles clicks as usual.
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position != INVALID_POSITION) {
					dragTo = position;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragView.setAlpha(1f);
				int from = dragFrom;
				// Both UP and CANCEL end the drag, but only UP with a listener reports it, so a
				// cancelled gesture leaves the data untouched.
				dragFrom = INVALID_POSITION;
				if (ev.getAction() == MotionEvent.ACTION_UP && dropListener != null) {
					dropListener.drop(from, dragTo);
				}
				break;
		}
		// Every event of an active drag is consumed, so the list does not scroll while dragging.
		return true;
	}
}
