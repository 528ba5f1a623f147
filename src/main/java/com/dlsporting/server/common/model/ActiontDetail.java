package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActiontDetail implements Serializable {
	private cmark.ZZ_ActiontDetail__actionId actionId;
	private cmark.ZZ_ActiontDetail__actionName actionName;
	private cmark.ZZ_ActiontDetail__actionOrganer actionOrganer;
	private cmark.ZZ_ActiontDetail__actionStatus actionStatus;
	private cmark.ZZ_ActiontDetail__actionSubject actionSubject;
	private cmark.ZZ_ActiontDetail__actionType actionType;
	private cmark.ZZ_ActiontDetail__comments comments;
	private cmark.ZZ_ActiontDetail__contactPhone contactPhone;
	private cmark.ZZ_ActiontDetail__endAddress endAddress;
	private cmark.ZZ_ActiontDetail__endLatitude endLatitude;
	private cmark.ZZ_ActiontDetail__endLongitude endLongitude;
	private cmark.ZZ_ActiontDetail__endTime endTime;
	private cmark.ZZ_ActiontDetail__enterAddress enterAddress;
	private cmark.ZZ_ActiontDetail__enterEndTime enterEndTime;
	private cmark.ZZ_ActiontDetail__enterLatitude enterLatitude;
	private cmark.ZZ_ActiontDetail__enterLongitude enterLongitude;
	private cmark.ZZ_ActiontDetail__gpsPrecision gpsPrecision;
	private cmark.ZZ_ActiontDetail__groupId groupId;
	private cmark.ZZ_ActiontDetail__maxPerson maxPerson;
	private cmark.ZZ_ActiontDetail__minPerson minPerson;
	private cmark.ZZ_ActiontDetail__picName picName;
	private cmark.ZZ_ActiontDetail__picPath picPath;
	private cmark.ZZ_ActiontDetail__recordTime recordTime;
	private cmark.ZZ_ActiontDetail__signPerson signPerson;
	private cmark.ZZ_ActiontDetail__signStartTime signStartTime;
	private cmark.ZZ_ActiontDetail__startAddress startAddress;
	private cmark.ZZ_ActiontDetail__startLatitude startLatitude;
	private cmark.ZZ_ActiontDetail__startLongitude startLongitude;
	private cmark.ZZ_ActiontDetail__startTime startTime;
	private cmark.ZZ_ActiontDetail__startType startType;
	private cmark.ZZ_ActiontDetail__userId userId;

	public cmark.ZZ_ActiontDetail__actionId getActionId() {
		return actionId;
	}

	public cmark.ZZ_ActiontDetail__actionName getActionName() {
		return actionName;
	}

	public cmark.ZZ_ActiontDetail__actionOrganer getActionOrganer() {
		return actionOrganer;
	}

	public cmark.ZZ_ActiontDetail__actionStatus getActionStatus() {
		return actionStatus;
	}

	public cmark.ZZ_ActiontDetail__actionSubject getActionSubject() {
		return actionSubject;
	}

	public cmark.ZZ_ActiontDetail__actionType getActionType() {
		return actionType;
	}

	public cmark.ZZ_ActiontDetail__comments getComments() {
		return comments;
	}

	public cmark.ZZ_ActiontDetail__contactPhone getContactPhone() {
		return contactPhone;
	}

	public cmark.ZZ_ActiontDetail__endAddress getEndAddress() {
		return endAddress;
	}

	public cmark.ZZ_ActiontDetail__endLatitude getEndLatitude() {
		return endLatitude;
	}

	public cmark.ZZ_ActiontDetail__endLongitude getEndLongitude() {
		return endLongitude;
	}

	public cmark.ZZ_ActiontDetail__endTime getEndTime() {
		return endTime;
	}

	public cmark.ZZ_ActiontDetail__enterAddress getEnterAddress() {
		return enterAddress;
	}

	public cmark.ZZ_ActiontDetail__enterEndTime getEnterEndTime() {
		return enterEndTime;
	}

	public cmark.ZZ_ActiontDetail__enterLatitude getEnterLatitude() {
		return enterLatitude;
	}

	public cmark.ZZ_ActiontDetail__enterLongitude getEnterLongitude() {
		return enterLongitude;
	}

	public cmark.ZZ_ActiontDetail__gpsPrecision getGpsPrecision() {
		return gpsPrecision;
	}

	public cmark.ZZ_ActiontDetail__groupId getGroupId() {
		return groupId;
	}

	public cmark.ZZ_ActiontDetail__maxPerson getMaxPerson() {
		return maxPerson;
	}

	public cmark.ZZ_ActiontDetail__minPerson getMinPerson() {
		return minPerson;
	}

	public cmark.ZZ_ActiontDetail__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_ActiontDetail__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_ActiontDetail__recordTime getRecordTime() {
		return recordTime;
	}

	public cmark.ZZ_ActiontDetail__signPerson getSignPerson() {
		return signPerson;
	}

	public cmark.ZZ_ActiontDetail__signStartTime getSignStartTime() {
		return signStartTime;
	}

	public cmark.ZZ_ActiontDetail__startAddress getStartAddress() {
		return startAddress;
	}

	public cmark.ZZ_ActiontDetail__startLatitude getStartLatitude() {
		return startLatitude;
	}

	public cmark.ZZ_ActiontDetail__startLongitude getStartLongitude() {
		return startLongitude;
	}

	public cmark.ZZ_ActiontDetail__startTime getStartTime() {
		return startTime;
	}

	public cmark.ZZ_ActiontDetail__startType getStartType() {
		return startType;
	}

	public cmark.ZZ_ActiontDetail__userId getUserId() {
		return userId;
	}
}
