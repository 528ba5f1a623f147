package com.dlsporting.server.common.model;

import java.io.Serializable;

public class DateRunList implements Serializable {
	private cmark.ZZ_DateRunList__calorie calorie;
	private cmark.ZZ_DateRunList__climbHeigh climbHeigh;
	private cmark.ZZ_DateRunList__dateId dateId;
	private cmark.ZZ_DateRunList__distance distance;
	private cmark.ZZ_DateRunList__duration duration;
	private cmark.ZZ_DateRunList__endTime endTime;
	private cmark.ZZ_DateRunList__fileName fileName;
	private cmark.ZZ_DateRunList__filePath filePath;
	private cmark.ZZ_DateRunList__nickName2 nickName2;
	private cmark.ZZ_DateRunList__realSpeed realSpeed;
	private cmark.ZZ_DateRunList__startTime startTime;
	private cmark.ZZ_DateRunList__userName userName;
	private cmark.ZZ_DateRunList__winId winId;

	public cmark.ZZ_DateRunList__calorie getCalorie() {
		return calorie;
	}

	public cmark.ZZ_DateRunList__climbHeigh getClimbHeigh() {
		return climbHeigh;
	}

	public cmark.ZZ_DateRunList__dateId getDateId() {
		return dateId;
	}

	public cmark.ZZ_DateRunList__distance getDistance() {
		return distance;
	}

	public cmark.ZZ_DateRunList__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_DateRunList__endTime getEndTime() {
		return endTime;
	}

	public cmark.ZZ_DateRunList__fileName getFileName() {
		return fileName;
	}

	public cmark.ZZ_DateRunList__filePath getFilePath() {
		return filePath;
	}

	public cmark.ZZ_DateRunList__nickName2 getNickName2() {
		return nickName2;
	}

	public cmark.ZZ_DateRunList__realSpeed getRealSpeed() {
		return realSpeed;
	}

	public cmark.ZZ_DateRunList__startTime getStartTime() {
		return startTime;
	}

	public cmark.ZZ_DateRunList__userName getUserName() {
		return userName;
	}

	public cmark.ZZ_DateRunList__winId getWinId() {
		return winId;
	}
}
