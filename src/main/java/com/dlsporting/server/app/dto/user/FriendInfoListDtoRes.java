/*
 * Wraps the list of friend relations under the name userFrientList, which the getter and setter
 * also use.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.common.model.UserFriendRelalation;
import java.io.Serializable;
import java.util.List;

public class FriendInfoListDtoRes implements Serializable {
	private List<UserFriendRelalation> userFrientList;

	public List<UserFriendRelalation> getUserFrientList() {
		return userFrientList;
	}

	public void setUserFrientList(List<UserFriendRelalation> userFrientList) {
		this.userFrientList = userFrientList;
	}
}
