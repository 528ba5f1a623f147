package com.dlsporting.server.app.dto.usergroup;

import java.io.Serializable;

public class getOragChirldDtoRes implements Serializable {
	private cmark.ZZ_getOragChirldDtoRes__groupInfoList groupInfoList;

	public cmark.ZZ_getOragChirldDtoRes__groupInfoList getGroupInfoList() {
		return groupInfoList;
	}
}
