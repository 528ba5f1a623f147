/*
 * Adds no behaviour of its own. Both constructors only pass through to CustomViewPager.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 主页各 tab 的 ViewPager，随 TabView 切换。
 */
public class ViewPageForTab extends CustomViewPager {

	public ViewPageForTab(Context context) {
		super(context);
	}

	public ViewPageForTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
