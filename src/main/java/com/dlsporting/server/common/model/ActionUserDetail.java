package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionUserDetail implements Serializable {
	private cmark.ZZ_ActionUserDetail__chknum chknum;
	private cmark.ZZ_ActionUserDetail__duration duration;
	private cmark.ZZ_ActionUserDetail__latitude latitude;
	private cmark.ZZ_ActionUserDetail__longitude longitude;
	private cmark.ZZ_ActionUserDetail__nickName nickName;
	private cmark.ZZ_ActionUserDetail__picName picName;
	private cmark.ZZ_ActionUserDetail__picPath picPath;
	private cmark.ZZ_ActionUserDetail__sduration sduration;
	private cmark.ZZ_ActionUserDetail__sex sex;
	private cmark.ZZ_ActionUserDetail__sortId sortId;
	private cmark.ZZ_ActionUserDetail__totalKm totalKm;
	private cmark.ZZ_ActionUserDetail__userId userId;
	private cmark.ZZ_ActionUserDetail__userName userName;

	public cmark.ZZ_ActionUserDetail__chknum getChknum() {
		return chknum;
	}

	public cmark.ZZ_ActionUserDetail__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_ActionUserDetail__latitude getLatitude() {
		return latitude;
	}

	public cmark.ZZ_ActionUserDetail__longitude getLongitude() {
		return longitude;
	}

	public cmark.ZZ_ActionUserDetail__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_ActionUserDetail__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_ActionUserDetail__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_ActionUserDetail__sduration getSduration() {
		return sduration;
	}

	public cmark.ZZ_ActionUserDetail__sex getSex() {
		return sex;
	}

	public cmark.ZZ_ActionUserDetail__sortId getSortId() {
		return sortId;
	}

	public cmark.ZZ_ActionUserDetail__totalKm getTotalKm() {
		return totalKm;
	}

	public cmark.ZZ_ActionUserDetail__userId getUserId() {
		return userId;
	}

	public cmark.ZZ_ActionUserDetail__userName getUserName() {
		return userName;
	}
}
