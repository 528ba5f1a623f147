// Stand-in for the pull-to-refresh library's PullToRefreshSwipeListView: wraps a SwipeListView whose first row is the (empty) refresh header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {
	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeListView list = new SwipeListView(context, attrs);
		list.addHeaderView(new View(context), null, false); // the library's refresh header row, here empty
		return list;
	}
}
