/*
 * Extends UserBase with one user's standing in an event: check count, two durations, position,
 * sort index, distance and user name.
 */
package com.dlsporting.server.common.model;

public class ActionUserDetail extends UserBase {
	private int chknum;
	/**
	 * Both durations are longs, wider than the int durations in ActionRecord and
	 * ActionUserPassAddress, so narrowing them back to int can overflow.
	 */
	private long duration;
	/**
	 * The position is held in primitive doubles, so a missing fix reads 0.0.
	 */
	private double latitude;
	private double longitude;
	private long sduration;
	/**
	 * sortId is only stored; nothing here orders a list by it.
	 */
	private int sortId;
	private double totalKm;
	private String userName;

	public int getChknum() {
		return chknum;
	}

	public void setChknum(int chknum) {
		this.chknum = chknum;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public long getSduration() {
		return sduration;
	}

	public void setSduration(long sduration) {
		this.sduration = sduration;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public double getTotalKm() {
		return totalKm;
	}

	public void setTotalKm(double totalKm) {
		this.totalKm = totalKm;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
