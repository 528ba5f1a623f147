package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class UserFriendSportDtoRes implements Serializable {
	private cmark.ZZ_UserFriendSportDtoRes__userFriendSport userFriendSport;
	private cmark.ZZ_UserFriendSportDtoRes__userFriendSport1 userFriendSport1;

	public cmark.ZZ_UserFriendSportDtoRes__userFriendSport getUserFriendSport() {
		return userFriendSport;
	}

	public cmark.ZZ_UserFriendSportDtoRes__userFriendSport1 getUserFriendSport1() {
		return userFriendSport1;
	}
}
