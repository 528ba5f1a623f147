/*
 * TextView that, in each constructor, loads the fonts/BEBAS___.ttf asset through
 * Typeface.createFromAsset and sets it as its typeface, so every instance builds its own Typeface
 * from the file.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 公用控件，设置数字+英文的字体
 */
public class DLTextView extends TextView {

    private Context mContext;
    public DLTextView(Context context) {
        super(context);
        mContext = context;
        initTextView();
    }

    public DLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initTextView();
    }

    public DLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initTextView();
    }

    /**
     * Reads mContext, so each constructor sets that field before calling this.
     */
    private void initTextView(){
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/BEBAS___.ttf");
        setTypeface(typeFace);
    }
}
