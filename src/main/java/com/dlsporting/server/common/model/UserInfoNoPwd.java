package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserInfoNoPwd implements Serializable {
	private Integer actionStatus;
	private Integer groupUserType;
	private double latitude;
	private double longitude;
	private String nickName;
	private String picName;
	private String picPath;
	private String sex;
	private int userId;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsrSign() {
		return usrSign;
	}

	public void setUsrSign(String usrSign) {
		this.usrSign = usrSign;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
