/*
 * A reply holding two separate lists, one of UserFriendSport and one of UserFriendSport1, each set
 * and read on its own.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.common.model.UserFriendSport;
import com.dlsporting.server.common.model.UserFriendSport1;
import java.io.Serializable;
import java.util.List;

public class UserFriendSportDtoRes implements Serializable {
	/**
	 * Nothing links the two lists: their lengths and order need not match, and either stays null
	 * if it is never set.
	 */
	private List<UserFriendSport> userFriendSport;
	private List<UserFriendSport1> userFriendSport1;

	public List<UserFriendSport> getUserFriendSport() {
		return userFriendSport;
	}

	public void setUserFriendSport(List<UserFriendSport> userFriendSport) {
		this.userFriendSport = userFriendSport;
	}

	public List<UserFriendSport1> getUserFriendSport1() {
		return userFriendSport1;
	}

	public void setUserFriendSport1(List<UserFriendSport1> userFriendSport1) {
		this.userFriendSport1 = userFriendSport1;
	}
}
