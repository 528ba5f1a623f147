package com.dlsporting.server.common.model;

import java.io.Serializable;

public class GroupInfo implements Serializable {
	private cmark.ZZ_GroupInfo__comments comments;
	private cmark.ZZ_GroupInfo__creater creater;
	private cmark.ZZ_GroupInfo__curPerson curPerson;
	private cmark.ZZ_GroupInfo__distance distance;
	private cmark.ZZ_GroupInfo__groupAddress groupAddress;
	private cmark.ZZ_GroupInfo__groupId groupId;
	private cmark.ZZ_GroupInfo__groupName groupName;
	private cmark.ZZ_GroupInfo__groupType groupType;
	private cmark.ZZ_GroupInfo__lables lables;
	private cmark.ZZ_GroupInfo__latitude latitude;
	private cmark.ZZ_GroupInfo__longitude longitude;
	private cmark.ZZ_GroupInfo__picName picName;
	private cmark.ZZ_GroupInfo__picPath picPath;
	private cmark.ZZ_GroupInfo__validateType validateType;
	private cmark.ZZ_GroupInfo__zonecode zonecode;

	public cmark.ZZ_GroupInfo__comments getComments() {
		return comments;
	}

	public cmark.ZZ_GroupInfo__creater getCreater() {
		return creater;
	}

	public cmark.ZZ_GroupInfo__curPerson getCurPerson() {
		return curPerson;
	}

	public cmark.ZZ_GroupInfo__distance getDistance() {
		return distance;
	}

	public cmark.ZZ_GroupInfo__groupAddress getGroupAddress() {
		return groupAddress;
	}

	public cmark.ZZ_GroupInfo__groupId getGroupId() {
		return groupId;
	}

	public cmark.ZZ_GroupInfo__groupName getGroupName() {
		return groupName;
	}

	public cmark.ZZ_GroupInfo__groupType getGroupType() {
		return groupType;
	}

	public cmark.ZZ_GroupInfo__lables getLables() {
		return lables;
	}

	public cmark.ZZ_GroupInfo__latitude getLatitude() {
		return latitude;
	}

	public cmark.ZZ_GroupInfo__longitude getLongitude() {
		return longitude;
	}

	public cmark.ZZ_GroupInfo__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_GroupInfo__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_GroupInfo__validateType getValidateType() {
		return validateType;
	}

	public cmark.ZZ_GroupInfo__zonecode getZonecode() {
		return zonecode;
	}
}
