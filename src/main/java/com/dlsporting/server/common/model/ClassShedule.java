/*
 * Describes one schedule entry: its id and name, comments, a file type, and a file name and path
 * as strings.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ClassShedule implements Serializable {
	private String comments;
	/**
	 * fileType is stored as given; nothing checks it against sheduleFile.
	 */
	private String fileType;
	private int scheduleId;
	private String scheduleName;
	/**
	 * The accessor names follow the field spellings exactly, shedule versus schedule, so
	 * bean-based mappers see properties such as sheduleFile and scheduleId; renaming either
	 * changes them.
	 */
	private String sheduleFile;
	private String shedulePath;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getSheduleFile() {
		return sheduleFile;
	}

	public void setSheduleFile(String sheduleFile) {
		this.sheduleFile = sheduleFile;
	}

	public String getShedulePath() {
		return shedulePath;
	}

	public void setShedulePath(String shedulePath) {
		this.shedulePath = shedulePath;
	}
}
