/*
 * Lays out its children side by side, each exactly as large as the container, and pages between
 * them by scrolling the container itself, so page i sits at scroll x of i times the width. When a
 * finger lifts, onTouchEvent flings to the neighbouring page if the horizontal speed passes
 * SNAP_VELOCITY, and otherwise settles on the nearest page; setPreviousNextPage does the same step
 * from code. Every animated change goes through snapToScreen, which starts the Scroller.
 * computeScroll then steps the Scroller each frame and, once it ends, reports the direction to the
 * OnCompleteListener. noSlide can block one direction or all paging.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可按页横向滑动的图表容器
 */
@SuppressLint("NewApi")
public class ChartViewGroup extends ViewGroup{
	private static String TAG = "ChartViewGroup";
	private Context mContext;
	/**
	 * Index of the page that is shown or is the target of the running animation.
	 */
	private int curScreen = 0;
	private Scroller mScroller =null;
	/**
	 * Direction of the last page change: -1 previous, 1 next, 0 none; passed to the listener, then
	 * reset to 0.
	 */
	private int hindex = 0;
	/**
	 * 2 blocks all paging, -1 blocks moving to the previous page, 1 blocks moving to the next
	 * page; any other value blocks nothing.
	 */
	private int noSlide = 0;//不可以滑动
	/**
	 * Set when snapToScreen starts an animation, so computeScroll fires the listener once, after
	 * that animation ends.
	 */
	private boolean isScroll = false;
	
	/**
	 * Pixels per second, matching computeCurrentVelocity(1000) below.
	 */
	public static int SNAP_VELOCITY = 600;
	private VelocityTracker mVelocityTracker = null;

	public ChartViewGroup(Context context) {
		super(context);
		mContext = context;
		mScroller = new Scroller(mContext);
	}

	public ChartViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScroller = new Scroller(mContext);
	}
	
	public void setNoSlide(int noSlide){
		this.noSlide = noSlide;
	}
	
	/**
	 * Jumps at once without animation; the index is not clamped and the listener is not called.
	 */
	public void setCurrentItem(int index){
		curScreen = index;
		scrollTo(curScreen * getWidth(), 0);
		invalidate();
	}
	
	/**
	 * 控贴最左边最右边的是否可滑动
	 */
	public void setPreviousNextPage(int hindex){
		// hindex is expected to be -1 or 1, so comparing it with noSlide blocks just that
		// direction.
		if(noSlide == 2 || noSlide == hindex){
			return;
		}
		this.hindex = hindex;
		snapToScreen(curScreen + hindex);
	}

	/**
	 * 停止滑动
	 */
	public void stopMove(){
		if(mScroller != null && !mScroller.isFinished()){
			int currX = mScroller.getCurrX();
			// Rounds to the nearest page: with width 1000, currX 1499 gives 1 and currX 1500 gives
			// 2.
			int idx = (currX + getWidth()/2 )/getWidth(); //边界处为下一个index
			mScroller.abortAnimation();
			scrollTo(getWidth()*idx, 0);
			mScroller.forceFinished(true);
			curScreen = idx;
		}
	}
	
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (isScroll){
			isScroll = false;
			// hindex is reset only when a listener is set.
			if(mOnCompleteListener != null){
				mOnCompleteListener.onComplete(hindex);
				hindex = 0;
			}
		}
	}
	
	private OnCompleteListener mOnCompleteListener;
	/**
	 * 图表滑动结束-监听器
	 *
	 */
	public interface OnCompleteListener{
		void onComplete(int hindex);
	}
	
	/**
	 * 设置监听器-当图表滑动结束时
	 * @param listener
	 */
	public void setOnCompleteListener(OnCompleteListener listener){
		mOnCompleteListener =  listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();

		}
		// Every event of the gesture is fed in, so the speed at ACTION_UP covers the whole drag.
		mVelocityTracker.addMovement(event);

		super.onTouchEvent(event);

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for ACTION_DOWN means this view gets no more events of that gesture.
			if(noSlide == 2){
				return false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker
					.computeCurrentVelocity(1000);

			int velocityX = (int) velocityTracker.getXVelocity();
			Log.e(TAG, "---velocityX---" + velocityX);
			// Positive velocity means the finger moved right, which reveals the previous page.
			if (velocityX > SNAP_VELOCITY && curScreen > 0) {
				if(noSlide == -1){//最右边不能滑
					return false;
				}
				// Fling enough to move left
				snapToScreen(curScreen - 1);
				hindex = -1;
			} else if (velocityX < -SNAP_VELOCITY
					&& curScreen < getChildCount() - 1) {
				// Fling enough to move right
				if(noSlide == 1){//最左边不能滑
					return false;
				}
				snapToScreen(curScreen + 1);
				hindex = 1;
			} else {
				// Too slow or already at an end: settle on whichever page is nearest.
				snapToDestination();
			}

			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}

		return true;
	}
	
	private void snapToDestination() {
		int scrollX = getScrollX();
		final int screenWidth = getWidth();
		int whichScreen = (scrollX + screenWidth / 2) / screenWidth; //边界处为下一个index
		snapToScreen(whichScreen);
	}
	
	private void snapToScreen(int whichScreen) {
		// When the page is out of range, curScreen is clamped but no animation starts and isScroll
		// stays false.
		if (curScreen != whichScreen) {
			curScreen = whichScreen;

			if (curScreen > getChildCount() - 1) {// 判断是否允许继续滚动
				curScreen = getChildCount() - 1;
			} else if (curScreen < 0) {
				curScreen = 0;
			} else {
				isScroll = true;
				final int newX = curScreen * getWidth();
				final int delta = newX - getScrollX();
				// The duration in milliseconds equals the distance in pixels, e.g. 1080 px takes
				// 1080 ms.
				mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 1);
				invalidate();
			}
		}
	}
	
	@Override
	protected void onMeasure(int w, int h) {
		// Takes the spec sizes whatever their mode and forces each child to exactly that size, so
		// each page fills the view.
		setMeasuredDimension(MeasureSpec.getSize(w),
				MeasureSpec.getSize(h));

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			final int childWidth = getWidth();
			if (childView.getVisibility() != View.GONE) {
				childView.layout(childLeft, 0, childLeft + childWidth,
						getHeight() + 0);
			}
			// A GONE child still uses up a page slot, so page index and child index stay equal.
			childLeft += childWidth;
		}
	}
}
