/*
 * Bundles what the server returns about a user's use of an activity: its address, check-point
 * list, record, sort position, the user's passed addresses and a route object. Every member is a
 * plain getter or setter over a private field, so the object only carries values that are set
 * elsewhere before it is serialized.
 */
package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActionAddress;
import com.dlsporting.server.common.model.ActionChkAddress;
import com.dlsporting.server.common.model.ActionRecord;
import com.dlsporting.server.common.model.ActionUserPassAddress;
import com.zenrelio.dl.mode.UserRoadAction;
import java.io.Serializable;
import java.util.List;

public class ActionUseRecordDtoRes implements Serializable {
	private ActionAddress actionAddress;
	/**
	 * Despite the singular name this holds a list, while the matching field in ActionDetailDtoRes
	 * is named actionChkAddressList.
	 */
	private List<ActionChkAddress> actionChkAddress;
	private ActionRecord actionRecord;
	/**
	 * Primitive int, so a reply whose sort id was never set carries 0 rather than null.
	 */
	private int sortId;
	private List<ActionUserPassAddress> userPassList;
	private UserRoadAction userRoadForAction;

	public ActionAddress getActionAddress() {
		return actionAddress;
	}

	public void setActionAddress(ActionAddress actionAddress) {
		this.actionAddress = actionAddress;
	}

	public List<ActionChkAddress> getActionChkAddress() {
		return actionChkAddress;
	}

	public void setActionChkAddress(List<ActionChkAddress> actionChkAddress) {
		this.actionChkAddress = actionChkAddress;
	}

	public ActionRecord getActionRecord() {
		return actionRecord;
	}

	public void setActionRecord(ActionRecord actionRecord) {
		this.actionRecord = actionRecord;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public List<ActionUserPassAddress> getUserPassList() {
		return userPassList;
	}

	public void setUserPassList(List<ActionUserPassAddress> userPassList) {
		this.userPassList = userPassList;
	}

	public UserRoadAction getUserRoadForAction() {
		return userRoadForAction;
	}

	public void setUserRoadForAction(UserRoadAction userRoadForAction) {
		this.userRoadForAction = userRoadForAction;
	}
}
