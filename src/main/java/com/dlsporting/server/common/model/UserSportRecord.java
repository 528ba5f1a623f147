/*
 * Serializable bean of a user's sport totals: days, calories, distance, duration, step count and
 * the four scores pliable, powers, sensitives and stamina.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserSportRecord implements Serializable {
	/**
	 * Calories, distance, duration and the scores are boxed and may be null, while days, userId
	 * and stepCount are primitives that read 0 when unset.
	 */
	private Double calorie;
	private int days;
	private Double distance;
	private Integer duration;
	private Integer pliable;
	private Integer powers;
	private Integer sensitives;
	private Integer stamina;
	private int userId;
	/**
	 * Public field with no accessors; code reads and writes it directly.
	 */
	public int stepCount;

	public Double getCalorie() {
		return calorie;
	}

	public void setCalorie(Double calorie) {
		this.calorie = calorie;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getPliable() {
		return pliable;
	}

	public void setPliable(Integer pliable) {
		this.pliable = pliable;
	}

	public Integer getPowers() {
		return powers;
	}

	public void setPowers(Integer powers) {
		this.powers = powers;
	}

	public Integer getSensitives() {
		return sensitives;
	}

	public void setSensitives(Integer sensitives) {
		this.sensitives = sensitives;
	}

	public Integer getStamina() {
		return stamina;
	}

	public void setStamina(Integer stamina) {
		this.stamina = stamina;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
