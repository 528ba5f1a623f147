package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class MyFriendInfoListDtoRes implements Serializable {
	private cmark.ZZ_MyFriendInfoListDtoRes__vuserFrientList vuserFrientList;

	public cmark.ZZ_MyFriendInfoListDtoRes__vuserFrientList getVuserFrientList() {
		return vuserFrientList;
	}
}
