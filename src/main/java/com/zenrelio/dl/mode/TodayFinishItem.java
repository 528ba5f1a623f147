/*
 * Holds three int totals, calories, distance and duration, each set through its own setter with no
 * checks.
 */
package com.zenrelio.dl.mode;

public class TodayFinishItem {
	private int calories;
	private int distance;
	private int duration;

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
