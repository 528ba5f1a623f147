/*
 * Extends UserBase directly and declares usrSign itself, adding a nullable age and a Short rating;
 * UserFriendSport1 gets the signature through UserNameSignBase instead.
 */
package com.dlsporting.server.common.model;

public class UserFriendSport extends UserBase {
	private Integer age;
	private Short userRating;
	private String usrSign;

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Short getUserRating() {
		return userRating;
	}

	public void setUserRating(Short userRating) {
		this.userRating = userRating;
	}

	public String getUsrSign() {
		return usrSign;
	}

	public void setUsrSign(String usrSign) {
		this.usrSign = usrSign;
	}
}
