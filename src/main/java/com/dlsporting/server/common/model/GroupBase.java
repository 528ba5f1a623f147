/*
 * Holds the group fields its subclasses share: id, name, address, comments, member count, labels,
 * coordinates, picture name and path, validate type and zone code. Each member is a plain field
 * with a getter and setter. GroupInfoDto builds its extra fields on top, so a rename here changes
 * that class's bean properties too.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.List;

// Fields both group-shaped reply beans hold (GroupInfo, GroupInfoDto).
public class GroupBase implements Serializable {
	private String comments;
	/**
	 * curPerson is only stored; nothing here compares it with any maximum.
	 */
	private int curPerson;
	private String groupAddress;
	private int groupId;
	private String groupName;
	/**
	 * The labels here are GroupLableName objects; the list is stored and returned as the same
	 * reference and is never copied.
	 */
	private List<GroupLableName> lables;
	/**
	 * latitude, longitude and validateType are boxed and may be null, unlike curPerson and
	 * groupId, which read 0 when unset.
	 */
	private Double latitude;
	private Double longitude;
	private String picName;
	private String picPath;
	private Integer validateType;
	private String zonecode;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getCurPerson() {
		return curPerson;
	}

	public void setCurPerson(int curPerson) {
		this.curPerson = curPerson;
	}

	public String getGroupAddress() {
		return groupAddress;
	}

	public void setGroupAddress(String groupAddress) {
		this.groupAddress = groupAddress;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<GroupLableName> getLables() {
		return lables;
	}

	public void setLables(List<GroupLableName> lables) {
		this.lables = lables;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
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

	public Integer getValidateType() {
		return validateType;
	}

	public void setValidateType(Integer validateType) {
		this.validateType = validateType;
	}

	public String getZonecode() {
		return zonecode;
	}

	public void setZonecode(String zonecode) {
		this.zonecode = zonecode;
	}
}
