/*
 * Extends BaseDataObject with public user id, step count, pause time and duration, and several int
 * flags.
 */
package com.zenrelio.dl.mode;

import com.zenrelio.dl.losingweight.bean.BaseDataObject;

public class SportRestoreData extends BaseDataObject {
	public int userId;
	public int stepCount;
	public int firstTip;
	public long pauseTime;
	public int pauseDuration;
	public int resultProtectShowFlag;
	public int soundMinuteFlag;
}
