/*
 * Extends ActionBase with listing fields: mode and open codes, sport id and name, distance,
 * duration, expenses, levels, extra times, actionOrganer, contact phone and url. It does not
 * inherit the place fields of ActionPlacesBase; its only location is the single address string.
 * Most members use getters and setters, but entryFee, passwd and refundType are public fields
 * without any.
 */
package com.dlsporting.server.common.model;

public class ActiontInfo extends ActionBase {
	private int actionMode;
	private int actionOpen;
	private String actionOrganer;
	private String address;
	private String contactPhone;
	private String dataTag;
	private int distance;
	private int duration;
	/**
	 * enterStartTime and signEndTime are Strings like the inherited times and sit beside
	 * ActionBase's signStartTime; none of them is parsed or ordered.
	 */
	private String enterStartTime;
	/**
	 * expenses is an int while entryFee is a String, and nothing here keeps the two consistent.
	 */
	private int expenses;
	private int levels;
	private String signEndTime;
	/**
	 * sportId and sportName are separate fields, so setting one does not update the other.
	 */
	private int sportId;
	private String sportName;
	private int startType;
	private String url;
	private int winType;
	/**
	 * These three public fields start null, are written directly by callers, and are still
	 * included by Java serialization.
	 */
	public String entryFee;
	public String passwd;
	public String refundType;

	public int getActionMode() {
		return actionMode;
	}

	public void setActionMode(int actionMode) {
		this.actionMode = actionMode;
	}

	public int getActionOpen() {
		return actionOpen;
	}

	public void setActionOpen(int actionOpen) {
		this.actionOpen = actionOpen;
	}

	public String getActionOrganer() {
		return actionOrganer;
	}

	public void setActionOrganer(String actionOrganer) {
		this.actionOrganer = actionOrganer;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getDataTag() {
		return dataTag;
	}

	public void setDataTag(String dataTag) {
		this.dataTag = dataTag;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getEnterStartTime() {
		return enterStartTime;
	}

	public void setEnterStartTime(String enterStartTime) {
		this.enterStartTime = enterStartTime;
	}

	public int getExpenses() {
		return expenses;
	}

	public void setExpenses(int expenses) {
		this.expenses = expenses;
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public String getSignEndTime() {
		return signEndTime;
	}

	public void setSignEndTime(String signEndTime) {
		this.signEndTime = signEndTime;
	}

	public int getSportId() {
		return sportId;
	}

	public void setSportId(int sportId) {
		this.sportId = sportId;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public int getStartType() {
		return startType;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWinType() {
		return winType;
	}

	public void setWinType(int winType) {
		this.winType = winType;
	}
}
