/*
 * mapMoveMakerToCenter maps these through the view's matrix to get positions in the view.
 */
package com.zenrelio.dl.custom.custommap;

/**
 * 地图图片上的一个标记点，坐标为图片像素坐标。
 */
public class MapMarker {
	public float x;
	public float y;
}
