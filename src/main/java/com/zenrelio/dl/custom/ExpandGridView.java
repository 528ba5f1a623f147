/*
 * Measures a GridView with an effectively unlimited AT_MOST height so it sizes itself to all its
 * rows instead of scrolling.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义GridView，不可滑动，显示全部控件
 */
public class ExpandGridView extends GridView {
	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置不滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, because
		// the top two bits hold the mode; the incoming height spec is ignored.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
