/*
 * TextView that, in each constructor, loads the fonts/Forever_Brush_Script_Demo.ttf asset through
 * Typeface.createFromAsset and sets it as its typeface, so every instance builds its own Typeface.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 公用控件，设置"福布斯迪签名体"字体
 *
 */
public class DLTextViewFBSD extends TextView {

	private Context mContext;
	public DLTextViewFBSD(Context context) {
		super(context);
		mContext = context;
		initTextView();
	}

	public DLTextViewFBSD(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initTextView();
	}

	public DLTextViewFBSD(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initTextView();
	}
	
	private void initTextView(){
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Forever_Brush_Script_Demo.ttf");
		setTypeface(typeFace);
	}
}
