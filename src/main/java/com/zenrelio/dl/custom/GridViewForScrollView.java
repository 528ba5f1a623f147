/*
 * Adds nothing to ExpandGridView; both constructors only forward to it, so all measuring comes
 * from that class.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView 中的 GridView，展开显示全部条目。
 */
public class GridViewForScrollView extends ExpandGridView {

	public GridViewForScrollView(Context context) {
		super(context);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
