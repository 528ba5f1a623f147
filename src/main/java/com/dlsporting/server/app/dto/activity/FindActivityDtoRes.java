/*
 * Wraps one list of activity info records as a serializable reply; the getter hands back the
 * stored list itself.
 */
package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActiontInfo;
import java.io.Serializable;
import java.util.List;

public class FindActivityDtoRes implements Serializable {
	private List<ActiontInfo> list;

	public List<ActiontInfo> getList() {
		return list;
	}

	public void setList(List<ActiontInfo> list) {
		this.list = list;
	}
}
