package com.zenrelio.dl.mode;

/**
 * 轨迹纠偏结果，由 JniClient.Adjust 填写
 */
public class GpsAdjustResult {
	public double lat;
	public double lng;
}
