/*
 * Wraps a list of HealthDto entries, each pairing a history list with its parameter settings.
 */
package com.dlsporting.server.app.dto.health;

import java.io.Serializable;
import java.util.List;

public class HealthCurveDtoRes implements Serializable {
	private List<HealthDto> healCurveList;

	public List<HealthDto> getHealCurveList() {
		return healCurveList;
	}

	public void setHealCurveList(List<HealthDto> healCurveList) {
		this.healCurveList = healCurveList;
	}
}
