package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class UserSignDto implements Serializable {
	private cmark.ZZ_UserSignDto__actionStatus actionStatus;
	private cmark.ZZ_UserSignDto__latitude latitude;
	private cmark.ZZ_UserSignDto__longitude longitude;
	private cmark.ZZ_UserSignDto__sex sex;
	private cmark.ZZ_UserSignDto__signNickName signNickName;
	private cmark.ZZ_UserSignDto__signPicName signPicName;
	private cmark.ZZ_UserSignDto__signPicPath signPicPath;
	private cmark.ZZ_UserSignDto__signUserId signUserId;
	private cmark.ZZ_UserSignDto__signUserName signUserName;

	public cmark.ZZ_UserSignDto__actionStatus getActionStatus() {
		return actionStatus;
	}

	public cmark.ZZ_UserSignDto__latitude getLatitude() {
		return latitude;
	}

	public cmark.ZZ_UserSignDto__longitude getLongitude() {
		return longitude;
	}

	public cmark.ZZ_UserSignDto__sex getSex() {
		return sex;
	}

	public cmark.ZZ_UserSignDto__signNickName getSignNickName() {
		return signNickName;
	}

	public cmark.ZZ_UserSignDto__signPicName getSignPicName() {
		return signPicName;
	}

	public cmark.ZZ_UserSignDto__signPicPath getSignPicPath() {
		return signPicPath;
	}

	public cmark.ZZ_UserSignDto__signUserId getSignUserId() {
		return signUserId;
	}

	public cmark.ZZ_UserSignDto__signUserName getSignUserName() {
		return signUserName;
	}
}
