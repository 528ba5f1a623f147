package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActionChkAddress;
import java.io.Serializable;
import java.util.List;

public class HdInfoDetailDto implements Serializable {
	private cmark.ZZ_HdInfoDetailDto__actionId actionId;
	private cmark.ZZ_HdInfoDetailDto__actionName actionName;
	private cmark.ZZ_HdInfoDetailDto__actionOpen actionOpen;
	private cmark.ZZ_HdInfoDetailDto__actionStatus actionStatus;
	private cmark.ZZ_HdInfoDetailDto__actionSubject actionSubject;
	private cmark.ZZ_HdInfoDetailDto__actionType actionType;
	private List<ActionChkAddress> chkAddress;
	private cmark.ZZ_HdInfoDetailDto__comments comments;
	private cmark.ZZ_HdInfoDetailDto__distance distance;
	private cmark.ZZ_HdInfoDetailDto__duration duration;
	private cmark.ZZ_HdInfoDetailDto__endAddress endAddress;
	private cmark.ZZ_HdInfoDetailDto__endLatitude endLatitude;
	private cmark.ZZ_HdInfoDetailDto__endLongitude endLongitude;
	private cmark.ZZ_HdInfoDetailDto__endTime endTime;
	private cmark.ZZ_HdInfoDetailDto__enterAddress enterAddress;
	private cmark.ZZ_HdInfoDetailDto__enterLatitude enterLatitude;
	private cmark.ZZ_HdInfoDetailDto__enterLongitude enterLongitude;
	private String fileName;
	private String filePath;
	private cmark.ZZ_HdInfoDetailDto__gpsPrecision gpsPrecision;
	private cmark.ZZ_HdInfoDetailDto__groupId groupId;
	private cmark.ZZ_HdInfoDetailDto__maxPerson maxPerson;
	private cmark.ZZ_HdInfoDetailDto__minPerson minPerson;
	private cmark.ZZ_HdInfoDetailDto__nickName nickName;
	private cmark.ZZ_HdInfoDetailDto__overFlag overFlag;
	private cmark.ZZ_HdInfoDetailDto__picName picName;
	private cmark.ZZ_HdInfoDetailDto__picPath picPath;
	private cmark.ZZ_HdInfoDetailDto__recordTime recordTime;
	private cmark.ZZ_HdInfoDetailDto__shareAddress shareAddress;
	private cmark.ZZ_HdInfoDetailDto__signEndTime signEndTime;
	private cmark.ZZ_HdInfoDetailDto__signPerson signPerson;
	private cmark.ZZ_HdInfoDetailDto__signStartTime signStartTime;
	private cmark.ZZ_HdInfoDetailDto__sportName sportName;
	private cmark.ZZ_HdInfoDetailDto__startAddress startAddress;
	private cmark.ZZ_HdInfoDetailDto__startLatitude startLatitude;
	private cmark.ZZ_HdInfoDetailDto__startLongitude startLongitude;
	private cmark.ZZ_HdInfoDetailDto__startTime startTime;
	private cmark.ZZ_HdInfoDetailDto__userId userId;
	private String userName;
	public int expenses;
	public cmark.ZZ_HdInfoDetailDto__difficulty difficulty;
	public cmark.ZZ_HdInfoDetailDto__endAdvertimgUrl endAdvertimgUrl;
	public cmark.ZZ_HdInfoDetailDto__endSignValue endSignValue;
	public cmark.ZZ_HdInfoDetailDto__enterAdvertimgUrl enterAdvertimgUrl;
	public cmark.ZZ_HdInfoDetailDto__enterSignValue enterSignValue;
	public cmark.ZZ_HdInfoDetailDto__entryFee entryFee;
	public cmark.ZZ_HdInfoDetailDto__joinPwd joinPwd;
	public cmark.ZZ_HdInfoDetailDto__passwd passwd;
	public cmark.ZZ_HdInfoDetailDto__refundType refundType;
	public cmark.ZZ_HdInfoDetailDto__sportId sportId;
	public cmark.ZZ_HdInfoDetailDto__startAdvertimgUrl startAdvertimgUrl;
	public cmark.ZZ_HdInfoDetailDto__startSignValue startSignValue;

	public cmark.ZZ_HdInfoDetailDto__actionId getActionId() {
		return actionId;
	}

	public cmark.ZZ_HdInfoDetailDto__actionName getActionName() {
		return actionName;
	}

	public cmark.ZZ_HdInfoDetailDto__actionOpen getActionOpen() {
		return actionOpen;
	}

	public cmark.ZZ_HdInfoDetailDto__actionStatus getActionStatus() {
		return actionStatus;
	}

	public cmark.ZZ_HdInfoDetailDto__actionSubject getActionSubject() {
		return actionSubject;
	}

	public cmark.ZZ_HdInfoDetailDto__actionType getActionType() {
		return actionType;
	}

	public List<ActionChkAddress> getChkAddress() {
		return chkAddress;
	}

	public void setChkAddress(List<ActionChkAddress> chkAddress) {
		this.chkAddress = chkAddress;
	}

	public cmark.ZZ_HdInfoDetailDto__comments getComments() {
		return comments;
	}

	public cmark.ZZ_HdInfoDetailDto__distance getDistance() {
		return distance;
	}

	public cmark.ZZ_HdInfoDetailDto__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_HdInfoDetailDto__endAddress getEndAddress() {
		return endAddress;
	}

	public cmark.ZZ_HdInfoDetailDto__endLatitude getEndLatitude() {
		return endLatitude;
	}

	public cmark.ZZ_HdInfoDetailDto__endLongitude getEndLongitude() {
		return endLongitude;
	}

	public cmark.ZZ_HdInfoDetailDto__endTime getEndTime() {
		return endTime;
	}

	public cmark.ZZ_HdInfoDetailDto__enterAddress getEnterAddress() {
		return enterAddress;
	}

	public cmark.ZZ_HdInfoDetailDto__enterLatitude getEnterLatitude() {
		return enterLatitude;
	}

	public cmark.ZZ_HdInfoDetailDto__enterLongitude getEnterLongitude() {
		return enterLongitude;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public cmark.ZZ_HdInfoDetailDto__gpsPrecision getGpsPrecision() {
		return gpsPrecision;
	}

	public cmark.ZZ_HdInfoDetailDto__groupId getGroupId() {
		return groupId;
	}

	public cmark.ZZ_HdInfoDetailDto__maxPerson getMaxPerson() {
		return maxPerson;
	}

	public cmark.ZZ_HdInfoDetailDto__minPerson getMinPerson() {
		return minPerson;
	}

	public cmark.ZZ_HdInfoDetailDto__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_HdInfoDetailDto__overFlag getOverFlag() {
		return overFlag;
	}

	public cmark.ZZ_HdInfoDetailDto__picName getPicName() {
		return picName;
	}

	public cmark.ZZ_HdInfoDetailDto__picPath getPicPath() {
		return picPath;
	}

	public cmark.ZZ_HdInfoDetailDto__recordTime getRecordTime() {
		return recordTime;
	}

	public cmark.ZZ_HdInfoDetailDto__shareAddress getShareAddress() {
		return shareAddress;
	}

	public cmark.ZZ_HdInfoDetailDto__signEndTime getSignEndTime() {
		return signEndTime;
	}

	public cmark.ZZ_HdInfoDetailDto__signPerson getSignPerson() {
		return signPerson;
	}

	public cmark.ZZ_HdInfoDetailDto__signStartTime getSignStartTime() {
		return signStartTime;
	}

	public cmark.ZZ_HdInfoDetailDto__sportName getSportName() {
		return sportName;
	}

	public cmark.ZZ_HdInfoDetailDto__startAddress getStartAddress() {
		return startAddress;
	}

	public cmark.ZZ_HdInfoDetailDto__startLatitude getStartLatitude() {
		return startLatitude;
	}

	public cmark.ZZ_HdInfoDetailDto__startLongitude getStartLongitude() {
		return startLongitude;
	}

	public cmark.ZZ_HdInfoDetailDto__startTime getStartTime() {
		return startTime;
	}

	public cmark.ZZ_HdInfoDetailDto__userId getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setExpenses(int expenses) {
		this.expenses = expenses;
	}
}
