/*
 * Overrides both startScroll variants to pass mDuration instead of the requested duration. Every
 * scroll it runs therefore lasts the same time: 250 ms unless setmDuration changes it.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 以固定时长滚动的 Scroller，用来替换 ViewPager 的 mScroller，使翻页动画时长可控。
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * Affects only scrolls started after this call; a scroll already running keeps the duration it
	 * started with.
	 */
	public void setmDuration(int duration) {
		this.mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
