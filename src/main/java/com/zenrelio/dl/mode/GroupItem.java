/*
 * Serializable record of a group: its identity and name, join and open types, address with zone
 * code and coordinates, owner and member counts, status, picture, dates and comments. The group's
 * sport interests appear twice, as a raw int array and as a list of GroupInterestItem. Every
 * private field has a plain getter and setter with no checks, so values pass through exactly as
 * given.
 */
package com.zenrelio.dl.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes older serialized copies fail to load.
 */
public class GroupItem implements Serializable {
	/**
	 * Public and separate from groupXQ; nothing here keeps the two in step, so a caller that fills
	 * one must fill the other itself if both are read.
	 */
	public int[] interests;
	private int groupId;
	private String thirdId;
	private String groupName;
	private int validateType;
	private int openType;
	private String groupAddress;
	private String zonecode;
	/**
	 * Coordinates are doubles, whereas the two scope fields below are Strings, so comparing a
	 * position with its scope needs the text parsed first.
	 */
	private double longitude;
	private double latitude;
	private String longitudeScope;
	private String latitudeScope;
	/**
	 * Creation and dismiss dates are kept as raw Strings; no format is enforced and nothing here
	 * parses them.
	 */
	private String createDate;
	private int creater;
	private int groupOwner;
	private int managerNum;
	private int groupType;
	private int levels;
	private int crowdId;
	private int queenId;
	/**
	 * maxPerson and curPerson are independent ints; no setter checks that the current count stays
	 * within the maximum.
	 */
	private int maxPerson;
	private int curPerson;
	private int groupStatus;
	private int picType;
	private String picUrl;
	private String dismissDate;
	private String groupComments;
	private String userId;
	/**
	 * Starts as an empty list, so getGroupXQ returns a non-null list unless setGroupXQ is given
	 * null.
	 */
	private ArrayList<GroupInterestItem> groupXQ = new ArrayList<GroupInterestItem>();
	/**
	 * Distance is text, so sorting groups by it needs parsing; string order would put "10" before
	 * "9".
	 */
	private String distance;
	private int checkTag;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getValidateType() {
		return validateType;
	}

	public void setValidateType(int validateType) {
		this.validateType = validateType;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getGroupAddress() {
		return groupAddress;
	}

	public void setGroupAddress(String groupAddress) {
		this.groupAddress = groupAddress;
	}

	public String getZonecode() {
		return zonecode;
	}

	public void setZonecode(String zonecode) {
		this.zonecode = zonecode;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getLongitudeScope() {
		return longitudeScope;
	}

	public void setLongitudeScope(String longitudeScope) {
		this.longitudeScope = longitudeScope;
	}

	public String getLatitudeScope() {
		return latitudeScope;
	}

	public void setLatitudeScope(String latitudeScope) {
		this.latitudeScope = latitudeScope;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getCreater() {
		return creater;
	}

	public void setCreater(int creater) {
		this.creater = creater;
	}

	public int getGroupOwner() {
		return groupOwner;
	}

	public void setGroupOwner(int groupOwner) {
		this.groupOwner = groupOwner;
	}

	public int getManagerNum() {
		return managerNum;
	}

	public void setManagerNum(int managerNum) {
		this.managerNum = managerNum;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public int getCrowdId() {
		return crowdId;
	}

	public void setCrowdId(int crowdId) {
		this.crowdId = crowdId;
	}

	public int getQueenId() {
		return queenId;
	}

	public void setQueenId(int queenId) {
		this.queenId = queenId;
	}

	public int getMaxPerson() {
		return maxPerson;
	}

	public void setMaxPerson(int maxPerson) {
		this.maxPerson = maxPerson;
	}

	public int getCurPerson() {
		return curPerson;
	}

	public void setCurPerson(int curPerson) {
		this.curPerson = curPerson;
	}

	public int getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(int groupStatus) {
		this.groupStatus = groupStatus;
	}

	public int getPicType() {
		return picType;
	}

	public void setPicType(int picType) {
		this.picType = picType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDismissDate() {
		return dismissDate;
	}

	public void setDismissDate(String dismissDate) {
		this.dismissDate = dismissDate;
	}

	public String getGroupComments() {
		return groupComments;
	}

	public void setGroupComments(String groupComments) {
		this.groupComments = groupComments;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the stored list itself, so adding or removing through the result changes this item.
	 */
	public ArrayList<GroupInterestItem> getGroupXQ() {
		return groupXQ;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * here; null is accepted.
	 */
	public void setGroupXQ(ArrayList<GroupInterestItem> groupXQ) {
		this.groupXQ = groupXQ;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getCheckTag() {
		return checkTag;
	}

	public void setCheckTag(int checkTag) {
		this.checkTag = checkTag;
	}
}
