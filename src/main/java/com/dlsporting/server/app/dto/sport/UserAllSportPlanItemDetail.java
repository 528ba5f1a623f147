package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class UserAllSportPlanItemDetail implements Serializable {
	private cmark.ZZ_UserAllSportPlanItemDetail__detailCycleList detailCycleList;
	private cmark.ZZ_UserAllSportPlanItemDetail__orderNum orderNum;

	public cmark.ZZ_UserAllSportPlanItemDetail__detailCycleList getDetailCycleList() {
		return detailCycleList;
	}

	public cmark.ZZ_UserAllSportPlanItemDetail__orderNum getOrderNum() {
		return orderNum;
	}
}
