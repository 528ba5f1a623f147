/*
 * applyTransformation maps progress t to a fraction f, which is t for HIDE and 1 - t for SHOW. It
 * scales the button by 1 - f about its centre and moves it by f times (dx, dy). startAnimations
 * measures each child's centre in window coordinates and sets dx and dy to the offset to the
 * target. So HIDE ends at the target at zero size, and SHOW starts there.
 */
package com.zenrelio.dl.custom.sportmenu.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

/**
 * 运动菜单按钮的收放动画。HIDE 把按钮边缩小边移到 (dx, dy) 处（按钮结束后被置为 GONE，见
 * ImageButtonExtend），SHOW 从那里弹回原位（结束后为 VISIBLE）。
 */
public class ZoomAnimation extends Animation {

	public enum Direction {
		SHOW, HIDE
	}

	public Direction direction;
	private float dx;
	private float dy;
	private float pivotX;
	private float pivotY;

	public ZoomAnimation(Direction direction, long duration, float dx, float dy) {
		this.direction = direction;
		this.dx = dx;
		this.dy = dy;
		setDuration(duration);
		// HIDE accelerates into the target. SHOW's overshoot interpolator lets the button pass its
		// normal size and position before settling.
		setInterpolator(direction == Direction.HIDE ? new AccelerateInterpolator() : new OvershootInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = width / 2f;
		// The pivot is the child's own centre, so scaling keeps the centre fixed before the
		// translation is added.
		pivotY = height / 2f;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		float f = direction == Direction.HIDE ? t : 1 - t;
		transformation.getMatrix().setScale(1 - f, 1 - f, pivotX, pivotY);
		// Example: on HIDE with dx 100, t 0.5 gives a scale of 0.5 and a shift of 50.
		transformation.getMatrix().postTranslate(dx * f, dy * f);
	}

	/**
	 * group 的每个子 View 以窗口坐标 (targetX, targetY) 为收拢点做动画。
	 */
	static void startAnimations(ViewGroup group, Direction direction, float targetX, float targetY) {
		int[] location = new int[2];
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.getLocationInWindow(location);
			float x = location[0] + child.getWidth() / 2f;
			float y = location[1] + child.getHeight() / 2f;
			// Each child gets its own 300 ms animation aimed from its centre to the shared target.
			child.startAnimation(new ZoomAnimation(direction, 300, targetX - x, targetY - y));
		}
	}
}
