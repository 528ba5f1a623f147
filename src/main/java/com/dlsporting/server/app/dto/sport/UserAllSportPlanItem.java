package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class UserAllSportPlanItem implements Serializable {
	private cmark.ZZ_UserAllSportPlanItem__beginTime beginTime;
	private cmark.ZZ_UserAllSportPlanItem__cycleNum cycleNum;
	private cmark.ZZ_UserAllSportPlanItem__cycleOrder cycleOrder;
	private cmark.ZZ_UserAllSportPlanItem__endTime endTime;
	private cmark.ZZ_UserAllSportPlanItem__exeDate exeDate;
	private cmark.ZZ_UserAllSportPlanItem__exeStatus exeStatus;
	private cmark.ZZ_UserAllSportPlanItem__itemCom itemCom;
	private cmark.ZZ_UserAllSportPlanItem__itemDetailList itemDetailList;
	private cmark.ZZ_UserAllSportPlanItem__planSortNum planSortNum;
	public cmark.ZZ_UserAllSportPlanItem__actType actType;

	public cmark.ZZ_UserAllSportPlanItem__beginTime getBeginTime() {
		return beginTime;
	}

	public cmark.ZZ_UserAllSportPlanItem__cycleNum getCycleNum() {
		return cycleNum;
	}

	public cmark.ZZ_UserAllSportPlanItem__cycleOrder getCycleOrder() {
		return cycleOrder;
	}

	public cmark.ZZ_UserAllSportPlanItem__endTime getEndTime() {
		return endTime;
	}

	public cmark.ZZ_UserAllSportPlanItem__exeDate getExeDate() {
		return exeDate;
	}

	public cmark.ZZ_UserAllSportPlanItem__exeStatus getExeStatus() {
		return exeStatus;
	}

	public cmark.ZZ_UserAllSportPlanItem__itemCom getItemCom() {
		return itemCom;
	}

	public cmark.ZZ_UserAllSportPlanItem__itemDetailList getItemDetailList() {
		return itemDetailList;
	}

	public cmark.ZZ_UserAllSportPlanItem__planSortNum getPlanSortNum() {
		return planSortNum;
	}
}
