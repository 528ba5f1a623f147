/*
 * A reply holding group members as UserInfoNoPwd entries; the same list reference is stored and
 * returned, so later edits show through.
 */
package com.dlsporting.server.app.dto.usergroup;

import com.dlsporting.server.common.model.UserInfoNoPwd;
import java.io.Serializable;
import java.util.List;

public class UserGroupDtoRes implements Serializable {
	private List<UserInfoNoPwd> groupMemberList;

	public List<UserInfoNoPwd> getGroupMemberList() {
		return groupMemberList;
	}

	public void setGroupMemberList(List<UserInfoNoPwd> groupMemberList) {
		this.groupMemberList = groupMemberList;
	}
}
