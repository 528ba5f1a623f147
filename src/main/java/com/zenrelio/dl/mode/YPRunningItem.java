/*
 * Serializable, cloneable public-field snapshot of one runner. It holds ids, sex, mode, position
 * and direction, and distance and time both as numbers and as display strings. Calorie, speed,
 * heart rate and altitude are kept as strings.
 */
package com.zenrelio.dl.mode;

import java.io.Serializable;

public class YPRunningItem implements Serializable, Cloneable {
	public String userID;
	public String runningID;
	public int sex;
	public String mode;
	public double runningLatitude;
	public double runningLongitude;
	public String head_url;
	public String distanceStr;
	public String timeStr;
	public float runningDistance;
	public int runningTime;
	public float runningDireciton;
	public String runningCalorie;
	public String runningSpeed;
	public String runningEndStatu;
	public String nickName;
	public String runningHeartRate;
	public String runningAltidude;

	/**
	 * Object.clone copies each field shallowly; every field is a primitive or an immutable String,
	 * so changing a copy's fields leaves the original untouched.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
