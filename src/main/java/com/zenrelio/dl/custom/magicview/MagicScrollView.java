/*
 * Keeps the registered MagicTextViews. After each scroll change or sendScroll, it asks each one to
 * roll if its stored y is below the scroll offset plus the window height. roll acts only once per
 * value, so repeated checks do nothing more.
 */
package com.zenrelio.dl.custom.magicview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动时检查登记的 MagicTextView：纵坐标进入窗口（滚动量 + MagicHelper.mWinheight）的开始滚动数字。
 */
public class MagicScrollView extends ScrollView {

	private List<MagicTextView> listeners = new ArrayList<MagicTextView>();

	public MagicScrollView(Context context) {
		super(context);
	}

	public MagicScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void AddListener(MagicTextView view) {
		listeners.add(view);
	}

	/**
	 * 滚动 (x, y) 后立即检查一次，滚动为 0 时也检查，让已在可见区域的数字开始滚动。
	 */
	public void sendScroll(int x, int y) {
		scrollBy(x, y);
		checkVisible(getScrollY());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkVisible(t);
	}

	private void checkVisible(int scrollY) {
		for (MagicTextView view : listeners) {
			// Example: with a window height of 1200 and a scroll of 300, views whose stored y is
			// under 1500 roll. locHeight is fixed when it is set and is compared against the
			// growing offset, not measured again.
			if (view.getLocHeight() < scrollY + MagicHelper.mWinheight) {
				view.roll();
			}
		}
	}
}
