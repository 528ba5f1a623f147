// Stand-in for the pull-to-refresh library's PullToRefreshScrollView: wraps a real ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView view = new ScrollView(context, attrs);
		// The library sets the id R.id.scrollview here; this stub clears it instead.
		view.setId(View.NO_ID);
		return view;
	}
}
