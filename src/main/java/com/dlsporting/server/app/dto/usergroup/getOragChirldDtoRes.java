/*
 * A reply carrying a list of GroupInfo beans; the field is null until setGroupInfoList is called,
 * and the list is not copied.
 */
package com.dlsporting.server.app.dto.usergroup;

import com.dlsporting.server.common.model.GroupInfo;
import java.io.Serializable;
import java.util.List;

public class getOragChirldDtoRes implements Serializable {
	private List<GroupInfo> groupInfoList;

	public List<GroupInfo> getGroupInfoList() {
		return groupInfoList;
	}

	public void setGroupInfoList(List<GroupInfo> groupInfoList) {
		this.groupInfoList = groupInfoList;
	}
}
