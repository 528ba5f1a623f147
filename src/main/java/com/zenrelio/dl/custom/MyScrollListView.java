/*
 * A list that measures its height as AT_MOST a very large value, so it takes the full height of
 * all rows.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;

public class MyScrollListView extends android.widget.ListView {

    public MyScrollListView(Context context) {
        super(context);
    }

    public MyScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Right-shifting by 2 keeps the size inside MeasureSpec's 30 size bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {      int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
        MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
