/*
 * Friend relation extending UserNameSignBase with friendId, a friendSign string, a nullable Short
 * rating and a public userDisplayId field that has no accessors.
 */
package com.dlsporting.server.common.model;

public class UserFriendRelalation extends UserNameSignBase {
	private int friendId;
	private String friendSign;
	private Short userRating;
	public String userDisplayId;

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public String getFriendSign() {
		return friendSign;
	}

	public void setFriendSign(String friendSign) {
		this.friendSign = friendSign;
	}

	public Short getUserRating() {
		return userRating;
	}

	public void setUserRating(Short userRating) {
		this.userRating = userRating;
	}
}
