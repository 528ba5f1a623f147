/*
 * Public-field record of one exercise session: times, calories, pulse figures, four ability scores
 * and counts, with a group id and two index strings behind accessors.
 */
package com.zenrelio.dl.mode;

public class InSportItem {
	public String userId;
	/**
	 * pulse is text, while maxPulse, averagePulse and totalPulse are ints.
	 */
	public String pulse;
	public String sportId;
	public int calorie;
	public int duration;
	public String startTime;
	public String endTime;
	public int maxPulse;
	public int averagePulse;
	public int totalPulse;
	public int stamina;
	public int power;
	public int sensitive;
	public int pliable;
	public int counts;
	public int isSend;
	public String sportName;
	public int ID;
	private int groupId;
	private String idxList;
	private String idxBao;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getIdxList() {
		return idxList;
	}

	public String getIdxBao() {
		return idxBao;
	}
}
