/*
 * User bean without a password field. It extends UserBase directly and declares its own userName
 * and usrSign rather than inheriting them from UserNameSignBase. It adds a nullable action status
 * and group user type, a public remark and a position. latitude and longitude are primitive
 * doubles, so an unknown position reads as 0.0, 0.0, which is itself a valid coordinate.
 */
package com.dlsporting.server.common.model;

public class UserInfoNoPwd extends UserBase {
	private Integer actionStatus;
	private Integer groupUserType;
	private double latitude;
	private double longitude;
	private String usrSign;
	public String remark;
	private String userName;

	public Integer getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(Integer actionStatus) {
		this.actionStatus = actionStatus;
	}

	public Integer getGroupUserType() {
		return groupUserType;
	}

	public void setGroupUserType(Integer groupUserType) {
		this.groupUserType = groupUserType;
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

	public String getUsrSign() {
		return usrSign;
	}

	public void setUsrSign(String usrSign) {
		this.usrSign = usrSign;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
