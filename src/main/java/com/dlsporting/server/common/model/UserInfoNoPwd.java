package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserInfoNoPwd implements Serializable {
	private cmark.ZZ_UserInfoNoPwd__actionStatus actionStatus;
	private int groupUserType;
	private cmark.ZZ_UserInfoNoPwd__latitude latitude;
	private cmark.ZZ_UserInfoNoPwd__longitude longitude;
	private cmark.ZZ_UserInfoNoPwd__nickName nickName;
	private cmark.ZZ_UserInfoNoPwd__picName picName;
	private cmark.ZZ_UserInfoNoPwd__picPath picPath;
	private cmark.ZZ_UserInfoNoPwd__sex sex;
	private int userId;
	private cmark.ZZ_UserInfoNoPwd__usrSign usrSign;
	public cmark.ZZ_UserInfoNoPwd__remark remark;

	public cmark.ZZ_UserInfoNoPwd__actionStatus getActionStatus() {
		return actionStatus;
	}

	public int getGroupUserType() {
		return groupUserType;
	}

	public void setGroupUserType(int groupUserType) {
		this.groupUserType = groupUserType;
	}

	public cmark.ZZ_UserInfoNoPwd__latitude getLatitude() {
		return latitude;
	}

	public cmark.ZZ_UserInfoNoPwd__longitude getLongitude() {
		return longitude;
	}

	public cmark.ZZ_UserInfoNoPwd__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_UserInfoNoPwd__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_UserInfoNoPwd__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_UserInfoNoPwd__sex getSex() {
		return sex;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public cmark.ZZ_UserInfoNoPwd__usrSign getUsrSign() {
		return usrSign;
	}
}
