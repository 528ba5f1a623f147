/*
 * Adds no behaviour to ViewPager; its two constructors only forward to the superclass, the second
 * one for inflation from XML.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面里使用的 ViewPager；是否允许滑动由各页面自己的 OnTouchListener 决定。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
