package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class FriendInfoListDtoRes implements Serializable {
	private cmark.ZZ_FriendInfoListDtoRes__userFrientList userFrientList;

	public cmark.ZZ_FriendInfoListDtoRes__userFrientList getUserFrientList() {
		return userFrientList;
	}
}
