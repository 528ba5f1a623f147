package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserFriendRelalation implements Serializable {
	private int friendId;
	private String friendSign;
	private String nickName;
	private String picName;
	private String picPath;
	private String sex;
	private int userId;
	private String userName;
	private Short userRating;
	private String usrSign;
	public String userDisplayId;

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public String getFriendSign() {
		return friendSign;
	}

	public void setFriendSign(String friendSign) {
		this.friendSign = friendSign;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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
