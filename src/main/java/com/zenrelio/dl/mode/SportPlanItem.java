/*
 * Serializable record of one user sport plan: dates and times as text, status, weekdays, sport and
 * project names, plan id, action type, sort number, and two lists of server DTO types.
 * setAllSportPlanItemDetails keeps the detail list and rebuilds planList from it, while
 * setPlanList replaces planList alone, so after that call the two can differ.
 */
package com.zenrelio.dl.mode;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetail;
import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import java.io.Serializable;
import java.util.List;

/**
 * The lists' element types come from another package; serializing an item throws
 * NotSerializableException unless those types are Serializable too. No serialVersionUID is
 * declared.
 */
public class SportPlanItem implements Serializable {
	private String userId;
	private String exeDate;
	private String begin_time;
	private String end_time;
	private String exeStatus;
	private String week_days;
	private String week_str;
	private String sportName;
	private int userSportPlanId;
	private int actType;
	private List<UserAllSportPlanItemDetailCycle> planList;
	private String projectId;
	private String projectName;
	/**
	 * sortNum is a short, so an int above 32767 wraps when cast to pass it in.
	 */
	private short sortNum;
	private List<UserAllSportPlanItemDetail> allSportPlanItemDetails;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getExeDate() {
		return exeDate;
	}

	public void setExeDate(String exeDate) {
		this.exeDate = exeDate;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getExeStatus() {
		return exeStatus;
	}

	public void setExeStatus(String exeStatus) {
		this.exeStatus = exeStatus;
	}

	public String getWeek_days() {
		return week_days;
	}

	public void setWeek_days(String week_days) {
		this.week_days = week_days;
	}

	public String getWeek_str() {
		return week_str;
	}

	public void setWeek_str(String week_str) {
		this.week_str = week_str;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public int getUserSportPlanId() {
		return userSportPlanId;
	}

	public void setUserSportPlanId(int userSportPlanId) {
		this.userSportPlanId = userSportPlanId;
	}

	public int getActType() {
		return actType;
	}

	public void setActType(int actType) {
		this.actType = actType;
	}

	public List<UserAllSportPlanItemDetailCycle> getPlanList() {
		return planList;
	}

	public void setPlanList(List<UserAllSportPlanItemDetailCycle> planList) {
		this.planList = planList;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public short getSortNum() {
		return sortNum;
	}

	public void setSortNum(short sortNum) {
		this.sortNum = sortNum;
	}

	/** Also makes the details' action cycles the plan list, which the plan store saves with the item. */
	public void setAllSportPlanItemDetails(List<UserAllSportPlanItemDetail> allSportPlanItemDetails) {
		this.allSportPlanItemDetails = allSportPlanItemDetails;
		// A fresh list on each call discards earlier planList contents and leaves planList
		// non-null even when the argument is null.
		planList = new java.util.ArrayList<UserAllSportPlanItemDetailCycle>();
		// The null test sits in the loop condition, so a null argument leaves planList empty.
		// Details with cycle lists of 2 and 3 entries plus one with a null list give a planList of
		// 5, in detail order.
		for (int i = 0; allSportPlanItemDetails != null && i < allSportPlanItemDetails.size(); i++)
			if (allSportPlanItemDetails.get(i).getDetailCycleList() != null)
				planList.addAll(allSportPlanItemDetails.get(i).getDetailCycleList());
	}
}
