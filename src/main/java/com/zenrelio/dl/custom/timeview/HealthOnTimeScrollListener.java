/*
 * Scroll start and end callbacks typed to HealthTimeView, which adapts them from
 * OnTimeScrollListener.
 */
package com.zenrelio.dl.custom.timeview;

/**
 * HealthTimeView 开始和停止滚动的回调。
 */
public interface HealthOnTimeScrollListener {
	void onScrollingStarted(HealthTimeView timeView);

	void onScrollingFinished(HealthTimeView timeView);
}
