package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActiontDetail implements Serializable {
	private int actionId;
	private String actionName;
	private String actionOrganer;
	private int actionStatus;
	private int actionSubject;
	private int actionType;
	private String comments;
	private String contactPhone;
	private String endAddress;
	private double endLatitude;
	private double endLongitude;
	private String endTime;
	private String enterAddress;
	private String enterEndTime;
	private double enterLatitude;
	private double enterLongitude;
	private int gpsPrecision;
	private int groupId;
	private int maxPerson;
	private int minPerson;
	private String picName;
	private String picPath;
	private String recordTime;
	private int signPerson;
	private String signStartTime;
	private String startAddress;
	private double startLatitude;
	private double startLongitude;
	private String startTime;
	private int startType;
	private int userId;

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

	public String getActionOrganer() {
		return actionOrganer;
	}

	public void setActionOrganer(String actionOrganer) {
		this.actionOrganer = actionOrganer;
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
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

	public String getEnterEndTime() {
		return enterEndTime;
	}

	public void setEnterEndTime(String enterEndTime) {
		this.enterEndTime = enterEndTime;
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

	public int getStartType() {
		return startType;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
