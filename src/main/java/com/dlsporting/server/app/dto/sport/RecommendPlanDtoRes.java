/*
 * Wraps a list of system sports plans as a serializable reply; the getter returns the stored list
 * itself.
 */
package com.dlsporting.server.app.dto.sport;

import com.dlsporting.server.common.model.SystemSportsPlan;
import java.io.Serializable;
import java.util.List;

public class RecommendPlanDtoRes implements Serializable {
	private List<SystemSportsPlan> planList;

	public List<SystemSportsPlan> getPlanList() {
		return planList;
	}

	public void setPlanList(List<SystemSportsPlan> planList) {
		this.planList = planList;
	}
}
