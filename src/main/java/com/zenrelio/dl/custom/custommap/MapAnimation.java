package com.zenrelio.dl.custom.custommap;

/**
 * MapAnimator 每一帧调用一次 update，返回 false 时动画结束。
 */
public interface MapAnimation {
	boolean update(MapImageView view, long elapsedMsec);
}
