package com.dlsporting.server.app.dto.usergroup;

import java.io.Serializable;

public class GroupInfoDto implements Serializable {
	private cmark.ZZ_GroupInfoDto__comments comments;
	private cmark.ZZ_GroupInfoDto__createDate createDate;
	private cmark.ZZ_GroupInfoDto__creater creater;
	private cmark.ZZ_GroupInfoDto__crowdId crowdId;
	private cmark.ZZ_GroupInfoDto__curPerson curPerson;
	private cmark.ZZ_GroupInfoDto__dismissDate dismissDate;
	private cmark.ZZ_GroupInfoDto__groupAddress groupAddress;
	private cmark.ZZ_GroupInfoDto__groupId groupId;
	private cmark.ZZ_GroupInfoDto__groupName groupName;
	private cmark.ZZ_GroupInfoDto__groupOwner groupOwner;
	private cmark.ZZ_GroupInfoDto__groupStatus groupStatus;
	private cmark.ZZ_GroupInfoDto__groupType groupType;
	private boolean isCheck;
	private cmark.ZZ_GroupInfoDto__lables lables;
	private cmark.ZZ_GroupInfoDto__latitude latitude;
	private cmark.ZZ_GroupInfoDto__latitudeScope latitudeScope;
	private cmark.ZZ_GroupInfoDto__levels levels;
	private cmark.ZZ_GroupInfoDto__longitude longitude;
	private cmark.ZZ_GroupInfoDto__longitudeScope longitudeScope;
	private cmark.ZZ_GroupInfoDto__managerNum managerNum;
	private cmark.ZZ_GroupInfoDto__maxPerson maxPerson;
	private cmark.ZZ_GroupInfoDto__openType openType;
	private cmark.ZZ_GroupInfoDto__picName picName;
	private cmark.ZZ_GroupInfoDto__picPath picPath;
	private cmark.ZZ_GroupInfoDto__picType picType;
	private cmark.ZZ_GroupInfoDto__queenId queenId;
	private cmark.ZZ_GroupInfoDto__thirdId thirdId;
	private cmark.ZZ_GroupInfoDto__validateType validateType;
	private cmark.ZZ_GroupInfoDto__zonecode zonecode;

	public cmark.ZZ_GroupInfoDto__comments getComments() {
		return comments;
	}

	public cmark.ZZ_GroupInfoDto__createDate getCreateDate() {
		return createDate;
	}

	public cmark.ZZ_GroupInfoDto__creater getCreater() {
		return creater;
	}

	public cmark.ZZ_GroupInfoDto__crowdId getCrowdId() {
		return crowdId;
	}

	public cmark.ZZ_GroupInfoDto__curPerson getCurPerson() {
		return curPerson;
	}

	public cmark.ZZ_GroupInfoDto__dismissDate getDismissDate() {
		return dismissDate;
	}

	public cmark.ZZ_GroupInfoDto__groupAddress getGroupAddress() {
		return groupAddress;
	}

	public cmark.ZZ_GroupInfoDto__groupId getGroupId() {
		return groupId;
	}

	public cmark.ZZ_GroupInfoDto__groupName getGroupName() {
		return groupName;
	}

	public cmark.ZZ_GroupInfoDto__groupOwner getGroupOwner() {
		return groupOwner;
	}

	public cmark.ZZ_GroupInfoDto__groupStatus getGroupStatus() {
		return groupStatus;
	}

	public cmark.ZZ_GroupInfoDto__groupType getGroupType() {
		return groupType;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public cmark.ZZ_GroupInfoDto__lables getLables() {
		return lables;
	}

	public cmark.ZZ_GroupInfoDto__latitude getLatitude() {
		return latitude;
	}

	public cmark.ZZ_GroupInfoDto__latitudeScope getLatitudeScope() {
		return latitudeScope;
	}

	public cmark.ZZ_GroupInfoDto__levels getLevels() {
		return levels;
	}

	public cmark.ZZ_GroupInfoDto__longitude getLongitude() {
		return longitude;
	}

	public cmark.ZZ_GroupInfoDto__longitudeScope getLongitudeScope() {
		return longitudeScope;
	}

	public cmark.ZZ_GroupInfoDto__managerNum getManagerNum() {
		return managerNum;
	}

	public cmark.ZZ_GroupInfoDto__maxPerson getMaxPerson() {
		return maxPerson;
	}

	public cmark.ZZ_GroupInfoDto__openType getOpenType() {
		return openType;
	}

	public cmark.ZZ_GroupInfoDto__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_GroupInfoDto__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_GroupInfoDto__picType getPicType() {
		return picType;
	}

	public cmark.ZZ_GroupInfoDto__queenId getQueenId() {
		return queenId;
	}

	public cmark.ZZ_GroupInfoDto__thirdId getThirdId() {
		return thirdId;
	}

	public cmark.ZZ_GroupInfoDto__validateType getValidateType() {
		return validateType;
	}

	public cmark.ZZ_GroupInfoDto__zonecode getZonecode() {
		return zonecode;
	}
}
