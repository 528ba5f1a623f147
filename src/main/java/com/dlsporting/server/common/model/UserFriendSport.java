package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserFriendSport implements Serializable {
	private cmark.ZZ_UserFriendSport__age age;
	private cmark.ZZ_UserFriendSport__nickName nickName;
	private cmark.ZZ_UserFriendSport__picName picName;
	private cmark.ZZ_UserFriendSport__picPath picPath;
	private cmark.ZZ_UserFriendSport__sex sex;
	private cmark.ZZ_UserFriendSport__userId userId;
	private cmark.ZZ_UserFriendSport__userRating userRating;
	private cmark.ZZ_UserFriendSport__usrSign usrSign;

	public cmark.ZZ_UserFriendSport__age getAge() {
		return age;
	}

	public cmark.ZZ_UserFriendSport__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_UserFriendSport__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_UserFriendSport__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_UserFriendSport__sex getSex() {
		return sex;
	}

	public cmark.ZZ_UserFriendSport__userId getUserId() {
		return userId;
	}

	public cmark.ZZ_UserFriendSport__userRating getUserRating() {
		return userRating;
	}

	public cmark.ZZ_UserFriendSport__usrSign getUsrSign() {
		return usrSign;
	}
}
