/*
 * Record of a paced run: a public total distance, plus duration, pace, planned pace, start and end
 * time text, a kilometre count, user, act type and act id, and a text description of the distance.
 */
package com.zenrelio.dl.mode;

public class RunPacerItem {
	/**
	 * totalDistance is the only public field and has no accessor, unlike the rest.
	 */
	public int totalDistance;
	private int duration;
	/**
	 * pace and planPace are separate ints; nothing here derives one from the other or from
	 * duration and distance.
	 */
	private int pace;
	private String startTime;
	private String end_time;
	private int distanceKM;
	private int planPace;
	private int userId;
	private int actType;
	private int actid;
	private int id;
	/**
	 * distanceDes is free text kept beside the numeric distanceKM, and the two are not kept in
	 * step.
	 */
	private String distanceDes;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPace() {
		return pace;
	}

	public void setPace(int pace) {
		this.pace = pace;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getDistanceKM() {
		return distanceKM;
	}

	public void setDistanceKM(int distanceKM) {
		this.distanceKM = distanceKM;
	}

	public int getPlanPace() {
		return planPace;
	}

	public void setPlanPace(int planPace) {
		this.planPace = planPace;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getActType() {
		return actType;
	}

	public void setActType(int actType) {
		this.actType = actType;
	}

	public int getActid() {
		return actid;
	}

	public void setActid(int actid) {
		this.actid = actid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDistanceDes() {
		return distanceDes;
	}

	public void setDistanceDes(String distanceDes) {
		this.distanceDes = distanceDes;
	}
}
