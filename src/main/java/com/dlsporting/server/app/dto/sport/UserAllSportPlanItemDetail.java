/*
 * Forms the middle level of a plan item: an order number plus the list of cycle entries run under
 * it.
 */
package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;
import java.util.List;

public class UserAllSportPlanItemDetail implements Serializable {
	private List<UserAllSportPlanItemDetailCycle> detailCycleList;
	/**
	 * Defaults to 0 when not set, so all unset details share the same order.
	 */
	private int orderNum;

	public List<UserAllSportPlanItemDetailCycle> getDetailCycleList() {
		return detailCycleList;
	}

	public void setDetailCycleList(List<UserAllSportPlanItemDetailCycle> detailCycleList) {
		this.detailCycleList = detailCycleList;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
}
