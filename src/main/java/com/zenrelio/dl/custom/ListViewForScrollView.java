/*
 * A list that measures its height as AT_MOST a very large value, so it sizes itself to the full
 * height of all its rows.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p><strong>名称：ListViewForScrollView.java</strong></p>
 * <p><strong>描述：</strong></p>
 * 常规ScrollView装ListView-优化方案
 */
public class ListViewForScrollView extends android.widget.ListView {
    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shifting right by 2 keeps the size within the 30 bits MeasureSpec keeps for size, leaving
     * the two mode bits intact.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2，展开显示全部条目
    	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
    			MeasureSpec.AT_MOST);
    			super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
