/*
 * oldValue and newValue are item indices. During a drag, each call gives the previous and the new
 * index. After release, a summary call gives the pressed item and the final item.
 */
package com.zenrelio.dl.custom.timeview;

/**
 * TimeView 当前项变化的回调。
 */
public interface OnTimeChangedListener {
	void onChanged(TimeView timeView, int oldValue, int newValue);
}
