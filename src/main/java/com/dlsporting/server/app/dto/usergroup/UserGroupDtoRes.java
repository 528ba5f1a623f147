package com.dlsporting.server.app.dto.usergroup;

import java.io.Serializable;

public class UserGroupDtoRes implements Serializable {
	private cmark.ZZ_UserGroupDtoRes__groupMemberList groupMemberList;

	public cmark.ZZ_UserGroupDtoRes__groupMemberList getGroupMemberList() {
		return groupMemberList;
	}
}
