package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserFriendRelalation implements Serializable {
	private cmark.ZZ_UserFriendRelalation__friendId friendId;
	private cmark.ZZ_UserFriendRelalation__friendSign friendSign;
	private cmark.ZZ_UserFriendRelalation__nickName nickName;
	private cmark.ZZ_UserFriendRelalation__picName picName;
	private cmark.ZZ_UserFriendRelalation__picPath picPath;
	private cmark.ZZ_UserFriendRelalation__sex sex;
	private cmark.ZZ_UserFriendRelalation__userId userId;
	private cmark.ZZ_UserFriendRelalation__userName userName;
	private cmark.ZZ_UserFriendRelalation__userRating userRating;
	private cmark.ZZ_UserFriendRelalation__usrSign usrSign;
	public cmark.ZZ_UserFriendRelalation__userDisplayId userDisplayId;

	public cmark.ZZ_UserFriendRelalation__friendId getFriendId() {
		return friendId;
	}

	public cmark.ZZ_UserFriendRelalation__friendSign getFriendSign() {
		return friendSign;
	}

	public cmark.ZZ_UserFriendRelalation__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_UserFriendRelalation__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_UserFriendRelalation__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_UserFriendRelalation__sex getSex() {
		return sex;
	}

	public cmark.ZZ_UserFriendRelalation__userId getUserId() {
		return userId;
	}

	public cmark.ZZ_UserFriendRelalation__userName getUserName() {
		return userName;
	}

	public cmark.ZZ_UserFriendRelalation__userRating getUserRating() {
		return userRating;
	}

	public cmark.ZZ_UserFriendRelalation__usrSign getUsrSign() {
		return usrSign;
	}
}
