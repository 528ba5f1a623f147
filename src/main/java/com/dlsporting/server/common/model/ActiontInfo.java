package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActiontInfo implements Serializable {
	private cmark.ZZ_ActiontInfo__actionId actionId;
	private cmark.ZZ_ActiontInfo__actionMode actionMode;
	private cmark.ZZ_ActiontInfo__actionName actionName;
	private cmark.ZZ_ActiontInfo__actionOpen actionOpen;
	private cmark.ZZ_ActiontInfo__actionOrganer actionOrganer;
	private cmark.ZZ_ActiontInfo__actionStatus actionStatus;
	private cmark.ZZ_ActiontInfo__actionSubject actionSubject;
	private cmark.ZZ_ActiontInfo__actionType actionType;
	private cmark.ZZ_ActiontInfo__address address;
	private cmark.ZZ_ActiontInfo__comments comments;
	private cmark.ZZ_ActiontInfo__contactPhone contactPhone;
	private cmark.ZZ_ActiontInfo__dataTag dataTag;
	private cmark.ZZ_ActiontInfo__distance distance;
	private cmark.ZZ_ActiontInfo__duration duration;
	private cmark.ZZ_ActiontInfo__endTime endTime;
	private cmark.ZZ_ActiontInfo__enterStartTime enterStartTime;
	private cmark.ZZ_ActiontInfo__expenses expenses;
	private cmark.ZZ_ActiontInfo__gpsPrecision gpsPrecision;
	private cmark.ZZ_ActiontInfo__groupId groupId;
	private cmark.ZZ_ActiontInfo__levels levels;
	private cmark.ZZ_ActiontInfo__maxPerson maxPerson;
	private cmark.ZZ_ActiontInfo__minPerson minPerson;
	private cmark.ZZ_ActiontInfo__picName picName;
	private cmark.ZZ_ActiontInfo__picPath picPath;
	private cmark.ZZ_ActiontInfo__recordTime recordTime;
	private cmark.ZZ_ActiontInfo__signEndTime signEndTime;
	private cmark.ZZ_ActiontInfo__signPerson signPerson;
	private cmark.ZZ_ActiontInfo__signStartTime signStartTime;
	private cmark.ZZ_ActiontInfo__sportId sportId;
	private cmark.ZZ_ActiontInfo__sportName sportName;
	private cmark.ZZ_ActiontInfo__startTime startTime;
	private cmark.ZZ_ActiontInfo__startType startType;
	private cmark.ZZ_ActiontInfo__url url;
	private cmark.ZZ_ActiontInfo__userId userId;
	private cmark.ZZ_ActiontInfo__winType winType;
	public cmark.ZZ_ActiontInfo__entryFee entryFee;
	public cmark.ZZ_ActiontInfo__passwd passwd;
	public cmark.ZZ_ActiontInfo__refundType refundType;

	public cmark.ZZ_ActiontInfo__actionId getActionId() {
		return actionId;
	}

	public cmark.ZZ_ActiontInfo__actionMode getActionMode() {
		return actionMode;
	}

	public cmark.ZZ_ActiontInfo__actionName getActionName() {
		return actionName;
	}

	public cmark.ZZ_ActiontInfo__actionOpen getActionOpen() {
		return actionOpen;
	}

	public cmark.ZZ_ActiontInfo__actionOrganer getActionOrganer() {
		return actionOrganer;
	}

	public cmark.ZZ_ActiontInfo__actionStatus getActionStatus() {
		return actionStatus;
	}

	public cmark.ZZ_ActiontInfo__actionSubject getActionSubject() {
		return actionSubject;
	}

	public cmark.ZZ_ActiontInfo__actionType getActionType() {
		return actionType;
	}

	public cmark.ZZ_ActiontInfo__address getAddress() {
		return address;
	}

	public cmark.ZZ_ActiontInfo__comments getComments() {
		return comments;
	}

	public cmark.ZZ_ActiontInfo__contactPhone getContactPhone() {
		return contactPhone;
	}

	public cmark.ZZ_ActiontInfo__dataTag getDataTag() {
		return dataTag;
	}

	public cmark.ZZ_ActiontInfo__distance getDistance() {
		return distance;
	}

	public cmark.ZZ_ActiontInfo__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_ActiontInfo__endTime getEndTime() {
		return endTime;
	}

	public cmark.ZZ_ActiontInfo__enterStartTime getEnterStartTime() {
		return enterStartTime;
	}

	public cmark.ZZ_ActiontInfo__expenses getExpenses() {
		return expenses;
	}

	public cmark.ZZ_ActiontInfo__gpsPrecision getGpsPrecision() {
		return gpsPrecision;
	}

	public cmark.ZZ_ActiontInfo__groupId getGroupId() {
		return groupId;
	}

	public cmark.ZZ_ActiontInfo__levels getLevels() {
		return levels;
	}

	public cmark.ZZ_ActiontInfo__maxPerson getMaxPerson() {
		return maxPerson;
	}

	public cmark.ZZ_ActiontInfo__minPerson getMinPerson() {
		return minPerson;
	}

	public cmark.ZZ_ActiontInfo__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_ActiontInfo__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_ActiontInfo__recordTime getRecordTime() {
		return recordTime;
	}

	public cmark.ZZ_ActiontInfo__signEndTime getSignEndTime() {
		return signEndTime;
	}

	public cmark.ZZ_ActiontInfo__signPerson getSignPerson() {
		return signPerson;
	}

	public cmark.ZZ_ActiontInfo__signStartTime getSignStartTime() {
		return signStartTime;
	}

	public cmark.ZZ_ActiontInfo__sportId getSportId() {
		return sportId;
	}

	public cmark.ZZ_ActiontInfo__sportName getSportName() {
		return sportName;
	}

	public cmark.ZZ_ActiontInfo__startTime getStartTime() {
		return startTime;
	}

	public cmark.ZZ_ActiontInfo__startType getStartType() {
		return startType;
	}

	public cmark.ZZ_ActiontInfo__url getUrl() {
		return url;
	}

	public cmark.ZZ_ActiontInfo__userId getUserId() {
		return userId;
	}

	public cmark.ZZ_ActiontInfo__winType getWinType() {
		return winType;
	}
}
