/*
 * Wraps each Health listener in an OnTimeScrollListener or OnTimeChangedListener and registers the
 * wrapper with TimeView. The wrapper passes this view instead of the TimeView argument. The events
 * and their order are TimeView's. The wrapper is not returned, and TimeView has no remove methods,
 * so a registered listener stays for the life of the view.
 */
package com.zenrelio.dl.custom.timeview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 健康档案页用的 TimeView，回调接口带 HealthTimeView 参数。
 */
public class HealthTimeView extends TimeView {

	public HealthTimeView(Context context) {
		super(context);
	}

	public HealthTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addScrollingListener(final HealthOnTimeScrollListener listener) {
		addScrollingListener(new OnTimeScrollListener() {
			@Override
			public void onScrollingStarted(TimeView timeView) {
				listener.onScrollingStarted(HealthTimeView.this);
			}

			@Override
			public void onScrollingFinished(TimeView timeView) {
				listener.onScrollingFinished(HealthTimeView.this);
			}
		});
	}

	public void addChangingListener(final HealthOnTimeChangedListener listener) {
		addChangingListener(new OnTimeChangedListener() {
			@Override
			public void onChanged(TimeView timeView, int oldValue, int newValue) {
				listener.onChanged(HealthTimeView.this, oldValue, newValue);
			}
		});
	}
}
