package com.zenrelio.dl.custom.custommap;

/**
 * MapImageView 的事件：一次缩放/拖动结束，以及在某个标记上抬起手指。
 */
public interface MapChangeListener {
	void onChangeFinish();

	void onUp(MapMarker marker);
}
