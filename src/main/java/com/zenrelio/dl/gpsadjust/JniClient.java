/*
 * Declares static native methods, with no Java bodies: Init, DeInit, Adjust, which takes a
 * position fix and fills a GpsAdjustResult, and an accelerometer x, y, z feed.
 */
package com.zenrelio.dl.gpsadjust;

import com.zenrelio.dl.mode.GpsAdjustResult;

public class JniClient {
	public native static void Init();

	public native static void DeInit();

	public native static int Adjust(GpsAdjustResult result, double lat, double lng, float speed,  double accuracy, int nPostion, int timeout);
	
	public native static int didUpdateAcceleromterData(float x, float y, float z);
}
