/*
 * Serializable bean for one run: userId and runId, start and end times, duration, total distance,
 * real speed, climb height, heart beats and calories.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class SportRunRecord implements Serializable {
	/**
	 * Measurements are boxed Double or Integer, so each can be null when missing, while hrBeats,
	 * runId and userId are primitives that read 0 instead; a missing heart beat count is therefore
	 * indistinguishable from 0.
	 */
	private Double calorie;
	private Double climbHeigh;
	private Integer duration;
	private Date endTime;
	private int hrBeats;
	private Double realSpeed;
	private int runId;
	private Date startTime;
	private Double totalKm;
	private int userId;
	/**
	 * Public field with no getter or setter; code reads and writes it directly.
	 */
	public int actId;

	public Double getCalorie() {
		return calorie;
	}

	public void setCalorie(Double calorie) {
		this.calorie = calorie;
	}

	public Double getClimbHeigh() {
		return climbHeigh;
	}

	public void setClimbHeigh(Double climbHeigh) {
		this.climbHeigh = climbHeigh;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getHrBeats() {
		return hrBeats;
	}

	public void setHrBeats(int hrBeats) {
		this.hrBeats = hrBeats;
	}

	public Double getRealSpeed() {
		return realSpeed;
	}

	public void setRealSpeed(Double realSpeed) {
		this.realSpeed = realSpeed;
	}

	public int getRunId() {
		return runId;
	}

	public void setRunId(int runId) {
		this.runId = runId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Double getTotalKm() {
		return totalKm;
	}

	public void setTotalKm(Double totalKm) {
		this.totalKm = totalKm;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
