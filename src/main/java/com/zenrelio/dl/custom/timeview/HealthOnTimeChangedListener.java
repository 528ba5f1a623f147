/*
 * Same as OnTimeChangedListener but typed to HealthTimeView, which passes itself as timeView.
 */
package com.zenrelio.dl.custom.timeview;

/**
 * HealthTimeView 当前项变化的回调。
 */
public interface HealthOnTimeChangedListener {
	void onChanged(HealthTimeView timeView, int oldValue, int newValue);
}
