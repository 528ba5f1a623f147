/*
 * Adds nothing to ListView; both constructors forward to the superclass, the second one for XML
 * inflation.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager 页面中的好友列表。
 */
public class ListViewforPage extends android.widget.ListView {

	public ListViewforPage(Context context) {
		super(context);
	}

	public ListViewforPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
