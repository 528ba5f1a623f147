/*
 * Same nullable age and Short rating as UserFriendSport, but it inherits usrSign and userName from
 * UserNameSignBase rather than declaring them.
 */
package com.dlsporting.server.common.model;

public class UserFriendSport1 extends UserNameSignBase {
	private Integer age;
	private Short userRating;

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
}
