/*
 * Holds the window height that MagicScrollView adds to the scroll offset. It stays 0 until a page
 * sets it.
 */
package com.zenrelio.dl.custom.magicview;

/**
 * MagicScrollView 判断数字是否进入可见区域用的窗口高度，由页面在布局前写入。
 */
public class MagicHelper {
	public static int mWinheight;
}
