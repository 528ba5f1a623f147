package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionRecord implements Serializable {
	private cmark.ZZ_ActionRecord__actionId actionId;
	private cmark.ZZ_ActionRecord__calorie calorie;
	private cmark.ZZ_ActionRecord__climbHeigh climbHeigh;
	private cmark.ZZ_ActionRecord__duration duration;
	private cmark.ZZ_ActionRecord__endTime endTime;
	private cmark.ZZ_ActionRecord__realSpeed realSpeed;
	private cmark.ZZ_ActionRecord__startTime startTime;
	private cmark.ZZ_ActionRecord__totalKm totalKm;
	private cmark.ZZ_ActionRecord__userId userId;

	public cmark.ZZ_ActionRecord__actionId getActionId() {
		return actionId;
	}

	public cmark.ZZ_ActionRecord__calorie getCalorie() {
		return calorie;
	}

	public cmark.ZZ_ActionRecord__climbHeigh getClimbHeigh() {
		return climbHeigh;
	}

	public cmark.ZZ_ActionRecord__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_ActionRecord__endTime getEndTime() {
		return endTime;
	}

	public cmark.ZZ_ActionRecord__realSpeed getRealSpeed() {
		return realSpeed;
	}

	public cmark.ZZ_ActionRecord__startTime getStartTime() {
		return startTime;
	}

	public cmark.ZZ_ActionRecord__totalKm getTotalKm() {
		return totalKm;
	}

	public cmark.ZZ_ActionRecord__userId getUserId() {
		return userId;
	}
}
