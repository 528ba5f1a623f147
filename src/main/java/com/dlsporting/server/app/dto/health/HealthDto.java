package com.dlsporting.server.app.dto.health;

import java.io.Serializable;

public class HealthDto implements Serializable {
	private cmark.ZZ_HealthDto__healthHistoryList healthHistoryList;
	private cmark.ZZ_HealthDto__healthParameter healthParameter;

	public cmark.ZZ_HealthDto__healthHistoryList getHealthHistoryList() {
		return healthHistoryList;
	}

	public cmark.ZZ_HealthDto__healthParameter getHealthParameter() {
		return healthParameter;
	}
}
