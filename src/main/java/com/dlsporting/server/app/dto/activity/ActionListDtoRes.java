/*
 * Holds two independent lists of activity records, one of details and one of infos. Nothing here
 * ties them together, so their sizes and order need not match.
 */
package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActiontDetail;
import com.dlsporting.server.common.model.ActiontInfo;
import java.io.Serializable;
import java.util.List;

public class ActionListDtoRes implements Serializable {
	private List<ActiontDetail> actionDetailList;
	private List<ActiontInfo> actionList;

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<ActiontDetail> getActionDetailList() {
		return actionDetailList;
	}

	public void setActionDetailList(List<ActiontDetail> actionDetailList) {
		this.actionDetailList = actionDetailList;
	}

	public List<ActiontInfo> getActionList() {
		return actionList;
	}

	public void setActionList(List<ActiontInfo> actionList) {
		this.actionList = actionList;
	}
}
