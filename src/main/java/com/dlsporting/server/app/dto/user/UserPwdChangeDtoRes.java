package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class UserPwdChangeDtoRes implements Serializable {
	private cmark.ZZ_UserPwdChangeDtoRes__reqResult reqResult;

	public cmark.ZZ_UserPwdChangeDtoRes__reqResult getReqResult() {
		return reqResult;
	}
}
