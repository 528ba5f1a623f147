/*
 * Pairs one GroupInfo with a separate list of Integer labels in a serializable reply.
 */
package com.dlsporting.server.app.dto.usergroup;

import com.dlsporting.server.common.model.GroupInfo;
import java.io.Serializable;
import java.util.List;

public class GroupDetailInfoDtoRes implements Serializable {
	private GroupInfo groupInfo;
	/**
	 * These are plain Integers kept apart from groupInfo, and both fields stay null until they are
	 * set.
	 */
	private List<Integer> lables;

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

	public List<Integer> getLables() {
		return lables;
	}

	public void setLables(List<Integer> lables) {
		this.lables = lables;
	}
}
