/*
 * Root of the user beans: UserFriendSport and UserInfoNoPwd extend it directly, and the rest
 * extend it through UserNameSignBase. userId is a primitive and reads 0 until set. sex is a String
 * here, unlike the int sex in SportSortUserFriend.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

// Fields every user-shaped reply bean holds: id, nick name, picture, sex.
public class UserBase implements Serializable {
	private int userId;
	private String nickName;
	private String picName;
	private String picPath;
	private String sex;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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
}
