package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserFriendSport implements Serializable {
	private Integer age;
	private String nickName;
	private String picName;
	private String picPath;
	private String sex;
	private int userId;
	private Short userRating;
	private String usrSign;

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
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

	public Short getUserRating() {
		return userRating;
	}

	public void setUserRating(Short userRating) {
		this.userRating = userRating;
	}

	public String getUsrSign() {
		return usrSign;
	}

	public void setUsrSign(String usrSign) {
		this.usrSign = usrSign;
	}
}
