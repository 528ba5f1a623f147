/*
 * Full user bean extending UserNameSignBase with birth date parts, integral and coin counts,
 * rating, display id, remark, union id, date flag, password and user type.
 */
package com.dlsporting.server.common.model;

public class UserInfo extends UserNameSignBase {
	/**
	 * The birth date is kept as three separate ints that default to 0, so an unset birthday reads
	 * as year 0, month 0, day 0; nothing checks that they form a real date.
	 */
	private int brithDay;
	private int brithMon;
	private int brithYear;
	private int integralNum;
	private int micoinNum;
	/**
	 * userRating is an int here but a Short in the friend beans, so copying it from this class
	 * into those needs a cast.
	 */
	private int userRating;
	public String remark;
	public String userDisplayId;
	/**
	 * dateFlag is a String here but an int in UserFriendOnline.
	 */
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

	public int getUserRating() {
		return userRating;
	}

	public void setUserRating(int userRating) {
		this.userRating = userRating;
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
