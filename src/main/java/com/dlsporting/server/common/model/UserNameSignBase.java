/*
 * Shared parent of UserFriendOnline, UserFriendRelalation, UserFriendSport1 and UserInfo; both
 * fields are plain strings that stay null until set.
 */
package com.dlsporting.server.common.model;

// UserBase plus the user name and signature.
public class UserNameSignBase extends UserBase {
	private String userName;
	private String usrSign;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUsrSign() {
		return usrSign;
	}

	public void setUsrSign(String usrSign) {
		this.usrSign = usrSign;
	}
}
