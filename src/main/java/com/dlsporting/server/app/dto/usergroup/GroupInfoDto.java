package com.dlsporting.server.app.dto.usergroup;

import com.dlsporting.server.common.model.GroupLableName;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GroupInfoDto implements Serializable {
	private String comments;
	private Date createDate;
	private int creater;
	private int crowdId;
	private int curPerson;
	private Date dismissDate;
	private String groupAddress;
	private int groupId;
	private String groupName;
	private int groupOwner;
	private int groupStatus;
	private Integer groupType;
	private boolean isCheck;
	private List<GroupLableName> lables;
	private Double latitude;
	private String latitudeScope;
	private int levels;
	private Double longitude;
	private String longitudeScope;
	private int managerNum;
	private int maxPerson;
	private int openType;
	private String picName;
	private String picPath;
	private int picType;
	private int queenId;
	private String thirdId;
	private Integer validateType;
	private String zonecode;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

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

	public int getCurPerson() {
		return curPerson;
	}

	public void setCurPerson(int curPerson) {
		this.curPerson = curPerson;
	}

	public Date getDismissDate() {
		return dismissDate;
	}

	public void setDismissDate(Date dismissDate) {
		this.dismissDate = dismissDate;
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

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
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

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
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
