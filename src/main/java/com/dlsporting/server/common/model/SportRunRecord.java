package com.dlsporting.server.common.model;

import java.io.Serializable;

public class SportRunRecord implements Serializable {
	private cmark.ZZ_SportRunRecord__calorie calorie;
	private cmark.ZZ_SportRunRecord__climbHeigh climbHeigh;
	private cmark.ZZ_SportRunRecord__duration duration;
	private cmark.ZZ_SportRunRecord__endTime endTime;
	private cmark.ZZ_SportRunRecord__hrBeats hrBeats;
	private cmark.ZZ_SportRunRecord__realSpeed realSpeed;
	private cmark.ZZ_SportRunRecord__runId runId;
	private cmark.ZZ_SportRunRecord__startTime startTime;
	private cmark.ZZ_SportRunRecord__totalKm totalKm;
	private cmark.ZZ_SportRunRecord__userId userId;
	public cmark.ZZ_SportRunRecord__actId actId;

	public cmark.ZZ_SportRunRecord__calorie getCalorie() {
		return calorie;
	}

	public cmark.ZZ_SportRunRecord__climbHeigh getClimbHeigh() {
		return climbHeigh;
	}

	public cmark.ZZ_SportRunRecord__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_SportRunRecord__endTime getEndTime() {
		return endTime;
	}

	public cmark.ZZ_SportRunRecord__hrBeats getHrBeats() {
		return hrBeats;
	}

	public cmark.ZZ_SportRunRecord__realSpeed getRealSpeed() {
		return realSpeed;
	}

	public cmark.ZZ_SportRunRecord__runId getRunId() {
		return runId;
	}

	public cmark.ZZ_SportRunRecord__startTime getStartTime() {
		return startTime;
	}

	public cmark.ZZ_SportRunRecord__totalKm getTotalKm() {
		return totalKm;
	}

	public cmark.ZZ_SportRunRecord__userId getUserId() {
		return userId;
	}
}
