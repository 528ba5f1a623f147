package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class RecommendPlanDtoRes implements Serializable {
	private cmark.ZZ_RecommendPlanDtoRes__planList planList;

	public cmark.ZZ_RecommendPlanDtoRes__planList getPlanList() {
		return planList;
	}
}
