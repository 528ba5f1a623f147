/*
 * Represents one item of a sport plan: its time window, cycle number and order, execution date and
 * status, comment, detail list and sort number, plus a public actType. It sits at the top of a
 * tree whose details each hold a list of UserAllSportPlanItemDetailCycle.
 */
package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserAllSportPlanItem implements Serializable {
	/**
	 * Begin and end times are Strings, so this class neither parses them nor checks that begin
	 * comes before end.
	 */
	private String beginTime;
	private String cycleNum;
	private int cycleOrder;
	private String endTime;
	/**
	 * Date is mutable and the getter returns the stored object, so changing the returned Date
	 * changes this item.
	 */
	private Date exeDate;
	private String exeStatus;
	private String itemCom;
	private List<UserAllSportPlanItemDetail> itemDetailList;
	/**
	 * Boxed Short, so it can be null, and unboxing an unset value into a short throws
	 * NullPointerException.
	 */
	private Short planSortNum;
	public int actType;

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getCycleNum() {
		return cycleNum;
	}

	public void setCycleNum(String cycleNum) {
		this.cycleNum = cycleNum;
	}

	public int getCycleOrder() {
		return cycleOrder;
	}

	public void setCycleOrder(int cycleOrder) {
		this.cycleOrder = cycleOrder;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Date getExeDate() {
		return exeDate;
	}

	public void setExeDate(Date exeDate) {
		this.exeDate = exeDate;
	}

	public String getExeStatus() {
		return exeStatus;
	}

	public void setExeStatus(String exeStatus) {
		this.exeStatus = exeStatus;
	}

	public String getItemCom() {
		return itemCom;
	}

	public void setItemCom(String itemCom) {
		this.itemCom = itemCom;
	}

	public List<UserAllSportPlanItemDetail> getItemDetailList() {
		return itemDetailList;
	}

	public void setItemDetailList(List<UserAllSportPlanItemDetail> itemDetailList) {
		this.itemDetailList = itemDetailList;
	}

	public Short getPlanSortNum() {
		return planSortNum;
	}

	public void setPlanSortNum(Short planSortNum) {
		this.planSortNum = planSortNum;
	}
}
