package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class SportPlanInfoGetDtoRes implements Serializable {
	private cmark.ZZ_SportPlanInfoGetDtoRes__cycleList cycleList;
	private cmark.ZZ_SportPlanInfoGetDtoRes__planDetail planDetail;

	public cmark.ZZ_SportPlanInfoGetDtoRes__cycleList getCycleList() {
		return cycleList;
	}

	public cmark.ZZ_SportPlanInfoGetDtoRes__planDetail getPlanDetail() {
		return planDetail;
	}
}
