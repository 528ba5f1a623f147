/*
 * Vertical scroll container that lets nested children keep mostly horizontal drags. Each
 * intercepted touch event goes first to the ScrollView's own interception logic and then to a
 * gesture detector. The detector's scroll callback then decides whether the ScrollView takes the
 * gesture.
 */
package com.zenrelio.dl.custom.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Description:ScollView嵌套ListView时的手势监听器处理
 */
public class HVScollView extends ScrollView {

	/**
	 * 手势监听
	 */
	private GestureDetector mGestureDetector;

	/**
	 * 记录Touch位置,TouchListView XY 轴移动标识
	 */
	private boolean listViewTouch = false;

	public HVScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 创建手势监听器
		mGestureDetector = new GestureDetector(new myGestureListener());
		// A fading edge length of 0 turns off the edge shading at the top and bottom while
		// scrolling.
		this.setFadingEdgeLength(0);
	}

	/**
	 * The super call still runs so ScrollView's drag tracking stays current, but its result is
	 * discarded. Only the detector's answer decides interception, so a down event, which
	 * SimpleOnGestureListener reports as false, is passed on to the child.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 调用ScrollView自己的onInterceptTouchEvent()方法
		super.onInterceptTouchEvent(ev);
		// 调用手势监听器类的OnTouchEvent()方法
		return mGestureDetector.onTouchEvent(ev);
	}

	/**
	 * 实现ScrollView中嵌套ListView的手势监听器<br>
	 * 继承GestureDetector.SimpleOnGestureListener类
	 */
	private class myGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * 在滑动过程中的事件监听器<br>
		 * 当Y轴移动不小于X轴时(即手指上下滑动时),ScrollView拦截该触摸事件
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			/** 当ListView的Y轴移动大于X轴时(即手指上下滑动时),将listViewTouch设置为true **/
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				// Ties go to vertical: distanceX 3 and distanceY 5 return true and the ScrollView
				// takes over; distanceX 8 and distanceY 2 return false and the child keeps the
				// drag.
				listViewTouch = true;
			} else {
				listViewTouch = false;
			}
			/** 将listViewTouch返回给该类的重写方法 **/
			return listViewTouch;
		}
	}
}
