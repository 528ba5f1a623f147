package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserFriendSport1 implements Serializable {
	private cmark.ZZ_UserFriendSport1__age age;
	private cmark.ZZ_UserFriendSport1__nickName nickName;
	private cmark.ZZ_UserFriendSport1__picName picName;
	private cmark.ZZ_UserFriendSport1__picPath picPath;
	private cmark.ZZ_UserFriendSport1__sex sex;
	private cmark.ZZ_UserFriendSport1__userId userId;
	private cmark.ZZ_UserFriendSport1__userName userName;
	private cmark.ZZ_UserFriendSport1__userRating userRating;
	private cmark.ZZ_UserFriendSport1__usrSign usrSign;

	public cmark.ZZ_UserFriendSport1__age getAge() {
		return age;
	}

	public cmark.ZZ_UserFriendSport1__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_UserFriendSport1__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_UserFriendSport1__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_UserFriendSport1__sex getSex() {
		return sex;
	}

	public cmark.ZZ_UserFriendSport1__userId getUserId() {
		return userId;
	}

	public cmark.ZZ_UserFriendSport1__userName getUserName() {
		return userName;
	}

	public cmark.ZZ_UserFriendSport1__userRating getUserRating() {
		return userRating;
	}

	public cmark.ZZ_UserFriendSport1__usrSign getUsrSign() {
		return usrSign;
	}
}
