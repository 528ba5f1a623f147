package com.dlsporting.server.common.model;

import java.io.Serializable;

public class DateRun implements Serializable {
	private double distance;
	private cmark.ZZ_DateRun__duration duration;
	private cmark.ZZ_DateRun__recordTime recordTime;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public cmark.ZZ_DateRun__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_DateRun__recordTime getRecordTime() {
		return recordTime;
	}
}
