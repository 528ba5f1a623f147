/*
 * Gathers what is shown for one friend: the user's info, extended info, a list of sport keys and a
 * sport record. The same UserInfo, UserExInfo and UserSportRecord types also appear in LoginDto
 * and UserSportRecordDtoRes, so changing those models affects all of these replies.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.common.model.UserExInfo;
import com.dlsporting.server.common.model.UserInfo;
import com.dlsporting.server.common.model.UserInterSportKey;
import com.dlsporting.server.common.model.UserSportRecord;
import java.io.Serializable;
import java.util.List;

public class FriendInfoDtoRes implements Serializable {
	private UserExInfo userExInfo;
	private UserInfo userInfo;
	/**
	 * The list is stored and returned as given, with no copy.
	 */
	private List<UserInterSportKey> userSportList;
	private UserSportRecord userSportRecord;

	public UserExInfo getUserExInfo() {
		return userExInfo;
	}

	public void setUserExInfo(UserExInfo userExInfo) {
		this.userExInfo = userExInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<UserInterSportKey> getUserSportList() {
		return userSportList;
	}

	public void setUserSportList(List<UserInterSportKey> userSportList) {
		this.userSportList = userSportList;
	}

	public UserSportRecord getUserSportRecord() {
		return userSportRecord;
	}

	public void setUserSportRecord(UserSportRecord userSportRecord) {
		this.userSportRecord = userSportRecord;
	}
}
