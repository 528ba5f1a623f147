/*
 * Static entry points into a native step counter; the total returned for each accelerometer sample
 * counts from the last Init.
 */
package com.zenrelio.dl.step;

/**
 * 计步算法 (libstepCounter)
 */
public class StepJniClient {
	public native static void Init();

	public native static void DeInit();

	/** 输入一个加速度采样，返回 Init 以来的总步数 */
	public native static int didUpdateAcceleromterData(float x, float y, float z);

	/** 每秒采样数 */
	public native static void setMaxValue(int value);
}
