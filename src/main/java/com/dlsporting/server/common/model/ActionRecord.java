/*
 * Holds one user's result for one event: the ids, start and end times as strings, duration,
 * distance, calorie, climb and speed. Each value is a plain field with a getter and setter, and
 * none is derived from the others here.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionRecord implements Serializable {
	private int actionId;
	private double calorie;
	private double climbHeigh;
	/**
	 * duration is an int, so it is capped at Integer.MAX_VALUE.
	 */
	private int duration;
	private String endTime;
	/**
	 * realSpeed is a float while the other measures are doubles, so it keeps fewer digits of
	 * precision.
	 */
	private float realSpeed;
	private String startTime;
	private double totalKm;
	private int userId;

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public double getCalorie() {
		return calorie;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}

	public double getClimbHeigh() {
		return climbHeigh;
	}

	public void setClimbHeigh(double climbHeigh) {
		this.climbHeigh = climbHeigh;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public float getRealSpeed() {
		return realSpeed;
	}

	public void setRealSpeed(float realSpeed) {
		this.realSpeed = realSpeed;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public double getTotalKm() {
		return totalKm;
	}

	public void setTotalKm(double totalKm) {
		this.totalKm = totalKm;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
