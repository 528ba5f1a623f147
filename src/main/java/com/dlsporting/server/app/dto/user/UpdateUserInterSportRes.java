package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class UpdateUserInterSportRes implements Serializable {
	private cmark.ZZ_UpdateUserInterSportRes__reqResult reqResult;

	public cmark.ZZ_UpdateUserInterSportRes__reqResult getReqResult() {
		return reqResult;
	}
}
