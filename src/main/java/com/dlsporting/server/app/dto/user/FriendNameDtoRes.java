package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class FriendNameDtoRes implements Serializable {
	private cmark.ZZ_FriendNameDtoRes__userInfoList userInfoList;

	public cmark.ZZ_FriendNameDtoRes__userInfoList getUserInfoList() {
		return userInfoList;
	}
}
