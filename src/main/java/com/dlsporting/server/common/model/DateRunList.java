/*
 * Holds one run row for a list: ids, times as strings, file name and path, nickName2, user name
 * and measures. Apart from winId, every number is boxed, so null marks a value that was never
 * filled in, while winId reads 0 when unset.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class DateRunList implements Serializable {
	private Double calorie;
	private Double climbHeigh;
	private Integer dateId;
	/**
	 * distance is an Integer here, while DateRun keeps distance as a double, so moving a value
	 * from DateRun drops the fraction; an int cast turns 5.7 into 5.
	 */
	private Integer distance;
	private Integer duration;
	private String endTime;
	private String fileName;
	private String filePath;
	private String nickName2;
	/**
	 * Unboxing any of these boxed fields into a primitive throws NullPointerException when the
	 * field is null.
	 */
	private Double realSpeed;
	private String startTime;
	private String userName;
	private int winId;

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

	public Integer getDateId() {
		return dateId;
	}

	public void setDateId(Integer dateId) {
		this.dateId = dateId;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getNickName2() {
		return nickName2;
	}

	public void setNickName2(String nickName2) {
		this.nickName2 = nickName2;
	}

	public Double getRealSpeed() {
		return realSpeed;
	}

	public void setRealSpeed(Double realSpeed) {
		this.realSpeed = realSpeed;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getWinId() {
		return winId;
	}

	public void setWinId(int winId) {
		this.winId = winId;
	}
}
