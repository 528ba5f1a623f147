/*
 * Records one passage at an address: its sequence and type ints, two time strings and a duration.
 * Every member is a plain field with a getter and setter.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionUserPassAddress implements Serializable {
	private int addressSeq;
	private int addressType;
	/**
	 * appTime and recordTime are kept as separate strings; nothing here compares them or derives
	 * duration from them.
	 */
	private String appTime;
	private int duration;
	private String recordTime;

	public int getAddressSeq() {
		return addressSeq;
	}

	public void setAddressSeq(int addressSeq) {
		this.addressSeq = addressSeq;
	}

	public int getAddressType() {
		return addressType;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}

	public String getAppTime() {
		return appTime;
	}

	public void setAppTime(String appTime) {
		this.appTime = appTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
}
