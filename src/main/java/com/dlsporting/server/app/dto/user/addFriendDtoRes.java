package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class addFriendDtoRes implements Serializable {
	private cmark.ZZ_addFriendDtoRes__reqResult reqResult;

	public cmark.ZZ_addFriendDtoRes__reqResult getReqResult() {
		return reqResult;
	}
}
