package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActionChkAddress;
import java.io.Serializable;
import java.util.List;

public class HdInfoDetailDto implements Serializable {
	private int actionId;
	private String actionName;
	private int actionOpen;
	private int actionStatus;
	private int actionSubject;
	private int actionType;
	private List<ActionChkAddress> chkAddress;
	private String comments;
	private int distance;
	private int duration;
	private String endAddress;
	private double endLatitude;
	private double endLongitude;
	private String endTime;
	private String enterAddress;
	private double enterLatitude;
	private double enterLongitude;
	private String fileName;
	private String filePath;
	private int gpsPrecision;
	private int groupId;
	private int maxPerson;
	private int minPerson;
	private String nickName;
	private int overFlag;
	private String picName;
	private String picPath;
	private String recordTime;
	private String shareAddress;
	private String signEndTime;
	private int signPerson;
	private String signStartTime;
	private String sportName;
	private String startAddress;
	private double startLatitude;
	private double startLongitude;
	private String startTime;
	private int userId;
	private String userName;
	public int expenses;
	public int difficulty;
	public String endAdvertimgUrl;
	public String endSignValue;
	public String enterAdvertimgUrl;
	public String enterSignValue;
	public String entryFee;
	public String joinPwd;
	public String passwd;
	public String refundType;
	public int sportId;
	public String startAdvertimgUrl;
	public String startSignValue;
	private int actionMode;
	private String address;
	private String dataTag;
	private String enterStartTime;
	private int levels;
	private double startLongitudeScope;
	private int winType;

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public int getActionOpen() {
		return actionOpen;
	}

	public void setActionOpen(int actionOpen) {
		this.actionOpen = actionOpen;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	public int getActionSubject() {
		return actionSubject;
	}

	public void setActionSubject(int actionSubject) {
		this.actionSubject = actionSubject;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public List<ActionChkAddress> getChkAddress() {
		return chkAddress;
	}

	public void setChkAddress(List<ActionChkAddress> chkAddress) {
		this.chkAddress = chkAddress;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEnterAddress() {
		return enterAddress;
	}

	public void setEnterAddress(String enterAddress) {
		this.enterAddress = enterAddress;
	}

	public double getEnterLatitude() {
		return enterLatitude;
	}

	public void setEnterLatitude(double enterLatitude) {
		this.enterLatitude = enterLatitude;
	}

	public double getEnterLongitude() {
		return enterLongitude;
	}

	public void setEnterLongitude(double enterLongitude) {
		this.enterLongitude = enterLongitude;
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

	public int getGpsPrecision() {
		return gpsPrecision;
	}

	public void setGpsPrecision(int gpsPrecision) {
		this.gpsPrecision = gpsPrecision;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getMaxPerson() {
		return maxPerson;
	}

	public void setMaxPerson(int maxPerson) {
		this.maxPerson = maxPerson;
	}

	public int getMinPerson() {
		return minPerson;
	}

	public void setMinPerson(int minPerson) {
		this.minPerson = minPerson;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getOverFlag() {
		return overFlag;
	}

	public void setOverFlag(int overFlag) {
		this.overFlag = overFlag;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getShareAddress() {
		return shareAddress;
	}

	public void setShareAddress(String shareAddress) {
		this.shareAddress = shareAddress;
	}

	public String getSignEndTime() {
		return signEndTime;
	}

	public void setSignEndTime(String signEndTime) {
		this.signEndTime = signEndTime;
	}

	public int getSignPerson() {
		return signPerson;
	}

	public void setSignPerson(int signPerson) {
		this.signPerson = signPerson;
	}

	public String getSignStartTime() {
		return signStartTime;
	}

	public void setSignStartTime(String signStartTime) {
		this.signStartTime = signStartTime;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public void setActionMode(int actionMode) {
		this.actionMode = actionMode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDataTag(String dataTag) {
		this.dataTag = dataTag;
	}

	public void setEnterStartTime(String enterStartTime) {
		this.enterStartTime = enterStartTime;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public void setStartLongitudeScope(double startLongitudeScope) {
		this.startLongitudeScope = startLongitudeScope;
	}

	public void setWinType(int winType) {
		this.winType = winType;
	}
}
