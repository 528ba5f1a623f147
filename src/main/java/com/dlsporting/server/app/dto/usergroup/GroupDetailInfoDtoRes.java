package com.dlsporting.server.app.dto.usergroup;

import java.io.Serializable;

public class GroupDetailInfoDtoRes implements Serializable {
	private cmark.ZZ_GroupDetailInfoDtoRes__groupInfo groupInfo;
	private cmark.ZZ_GroupDetailInfoDtoRes__lables lables;

	public cmark.ZZ_GroupDetailInfoDtoRes__groupInfo getGroupInfo() {
		return groupInfo;
	}

	public cmark.ZZ_GroupDetailInfoDtoRes__lables getLables() {
		return lables;
	}
}
