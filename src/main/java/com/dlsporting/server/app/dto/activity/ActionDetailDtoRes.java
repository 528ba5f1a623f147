package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class ActionDetailDtoRes implements Serializable {
	private cmark.ZZ_ActionDetailDtoRes__actionAddress actionAddress;
	private cmark.ZZ_ActionDetailDtoRes__actionChkAddressList actionChkAddressList;
	private cmark.ZZ_ActionDetailDtoRes__actionInfo actionInfo;
	private cmark.ZZ_ActionDetailDtoRes__actionShare actionShare;
	private cmark.ZZ_ActionDetailDtoRes__actionUserStatus actionUserStatus;
	private cmark.ZZ_ActionDetailDtoRes__overFlag overFlag;
	private cmark.ZZ_ActionDetailDtoRes__userNickName userNickName;
	public cmark.ZZ_ActionDetailDtoRes__config config;
	public cmark.ZZ_ActionDetailDtoRes__mail mail;
	public cmark.ZZ_ActionDetailDtoRes__passwd passwd;

	public cmark.ZZ_ActionDetailDtoRes__actionAddress getActionAddress() {
		return actionAddress;
	}

	public cmark.ZZ_ActionDetailDtoRes__actionChkAddressList getActionChkAddressList() {
		return actionChkAddressList;
	}

	public cmark.ZZ_ActionDetailDtoRes__actionInfo getActionInfo() {
		return actionInfo;
	}

	public cmark.ZZ_ActionDetailDtoRes__actionShare getActionShare() {
		return actionShare;
	}

	public cmark.ZZ_ActionDetailDtoRes__actionUserStatus getActionUserStatus() {
		return actionUserStatus;
	}

	public cmark.ZZ_ActionDetailDtoRes__overFlag getOverFlag() {
		return overFlag;
	}

	public cmark.ZZ_ActionDetailDtoRes__userNickName getUserNickName() {
		return userNickName;
	}
}
