/*
 * Single-method callback. It passes both the old and the new offsets, so the scroll direction
 * follows from t minus oldt.
 */
package com.zenrelio.dl.custom.scrollview;

/**
 * MyScrollView 的滚动位置变化回调，参数同 View.onScrollChanged。
 */
public interface OnScrollListener {
	void onScroll(int l, int t, int oldl, int oldt);
}
