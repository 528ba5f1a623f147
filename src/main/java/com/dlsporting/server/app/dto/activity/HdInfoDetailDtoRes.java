/*
 * Pairs a private list of HdInfoDetailDto entries, reached through its getter and setter, with a
 * public list of official activity details that is used directly.
 */
package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActionOfficialDetail;
import java.io.Serializable;
import java.util.List;

public class HdInfoDetailDtoRes implements Serializable {
	private List<HdInfoDetailDto> actionDetailAllList;
	public List<ActionOfficialDetail> offActionList;

	public List<HdInfoDetailDto> getActionDetailAllList() {
		return actionDetailAllList;
	}

	public void setActionDetailAllList(List<HdInfoDetailDto> actionDetailAllList) {
		this.actionDetailAllList = actionDetailAllList;
	}
}
