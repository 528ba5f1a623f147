package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserFriendOnline implements Serializable {
	private cmark.ZZ_UserFriendOnline__dateFlag dateFlag;
	private cmark.ZZ_UserFriendOnline__friendId friendId;
	private cmark.ZZ_UserFriendOnline__latitude latitude;
	private cmark.ZZ_UserFriendOnline__longitude longitude;
	private cmark.ZZ_UserFriendOnline__nickName nickName;
	private cmark.ZZ_UserFriendOnline__online online;
	private cmark.ZZ_UserFriendOnline__picName picName;
	private cmark.ZZ_UserFriendOnline__picPath picPath;
	private cmark.ZZ_UserFriendOnline__sex sex;
	private cmark.ZZ_UserFriendOnline__userId userId;
	private cmark.ZZ_UserFriendOnline__userName userName;
	private cmark.ZZ_UserFriendOnline__usrSign usrSign;

	public cmark.ZZ_UserFriendOnline__dateFlag getDateFlag() {
		return dateFlag;
	}

	public cmark.ZZ_UserFriendOnline__friendId getFriendId() {
		return friendId;
	}

	public cmark.ZZ_UserFriendOnline__latitude getLatitude() {
		return latitude;
	}

	public cmark.ZZ_UserFriendOnline__longitude getLongitude() {
		return longitude;
	}

	public cmark.ZZ_UserFriendOnline__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_UserFriendOnline__online getOnline() {
		return online;
	}

	public cmark.ZZ_UserFriendOnline__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_UserFriendOnline__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_UserFriendOnline__sex getSex() {
		return sex;
	}

	public cmark.ZZ_UserFriendOnline__userId getUserId() {
		return userId;
	}

	public cmark.ZZ_UserFriendOnline__userName getUserName() {
		return userName;
	}

	public cmark.ZZ_UserFriendOnline__usrSign getUsrSign() {
		return usrSign;
	}
}
