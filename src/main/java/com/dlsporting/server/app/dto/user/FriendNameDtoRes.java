/*
 * Wraps a list of UserInfo records as a serializable reply, stored and returned unchanged.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.common.model.UserInfo;
import java.io.Serializable;
import java.util.List;

public class FriendNameDtoRes implements Serializable {
	private List<UserInfo> userInfoList;

	public List<UserInfo> getUserInfoList() {
		return userInfoList;
	}

	public void setUserInfoList(List<UserInfo> userInfoList) {
		this.userInfoList = userInfoList;
	}
}
