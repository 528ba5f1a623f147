/*
 * Holds four int values for one pace record, distance, duration, planned speed and pace speed,
 * each with a getter and setter.
 */
package com.zenrelio.dl.mode;

public class RecordPaceItem {
	/**
	 * Units are not fixed here; all four are plain ints with no range checks.
	 */
	private int distance;
	private int duration;
	private int planSpeed;
	private int paceSpeed;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPlanSpeed() {
		return planSpeed;
	}

	public void setPlanSpeed(int planSpeed) {
		this.planSpeed = planSpeed;
	}

	public int getPaceSpeed() {
		return paceSpeed;
	}

	public void setPaceSpeed(int paceSpeed) {
		this.paceSpeed = paceSpeed;
	}
}
