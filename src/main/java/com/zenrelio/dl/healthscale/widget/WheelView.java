/*
 * Thin wrapper that gives TimeView a list-of-strings API: items become a TimeTextAdapter, and the
 * selection maps to TimeView's current item.
 */
package com.zenrelio.dl.healthscale.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrelio.dl.adapter.TimeTextAdapter;
import com.zenrelio.dl.custom.timeview.TimeView;

import java.util.List;

/**
 * 文字滚轮（设定体重时每位数字一个），即以字符串列表为数据的 TimeView：选中项上下各显示
 * offset 项。
 */
public class WheelView extends TimeView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows offset items on each side of the selected one, so offset 2 makes 5 visible items.
	 */
	public void setOffset(int offset) {
		setVisibleItems(2 * offset + 1);
	}

	public void setItems(List<String> items) {
		setViewAdapter(new TimeTextAdapter(getContext(), items.toArray(new String[items.size()])));
	}

	public void setSeletion(int index) {
		setCurrentItem(index);
	}

	public int getSeletedIndex() {
		return getCurrentItem();
	}
}
