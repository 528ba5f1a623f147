/*
 * Returns participant detail rows for an activity together with the caller's own row. Two public
 * fields without accessors add a list of integer ids and a second list of rows.
 */
package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActionUserDetail;
import java.io.Serializable;
import java.util.List;

public class ActionUserDetailDtoRes implements Serializable {
	private List<ActionUserDetail> actionUserDetail;
	private ActionUserDetail myActionUserDetail;
	/**
	 * Public and accessor-free, like noSort below, so callers use these fields directly.
	 */
	public List<Integer> doubtUsers;
	public List<ActionUserDetail> noSort;

	public List<ActionUserDetail> getActionUserDetail() {
		return actionUserDetail;
	}

	public void setActionUserDetail(List<ActionUserDetail> actionUserDetail) {
		this.actionUserDetail = actionUserDetail;
	}

	public ActionUserDetail getMyActionUserDetail() {
		return myActionUserDetail;
	}

	public void setMyActionUserDetail(ActionUserDetail myActionUserDetail) {
		this.myActionUserDetail = myActionUserDetail;
	}
}
