/*
 * Turns a ScrollView into one whose single child can be pulled past the top or bottom edge and
 * springs back when released. While the view sits at either scroll limit, each move shifts the
 * child's layout by a quarter of the finger travel; on release a 200 ms translate plays and the
 * child returns to its saved bounds. When a MapView is attached, the view tracks how much of the
 * map is still on screen (map height minus scroll) and does not intercept a gesture that starts
 * inside that strip, so the map receives it. Scroll changes are passed on to an optional
 * OnScrollListener.
 */
package com.zenrelio.dl.custom.scrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.amap.api.maps.MapView;

/**
 * 自定制可拉伸ScrollView
 */
public class MyScrollView extends ScrollView {

	/* 手指拖动的时候拉伸系数 */
	private static final int size = 4;

	/* 内部的子控件 */
	private View inner;

	/* 纪录手指按下时的纵坐标 */
	private float y;

	/* 拦截时手指按下的坐标 */
	private float x;

	/**
	 * Y of the last down event, recorded at intercept time together with x for the map-strip hit
	 * test; kept apart from y, which commOnTouchEvent overwrites on every move.
	 */
	private float y2;

	/* 纪录子控件的上下左右位置 */
	private Rect normal = new Rect();

	/**
	 * When null, all map-strip logic is skipped and the view only scrolls and stretches.
	 */
	private MapView mapView;

	/**
	 * True when the current gesture began inside the visible map strip; while true,
	 * onInterceptTouchEvent returns false.
	 */
	private boolean isIntercept = false;
	private boolean isScope;
	float initY = -1;
	float currentY;
	/**
	 * Visible map height in pixels, floored at 0. Example: a 600 px map with scrollY 200 gives
	 * 400; with scrollY 700 it gives 0, so nothing is exempt from interception.
	 */
	float moveY;
	/**
	 * Set by onScrollChanged; the ACTION_UP branch of onTouchEvent uses it to refresh moveY once
	 * per scroll, then clears it.
	 */
	boolean isScroll = false;
	private OnScrollListener onScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	/**
	 * 设置地图，判断滑动
	 * 
	 * @param mapView
	 */
	public void setMapView(MapView mapView) {
		this.mapView = mapView;
		// If the map has not been laid out yet, getHeight is 0, so the strip stays empty until the
		// next down event recomputes it.
		moveY = mapView.getHeight();
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Only the first child is stretched; with no child, inner stays null and touches fall
		// through to plain scrolling.
		if (getChildCount() > 0) {
			inner = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Map bookkeeping runs before the stretch handling, so moveY already reflects the final
		// scroll position when the finger lifts.
		if (mapView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				if (isScroll) {
					isScroll = false;
					if (mapView.getHeight() > getScrollY()) {

						moveY = mapView.getHeight() - getScrollY();
					} else {
						moveY = 0;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (initY == -1) {
					initY = ev.getY();
				} else {
					currentY = ev.getY();
				}
				break;
			default:
				break;
			}
		}

		if (inner == null) {
			return super.onTouchEvent(ev);
		} else {
			// Stretch handling runs in addition to super, not instead of it, so normal scrolling
			// continues as well.
			commOnTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 滑动的时候拉动View的布局
	 * 
	 * @param ev
	 */
	public void commOnTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下记录纵坐标
			y = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			// 滚动时改变view的布局
			float preY = this.y;// 上次的y坐标
			float nowY = ev.getY();// 时时y坐标
			// The int cast applies before dividing by 4, so travel is truncated toward zero.
			// Example: preY 100 and nowY 140 give -40/4 = -10, and the child moves down 10 px;
			// moves under 4 px give 0.
			int deltaY = (int) (preY - nowY) / size;// 滑动距离

			this.y = nowY;

			// The first move at a limit only saves the rest bounds and breaks, so the visible
			// stretch starts on the following move.
			if (isNeedMove()) {

				// 初始化头部矩形
				if (normal.isEmpty()) {
					// 保存正常的布局位置
					normal.set(inner.getLeft(), inner.getTop(),
							inner.getRight(), inner.getBottom());
					break;
				}

				// 手指移动时，更新布局
				int newTop = inner.getTop() - deltaY;
				// Top and bottom shift by the same amount, so the child keeps its height while it
				// is offset.
				inner.layout(inner.getLeft(), newTop, inner.getRight(),
						inner.getBottom() - deltaY);

			}

			break;

		case MotionEvent.ACTION_UP:
			// 手指松开，执行滑动图标回弹动画
			if (isNeedAnimation()) {
				// animation() plays a translate whose Y deltas equal the current and saved tops,
				// then lays the child back at the saved bounds at once and empties normal, so the
				// next stretch saves fresh bounds.
				animation();
			}
			break;

		default:

			break;
		}
	}

	/*
	 * 回弹动画
	 */
	public void animation() {
		// 创建动画
		TranslateAnimation anim = new TranslateAnimation(0, 0, inner.getTop(),
				normal.top);
		// 设置动画执行时间
		anim.setDuration(200);
		// 执行动画
		inner.startAnimation(anim);

		// 将界面恢复到原来位置
		inner.layout(normal.left, normal.top, normal.right, normal.bottom);
		// 将标志位回复原位
		normal.setEmpty();
	}

	/*
	 * 判断是否需要执行回弹动画
	 */
	public boolean isNeedAnimation() {
		// A non-empty normal means the child was displaced by a stretch and still has to return.
		return !normal.isEmpty();
	}

	/*
	 * 判断移动的条件，如果滚动到顶或者底部就移动
	 */
	public boolean isNeedMove() {

		// Largest reachable scrollY. Example: child 2000 px tall in an 800 px view gives 1200. If
		// the child is shorter, offset is negative and only scrollY 0 matches.
		int offset = inner.getMeasuredHeight() - getHeight();

		int scrollY = getScrollY();

		if (scrollY == 0 || scrollY == offset) {

			return true;

		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			// moveY is refreshed on every down, so the hit strip follows the current scroll even
			// when no up event has updated it.
			if (mapView != null && mapView.getHeight() > getScrollY()) {

				moveY = mapView.getHeight() - getScrollY();
			} else {
				moveY = 0;
			}

			x = ev.getX();
			y2 = ev.getY();
			// isIntercept is computed here from this down point against the visible map strip,
			// and onDraw recomputes it the same way.
			if (mapView != null) {
				isIntercept = new Rect(0, 0, mapView.getWidth(),
						Float.valueOf(moveY).intValue()).contains((int) x, (int) y2);
				isScope = isIntercept;
			}
			invalidate();
		}

		// Returning false inside the strip keeps the gesture with the child under the finger, here
		// the map; outside it, ScrollView's normal interception applies.
		return isIntercept ? false : super.onInterceptTouchEvent(ev);
	}

	/**
	 * An externally set value holds only until the next down event or redraw recomputes it.
	 */
	public void setIntercept(boolean isIntercept) {
		this.isIntercept = isIntercept;
	}

	public boolean isScroll() {
		return isScroll;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);

		if (mapView != null) {

			Rect rect = new Rect(0, 0, mapView.getWidth(),
					Float.valueOf(moveY).intValue());

			System.out.println(moveY);

			if (rect.contains((int) x, (int) y2)) {
				isScope = true;
				isIntercept = true;

			} else {
				isScope = false;
				isIntercept = false;
			}

		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);

		// Any scroll marks isScroll, so the next up event in onTouchEvent recomputes moveY.
		isScroll = true;
		if (onScrollListener != null) {
			onScrollListener.onScroll(l, t, oldl, oldt);
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

}
