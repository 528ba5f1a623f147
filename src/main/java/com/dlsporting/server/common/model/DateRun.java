/*
 * Holds one run's distance, duration and record date.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class DateRun implements Serializable {
	private double distance;
	private int duration;
	/**
	 * The Date is mutable, and the accessors pass the same instance through, so changing it after
	 * a set or get also changes this bean.
	 */
	private Date recordTime;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}
}
