// Stand-in for the pull-to-refresh library's PullToRefreshExpandableListView: wraps a real ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {
	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// Unlike the library, this stub never sets the view's id to android.R.id.list.
		return new ExpandableListView(context, attrs);
	}
}
