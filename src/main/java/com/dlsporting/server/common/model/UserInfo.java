package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private int brithDay;
	private int brithMon;
	private int brithYear;
	private int integralNum;
	private int micoinNum;
	private String nickName;
	private String picName;
	private String picPath;
	private String sex;
	private int userId;
	private String userName;
	private int userRating;
	private String usrSign;
	public String remark;
	public String userDisplayId;
	private String dateFlag;
	public String unionId;
	private String pwd;
	private String userType;

	public int getBrithDay() {
		return brithDay;
	}

	public void setBrithDay(int brithDay) {
		this.brithDay = brithDay;
	}

	public int getBrithMon() {
		return brithMon;
	}

	public void setBrithMon(int brithMon) {
		this.brithMon = brithMon;
	}

	public int getBrithYear() {
		return brithYear;
	}

	public void setBrithYear(int brithYear) {
		this.brithYear = brithYear;
	}

	public int getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(int integralNum) {
		this.integralNum = integralNum;
	}

	public int getMicoinNum() {
		return micoinNum;
	}

	public void setMicoinNum(int micoinNum) {
		this.micoinNum = micoinNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public int getUserRating() {
		return userRating;
	}

	public void setUserRating(int userRating) {
		this.userRating = userRating;
	}

	public String getUsrSign() {
		return usrSign;
	}

	public void setUsrSign(String usrSign) {
		this.usrSign = usrSign;
	}

	public String getDateFlag() {
		return dateFlag;
	}

	public void setDateFlag(String dateFlag) {
		this.dateFlag = dateFlag;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
