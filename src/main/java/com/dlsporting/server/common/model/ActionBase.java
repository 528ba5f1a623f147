/*
 * Holds the event fields shared by its subclasses: ids, name, status, subject and type codes,
 * times, head counts, picture name and path, and GPS precision. Every subclass shown inherits
 * these fields and their accessors, so renaming one here changes the bean properties of each
 * subclass. Each member is a plain field with a getter and setter, and nothing validates or
 * converts values.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

// Fields every event-shaped reply bean holds (ActiontInfo, ActiontDetail, HdInfoDetailDto).
public class ActionBase implements Serializable {
	/**
	 * The ids and counts are primitive ints, so a field that was never set reads 0 and cannot be
	 * told apart from a real 0.
	 */
	private int actionId;
	private String actionName;
	private int actionStatus;
	private int actionSubject;
	private int actionType;
	private String comments;
	/**
	 * All times are Strings rather than dates. They are stored exactly as given and never parsed
	 * or compared here, so their format is set by whoever fills the bean.
	 */
	private String endTime;
	private int gpsPrecision;
	private int groupId;
	/**
	 * Nothing here checks that minPerson is at most maxPerson, or that signPerson stays between
	 * them.
	 */
	private int maxPerson;
	private int minPerson;
	private String picName;
	private String picPath;
	private String recordTime;
	private int signPerson;
	private String signStartTime;
	private String startTime;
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

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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
}
