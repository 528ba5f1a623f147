package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class DelFriendDtoRes implements Serializable {
	private cmark.ZZ_DelFriendDtoRes__friendId friendId;
	private cmark.ZZ_DelFriendDtoRes__reqResult reqResult;

	public cmark.ZZ_DelFriendDtoRes__friendId getFriendId() {
		return friendId;
	}

	public cmark.ZZ_DelFriendDtoRes__reqResult getReqResult() {
		return reqResult;
	}
}
