/*
 * Empty startup hook plus a check that reports simulation mode when the mock-location permission
 * is held.
 */
package com.zenrelio.dl.tools;

import android.content.Context;

/**
 * 启动时的初始化，以及是否以模拟定位运行
 */
public class AppInitHelper {

    /**
     * Does nothing.
     */
    public static void init() {
    }

    /** 应用被允许模拟位置时，运动轨迹由 MockLocation 回放 */
    public static boolean isSimulateMode(Context context) {
        return MockLocation.hasPermission(context, "android.permission.ACCESS_MOCK_LOCATION");
    }
}
