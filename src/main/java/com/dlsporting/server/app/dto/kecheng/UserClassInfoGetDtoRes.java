package com.dlsporting.server.app.dto.kecheng;

import java.io.Serializable;

public class UserClassInfoGetDtoRes implements Serializable {
	private cmark.ZZ_UserClassInfoGetDtoRes__infoList infoList;

	public cmark.ZZ_UserClassInfoGetDtoRes__infoList getInfoList() {
		return infoList;
	}
}
