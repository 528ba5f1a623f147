package com.zenrelio.dl.listener;

/**
 * The coordinates are boxed Double, so any of them may arrive null.
 */
public interface LocationEventListener
{
	/**
	 * 定位处理事件
	 * 
	 * @param latitude  纬度
	 * @param longitude 经度
	 * @param altitude  海拔
	 * @param cityCode  城市编码
	 */
	public void locationEvent(Double latitude, Double longitude, Double altitude, String cityCode);
}
