/*
 * Keeps its own copy of the checked-change listener so it can be unhooked and rehooked around a
 * programmatic state change.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关。setCheckedSilently 改变状态但不通知 OnCheckedChangeListener，用于请求失败后把开关拨回原位。
 */
public class UISwitchButton extends CheckBox {

	/**
	 * The last listener passed in, restored by setCheckedSilently. It must be set through this
	 * override to survive a silent change.
	 */
	private OnCheckedChangeListener listener;

	public UISwitchButton(Context context) {
		super(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	public void setCheckedSilently(boolean checked) {
		// Detaching first keeps setChecked from firing the callback, and the stored listener goes
		// back right after.
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(listener);
	}
}
