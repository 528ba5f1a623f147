/*
 * onPosition gets the matrix translation after each move, and single taps pass null to onUp.
 */
package com.zenrelio.dl.custom.custommap;

/**
 * MapImageView 的事件：地图被拖动（当前平移量）、一次拖动/缩放/滑动结束、单击抬起（点中的标记，
 * 没有则为 null）。
 */
public interface MapChangeListener {
	void onPosition(float x, float y);

	void onChangeFinish();

	void onUp(MapMarker marker);
}
