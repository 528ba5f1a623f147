/*
 * Sits at the bottom of the chain ActionBase, ActionPlacesBase, ActiontDetail. It carries the
 * event fields and the places, and adds actionOrganer, a contact phone, an enter end time and a
 * start type.
 */
package com.dlsporting.server.common.model;

public class ActiontDetail extends ActionPlacesBase {
	private String actionOrganer;
	private String contactPhone;
	/**
	 * enterEndTime is a String kept as given and never parsed.
	 */
	private String enterEndTime;
	private int startType;

	public String getActionOrganer() {
		return actionOrganer;
	}

	public void setActionOrganer(String actionOrganer) {
		this.actionOrganer = actionOrganer;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getEnterEndTime() {
		return enterEndTime;
	}

	public void setEnterEndTime(String enterEndTime) {
		this.enterEndTime = enterEndTime;
	}

	public int getStartType() {
		return startType;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}
}
