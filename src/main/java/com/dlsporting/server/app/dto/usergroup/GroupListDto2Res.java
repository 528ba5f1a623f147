/*
 * A reply wrapping a list of GroupInfoDto; the setter keeps the caller's list itself rather than a
 * copy.
 */
package com.dlsporting.server.app.dto.usergroup;

import java.io.Serializable;
import java.util.List;

public class GroupListDto2Res implements Serializable {
	private List<GroupInfoDto> groupLis;

	public List<GroupInfoDto> getGroupLis() {
		return groupLis;
	}

	public void setGroupLis(List<GroupInfoDto> groupLis) {
		this.groupLis = groupLis;
	}
}
