package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private cmark.ZZ_UserInfo__brithDay brithDay;
	private cmark.ZZ_UserInfo__brithMon brithMon;
	private cmark.ZZ_UserInfo__brithYear brithYear;
	private cmark.ZZ_UserInfo__integralNum integralNum;
	private cmark.ZZ_UserInfo__micoinNum micoinNum;
	private cmark.ZZ_UserInfo__nickName nickName;
	private cmark.ZZ_UserInfo__picName picName;
	private cmark.ZZ_UserInfo__picPath picPath;
	private cmark.ZZ_UserInfo__sex sex;
	private cmark.ZZ_UserInfo__userId userId;
	private cmark.ZZ_UserInfo__userName userName;
	private cmark.ZZ_UserInfo__userRating userRating;
	private cmark.ZZ_UserInfo__usrSign usrSign;
	public cmark.ZZ_UserInfo__remark remark;
	public cmark.ZZ_UserInfo__userDisplayId userDisplayId;

	public cmark.ZZ_UserInfo__brithDay getBrithDay() {
		return brithDay;
	}

	public cmark.ZZ_UserInfo__brithMon getBrithMon() {
		return brithMon;
	}

	public cmark.ZZ_UserInfo__brithYear getBrithYear() {
		return brithYear;
	}

	public cmark.ZZ_UserInfo__integralNum getIntegralNum() {
		return integralNum;
	}

	public cmark.ZZ_UserInfo__micoinNum getMicoinNum() {
		return micoinNum;
	}

	public cmark.ZZ_UserInfo__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_UserInfo__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_UserInfo__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_UserInfo__sex getSex() {
		return sex;
	}

	public cmark.ZZ_UserInfo__userId getUserId() {
		return userId;
	}

	public cmark.ZZ_UserInfo__userName getUserName() {
		return userName;
	}

	public cmark.ZZ_UserInfo__userRating getUserRating() {
		return userRating;
	}

	public cmark.ZZ_UserInfo__usrSign getUsrSign() {
		return usrSign;
	}
}
