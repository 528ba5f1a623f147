/*
 * Carries the details of one activity back to the client: its address, its check-point address
 * list, its info, share data, the user's status in it, an end flag and a nickname, plus three
 * public fields. The object is filled through setters and then serialized. No method here computes
 * or checks anything, so each field holds whatever the caller last stored.
 */
package com.dlsporting.server.app.dto.activity;

import com.dlsporting.server.common.model.ActionAddress;
import com.dlsporting.server.common.model.ActionChkAddress;
import com.dlsporting.server.common.model.ActionShare;
import com.dlsporting.server.common.model.ActiontInfo;
import com.dlsporting.server.common.model.UserNickName;
import com.zenrelio.dl.mode.ActiontItem;
import java.io.Serializable;
import java.util.List;

public class ActionDetailDtoRes implements Serializable {
	private ActionAddress actionAddress;
	private List<ActionChkAddress> actionChkAddressList;
	private ActiontInfo actionInfo;
	private ActionShare actionShare;
	/**
	 * Primitive int, so an unset status reads as 0, unlike overFlag below, which stays null until
	 * set.
	 */
	private int actionUserStatus;
	private Integer overFlag;
	private UserNickName userNickName;
	/**
	 * Public and without accessors, so code reads and writes config, mail and passwd directly.
	 */
	public ActiontItem.HDAttachData config;
	public String mail;
	public String passwd;

	public ActionAddress getActionAddress() {
		return actionAddress;
	}

	public void setActionAddress(ActionAddress actionAddress) {
		this.actionAddress = actionAddress;
	}

	public List<ActionChkAddress> getActionChkAddressList() {
		return actionChkAddressList;
	}

	public void setActionChkAddressList(List<ActionChkAddress> actionChkAddressList) {
		this.actionChkAddressList = actionChkAddressList;
	}

	public ActiontInfo getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(ActiontInfo actionInfo) {
		this.actionInfo = actionInfo;
	}

	public ActionShare getActionShare() {
		return actionShare;
	}

	public void setActionShare(ActionShare actionShare) {
		this.actionShare = actionShare;
	}

	public int getActionUserStatus() {
		return actionUserStatus;
	}

	public void setActionUserStatus(int actionUserStatus) {
		this.actionUserStatus = actionUserStatus;
	}

	public Integer getOverFlag() {
		return overFlag;
	}

	public void setOverFlag(Integer overFlag) {
		this.overFlag = overFlag;
	}

	public UserNickName getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(UserNickName userNickName) {
		this.userNickName = userNickName;
	}
}
