/*
 * Adds nothing to ExpandGridView; both constructors only forward to it, so all measuring comes
 * from that class.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 群成员网格，放在滚动页面中时展开显示全部成员。
 */
public class DLGridView extends ExpandGridView {

	public DLGridView(Context context) {
		super(context);
	}

	public DLGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
