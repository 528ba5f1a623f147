package com.dlsporting.server.common.model;

import java.io.Serializable;

public class CurrentNearUser implements Serializable {
	private int age;
	private cmark.ZZ_CurrentNearUser__dateFlag dateFlag;
	private cmark.ZZ_CurrentNearUser__distance distance;
	private double latitude;
	private double longitude;
	private String nickName;
	private cmark.ZZ_CurrentNearUser__picName picName;
	private cmark.ZZ_CurrentNearUser__picPath picPath;
	private String sex;
	private cmark.ZZ_CurrentNearUser__userId userId;
	private String userName;
	private cmark.ZZ_CurrentNearUser__usrSign usrSign;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public cmark.ZZ_CurrentNearUser__dateFlag getDateFlag() {
		return dateFlag;
	}

	public cmark.ZZ_CurrentNearUser__distance getDistance() {
		return distance;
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

	public cmark.ZZ_CurrentNearUser__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_CurrentNearUser__picPath getPicPath() {
		return picPath;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public cmark.ZZ_CurrentNearUser__userId getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public cmark.ZZ_CurrentNearUser__usrSign getUsrSign() {
		return usrSign;
	}
}
