package com.dlsporting.server.app.dto.kecheng;

import java.io.Serializable;

public class AddUserClassDtoRes implements Serializable {
	private cmark.ZZ_AddUserClassDtoRes__reqResult reqResult;

	public cmark.ZZ_AddUserClassDtoRes__reqResult getReqResult() {
		return reqResult;
	}
}
