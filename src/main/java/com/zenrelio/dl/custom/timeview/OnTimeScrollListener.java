/*
 * TimeView calls onScrollingStarted on ACTION_DOWN, and onScrollingFinished on ACTION_UP or
 * ACTION_CANCEL.
 */
package com.zenrelio.dl.custom.timeview;

/**
 * TimeView 开始和停止滚动的回调。
 */
public interface OnTimeScrollListener {
	void onScrollingStarted(TimeView timeView);

	void onScrollingFinished(TimeView timeView);
}
