/*
 * Holds int constants that name message kinds, numbered 1 to 26 with 5 left unused; the class has
 * no state or behaviour.
 */
package com.zenrelio.dl.activity;

public class OutdoorSportMsg {

	public static final int MSG_RUN_ANIM = 1;
	public static final int MSG_COUNT_DOWN = 2;
	public static final int MSG_START_RUN = 3;
	public static final int MSG_RUN_TO_MAP = 4;
	/**
	 * Value 5 is skipped, so the codes jump from 4 to 6; any new constant must pick a value not
	 * already taken, because only distinct numbers tell these kinds apart.
	 */
	public static final int MSG_ZOOM_MOVE = 6;
	public static final int MSG_TOAST_DISTANCE_SHORT = 7;
	public static final int MSG_GPS_WAITING = 8; // 等待GPS信号
	public static final int MSG_POSITION = 9; // 定位位置
	public static final int MSG_DRAW_LINE = 10;
	public static final int MSG_REALTIME_DATA = 11;
	public static final int MSG_ZOOM_MOVE_DIRECTION = 12;

	public static final int MSG_GPS_SIGNAL = 13;// 检测GPS
	public static final int MSG_GPS_OPEN = 14;// 请求打开GPS

	public static final int MSG_FINISH_ACTIVITY = 15; // 关闭页面
	public static final int MSG_UPDATE_TIME = 16;
	public static final int MSG_PROTECT_HINT = 17; // 保护提示
	public static final int MSG_ZOOM_DEFAULT = 18; // 重置地图缩放
	public static final int MSG_RESTORE = 19;// 恢复
	public static final int MSG_HDSTART = 20;
	public static final int MSG_UPLOAD_FAIL = 21;// 上传失败
	public static final int MSG_FINISH_CURRENT = 22; // 关闭当前页面
	public static final int MSG_CHANGE = 23; // 数据变更
	public static final int MSG_UPDATE_STEP = 24;
	public static final int MSG_STOP_HANDLE = 25;
	public static final int MSG_ERROR = 26;// 运动出现错误
}
