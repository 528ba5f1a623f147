/*
 * Extends GroupBase with dates, owner and creator ids, size limits and several type and status
 * codes, so one bean carries both the shared group fields and these extra ones. It is Serializable
 * only through GroupBase and declares no serialVersionUID, so Java derives one from the class
 * shape, and adding or renaming a field changes it. Every member is a plain field with a getter
 * and setter, and none checks or converts its value.
 */
package com.dlsporting.server.app.dto.usergroup;

import com.dlsporting.server.common.model.GroupBase;
import java.util.Date;

public class GroupInfoDto extends GroupBase {
	/**
	 * Both dates are mutable java.util.Date objects, and the accessors pass the same instance
	 * through, so changing it outside also changes this bean.
	 */
	private Date createDate;
	private int creater;
	private int crowdId;
	private Date dismissDate;
	private int groupOwner;
	private int groupStatus;
	/**
	 * groupType is the only boxed number here, so null can mean unset, while the int fields read 0
	 * when never set.
	 */
	private Integer groupType;
	private boolean isCheck;
	/**
	 * The scope values are Strings, unlike the Double latitude and longitude inherited from
	 * GroupBase, and nothing here parses them.
	 */
	private String latitudeScope;
	private int levels;
	private String longitudeScope;
	private int managerNum;
	private int maxPerson;
	private int openType;
	private int picType;
	private int queenId;
	private String thirdId;

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getCreater() {
		return creater;
	}

	public void setCreater(int creater) {
		this.creater = creater;
	}

	public int getCrowdId() {
		return crowdId;
	}

	public void setCrowdId(int crowdId) {
		this.crowdId = crowdId;
	}

	public Date getDismissDate() {
		return dismissDate;
	}

	public void setDismissDate(Date dismissDate) {
		this.dismissDate = dismissDate;
	}

	public int getGroupOwner() {
		return groupOwner;
	}

	public void setGroupOwner(int groupOwner) {
		this.groupOwner = groupOwner;
	}

	public int getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(int groupStatus) {
		this.groupStatus = groupStatus;
	}

	public Integer getGroupType() {
		return groupType;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	/**
	 * For a boolean, the JavaBeans rules accept the get prefix, so this pair exposes a property
	 * named isCheck.
	 */
	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getLatitudeScope() {
		return latitudeScope;
	}

	public void setLatitudeScope(String latitudeScope) {
		this.latitudeScope = latitudeScope;
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public String getLongitudeScope() {
		return longitudeScope;
	}

	public void setLongitudeScope(String longitudeScope) {
		this.longitudeScope = longitudeScope;
	}

	public int getManagerNum() {
		return managerNum;
	}

	public void setManagerNum(int managerNum) {
		this.managerNum = managerNum;
	}

	public int getMaxPerson() {
		return maxPerson;
	}

	public void setMaxPerson(int maxPerson) {
		this.maxPerson = maxPerson;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public int getPicType() {
		return picType;
	}

	public void setPicType(int picType) {
		this.picType = picType;
	}

	public int getQueenId() {
		return queenId;
	}

	public void setQueenId(int queenId) {
		this.queenId = queenId;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}
}
