/*
 * Wraps a list of group records as a serializable reply, under the field and accessor name
 * groupLis.
 */
package com.dlsporting.server.app.dto.friend;

import com.dlsporting.server.common.model.GroupInfo;
import java.io.Serializable;
import java.util.List;

public class CurrentGpsGroupsDtoRes implements Serializable {
	private List<GroupInfo> groupLis;

	public List<GroupInfo> getGroupLis() {
		return groupLis;
	}

	public void setGroupLis(List<GroupInfo> groupLis) {
		this.groupLis = groupLis;
	}
}
