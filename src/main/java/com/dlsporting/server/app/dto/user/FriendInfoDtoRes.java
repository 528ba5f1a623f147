package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class FriendInfoDtoRes implements Serializable {
	private cmark.ZZ_FriendInfoDtoRes__userExInfo userExInfo;
	private cmark.ZZ_FriendInfoDtoRes__userInfo userInfo;
	private cmark.ZZ_FriendInfoDtoRes__userSportList userSportList;
	private cmark.ZZ_FriendInfoDtoRes__userSportRecord userSportRecord;

	public cmark.ZZ_FriendInfoDtoRes__userExInfo getUserExInfo() {
		return userExInfo;
	}

	public cmark.ZZ_FriendInfoDtoRes__userInfo getUserInfo() {
		return userInfo;
	}

	public cmark.ZZ_FriendInfoDtoRes__userSportList getUserSportList() {
		return userSportList;
	}

	public cmark.ZZ_FriendInfoDtoRes__userSportRecord getUserSportRecord() {
		return userSportRecord;
	}
}
