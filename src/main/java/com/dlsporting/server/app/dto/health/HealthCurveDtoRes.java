package com.dlsporting.server.app.dto.health;

import java.io.Serializable;

public class HealthCurveDtoRes implements Serializable {
	private cmark.ZZ_HealthCurveDtoRes__healCurveList healCurveList;

	public cmark.ZZ_HealthCurveDtoRes__healCurveList getHealCurveList() {
		return healCurveList;
	}
}
