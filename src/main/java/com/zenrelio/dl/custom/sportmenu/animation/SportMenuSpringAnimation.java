/*
 * Converts the screen size from dp to pixels using the display density. The group's buttons then
 * collapse toward half the width along the bottom edge. For example, 360×640 dp at density 3 gives
 * the target (540, 1920).
 */
package com.zenrelio.dl.custom.sportmenu.animation;

import android.view.ViewGroup;

/**
 * SportMenuLayout 的菜单动画：按钮收向屏幕底边中点，screenSizeDp 为 {宽, 高}（dp）。
 */
public class SportMenuSpringAnimation {

	public static void startAnimations(ViewGroup group, ZoomAnimation.Direction direction, int[] screenSizeDp) {
		float density = group.getResources().getDisplayMetrics().density;
		ZoomAnimation.startAnimations(group, direction, screenSizeDp[0] * density / 2, screenSizeDp[1] * density);
	}
}
