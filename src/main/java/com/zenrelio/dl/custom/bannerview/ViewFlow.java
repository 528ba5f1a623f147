/*
 * A ViewPager that turns a list Adapter into pages, drives an optional dot indicator and can
 * advance itself on a Handler. Swipes, timer ticks and setSelection all end in showIndicator,
 * which folds the raw page position onto sideBuffer dots.
 */
package com.zenrelio.dl.custom.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.zenrelio.dl.R;

/**
 * 横向轮播：每页是 Adapter 的一项（Adapter 可以报告极大的数量来无限循环）。sideBuffer 为实际
 * 图片张数，指示器显示 sideBuffer 个点，当前点为 位置 % sideBuffer。startAutoFlowTimer 后每隔
 * timeSpan 毫秒翻到下一页。
 */
public class ViewFlow extends ViewPager {

	private int sideBuffer;
	private int timeSpan = 3000;
	private CircleIndicator indicator;
	private Handler handler = new Handler();
	private Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			// Moves one page forward with animation and reschedules itself, so the loop runs until
			// its callback is removed. At the adapter's last page, setCurrentItem stays put while
			// the timer keeps firing.
			setCurrentItem(getCurrentItem() + 1, true);
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		// Defaults to 2 dots when the layout gives no sidebuffer.
		sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	/**
	 * This overloads ViewPager.setAdapter rather than overriding it. A plain Adapter is wrapped so
	 * that each page is the view the Adapter returns for that position.
	 */
	public void setAdapter(final Adapter adapter) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// No convertView is passed, so the Adapter builds a fresh view for each page, and
				// destroyItem drops pages that leave the cache.
				View view = adapter.getView(position, null, container);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setmSideBuffer(int sideBuffer) {
		// Call this before setFlowIndicator, because the dot count is copied to the indicator only
		// there.
		this.sideBuffer = sideBuffer;
	}

	public void setFlowIndicator(CircleIndicator indicator) {
		this.indicator = indicator;
		indicator.setCount(sideBuffer);
		// Shows the current page right away instead of waiting for the next page change.
		showIndicator(getCurrentItem());
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSelection(int position) {
		setCurrentItem(position, false);
		// Also covers the case where the page does not change and so no onPageSelected arrives.
		showIndicator(position);
	}

	public void startAutoFlowTimer() {
		// Removing first stops repeated calls from stacking timers that would flip pages faster.
		handler.removeCallbacks(autoFlow);
		handler.postDelayed(autoFlow, timeSpan);
	}

	private void showIndicator(int position) {
		if (indicator != null && sideBuffer > 0) {
			// With sideBuffer 3, position 7 lights dot 1. The sideBuffer check avoids a modulo by
			// zero.
			indicator.setIndex(position % sideBuffer);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer when the view detaches. It stays stopped until startAutoFlowTimer is
		// called again.
		handler.removeCallbacks(autoFlow);
		super.onDetachedFromWindow();
	}
}
