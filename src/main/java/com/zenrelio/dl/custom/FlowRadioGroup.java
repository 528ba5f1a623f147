/*
 * Lays out radio buttons in wrapping rows. onMeasure walks the visible children left to right,
 * adding each width plus a 30px gap, and starts a new row when the run passes the available width
 * minus 20. Each row adds the child height plus 15. onLayout repeats the same walk over the
 * measured widths to place each child, so the two methods must keep the same gap and wrap rules.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = this.getChildCount();
        // This height is reported when there are no visible children.
        int specHeight = 30;
        int line = 0;
        int specWidth = 0;
        for (int j = 0; j < childCount; j++) {
            View childView = this.getChildAt(j);
            if (childView.getVisibility() != View.GONE) {
                // measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural size
                // regardless of the group's width.
                childView.measure(0, 0);
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();

                specWidth = childWidth + 30 + specWidth;
                // Height is recomputed from the current child, so the final value uses the last
                // visible child's height times the row count.
                specHeight = (childHeight + 15) * line + (childHeight + 15);

                if (specWidth > specSize - 20) {
                    //清除特殊情况
                    if(j!=0){
                        line++;
                    }

                    // A child wider than the whole row counts as specSize - 20 toward the running
                    // width.
                    if (childWidth >= specSize) {
                        childWidth = specSize - 20;
                    }
                    specWidth = childWidth + 30;
                    specHeight = (childHeight + 15) * line + (childHeight + 15);
                }
            }
        }
        setMeasuredDimension(specSize, specHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int line = 0;
        int childCount = this.getChildCount();
        int maxWidth = r - l;
        int ll = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                int chilWidth = childView.getMeasuredWidth();
                int chilHeight = childView.getMeasuredHeight();
                // ll is the current child's right edge: with a 300px width and 100px children, ll
                // goes 130, then 260, then 390 passes 280, so the third child wraps and ll
                // restarts at 130.
                ll += chilWidth + 30;
                int tt = (chilHeight + 15) * line + (chilHeight + 15);
                if (ll > maxWidth - 20) {

                    //清除特殊情况
                    if(i!=0){
                        line++;
                    }
                    ll = chilWidth + 30;
                    tt = (chilHeight + 15) * line + (chilHeight + 15);
                }
                // The child spans from ll minus its width to ll, with its bottom at tt, the bottom
                // of its row.
                childView.layout(ll - chilWidth, tt - chilHeight, ll, tt);
            }
        }
    }

}
