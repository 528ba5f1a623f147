package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserSportRecord implements Serializable {
	private cmark.ZZ_UserSportRecord__calorie calorie;
	private cmark.ZZ_UserSportRecord__days days;
	private cmark.ZZ_UserSportRecord__distance distance;
	private cmark.ZZ_UserSportRecord__duration duration;
	private cmark.ZZ_UserSportRecord__pliable pliable;
	private cmark.ZZ_UserSportRecord__powers powers;
	private cmark.ZZ_UserSportRecord__sensitives sensitives;
	private cmark.ZZ_UserSportRecord__stamina stamina;
	private cmark.ZZ_UserSportRecord__userId userId;
	public cmark.ZZ_UserSportRecord__stepCount stepCount;

	public cmark.ZZ_UserSportRecord__calorie getCalorie() {
		return calorie;
	}

	public cmark.ZZ_UserSportRecord__days getDays() {
		return days;
	}

	public cmark.ZZ_UserSportRecord__distance getDistance() {
		return distance;
	}

	public cmark.ZZ_UserSportRecord__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_UserSportRecord__pliable getPliable() {
		return pliable;
	}

	public cmark.ZZ_UserSportRecord__powers getPowers() {
		return powers;
	}

	public cmark.ZZ_UserSportRecord__sensitives getSensitives() {
		return sensitives;
	}

	public cmark.ZZ_UserSportRecord__stamina getStamina() {
		return stamina;
	}

	public cmark.ZZ_UserSportRecord__userId getUserId() {
		return userId;
	}
}
