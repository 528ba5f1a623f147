/*
 * Describes one sign entry of an activity: status, location, sex, nickname, picture name and path,
 * user id and user name. It has only plain accessors, so it carries values without validating
 * them.
 */
package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class UserSignDto implements Serializable {
	/**
	 * Boxed Integer, so a missing status stays null, whereas the primitive fields below default to
	 * 0 or 0.0.
	 */
	private Integer actionStatus;
	/**
	 * Latitude and longitude default to 0.0 when unset, which is also a valid coordinate, so
	 * callers cannot tell an unset point from a real zero here.
	 */
	private double latitude;
	private double longitude;
	private int sex;
	private String signNickName;
	private String signPicName;
	private String signPicPath;
	private int signUserId;
	private String signUserName;

	public Integer getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(Integer actionStatus) {
		this.actionStatus = actionStatus;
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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSignNickName() {
		return signNickName;
	}

	public void setSignNickName(String signNickName) {
		this.signNickName = signNickName;
	}

	public String getSignPicName() {
		return signPicName;
	}

	public void setSignPicName(String signPicName) {
		this.signPicName = signPicName;
	}

	public String getSignPicPath() {
		return signPicPath;
	}

	public void setSignPicPath(String signPicPath) {
		this.signPicPath = signPicPath;
	}

	public int getSignUserId() {
		return signUserId;
	}

	public void setSignUserId(int signUserId) {
		this.signUserId = signUserId;
	}

	public String getSignUserName() {
		return signUserName;
	}

	public void setSignUserName(String signUserName) {
		this.signUserName = signUserName;
	}
}
