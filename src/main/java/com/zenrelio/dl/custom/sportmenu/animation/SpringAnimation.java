/*
 * Uses the width stored by setScreenWidth, which is 0 until that call, giving a target x of 0.
 * screenSize[1] is used as pixels without conversion.
 */
package com.zenrelio.dl.custom.sportmenu.animation;

import android.view.ViewGroup;

/**
 * 约跑地图的菜单动画：按钮收向屏幕底边中点，横坐标取 setScreenWidth 给的宽度的一半，
 * 纵坐标取 screenSize[1]（像素）。
 */
public class SpringAnimation {

	private static int screenWidth;

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static void startAnimations(ViewGroup group, ZoomAnimation.Direction direction, int[] screenSize) {
		ZoomAnimation.startAnimations(group, direction, screenWidth / 2f, screenSize[1]);
	}
}
