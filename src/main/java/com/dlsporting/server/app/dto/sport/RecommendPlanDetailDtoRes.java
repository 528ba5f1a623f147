/*
 * Wraps a list of UserAllSportPlanItem entries, the same item type that
 * SportPlanInfoGetDtoRes.PlanDetail uses.
 */
package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;
import java.util.List;

public class RecommendPlanDetailDtoRes implements Serializable {
	private List<UserAllSportPlanItem> detailList;

	public List<UserAllSportPlanItem> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<UserAllSportPlanItem> detailList) {
		this.detailList = detailList;
	}
}
