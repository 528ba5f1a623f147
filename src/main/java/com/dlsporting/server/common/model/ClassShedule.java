package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ClassShedule implements Serializable {
	private cmark.ZZ_ClassShedule__comments comments;
	private cmark.ZZ_ClassShedule__fileType fileType;
	private cmark.ZZ_ClassShedule__scheduleId scheduleId;
	private cmark.ZZ_ClassShedule__scheduleName scheduleName;
	private cmark.ZZ_ClassShedule__sheduleFile sheduleFile;
	private cmark.ZZ_ClassShedule__shedulePath shedulePath;

	public cmark.ZZ_ClassShedule__comments getComments() {
		return comments;
	}

	public cmark.ZZ_ClassShedule__fileType getFileType() {
		return fileType;
	}

	public cmark.ZZ_ClassShedule__scheduleId getScheduleId() {
		return scheduleId;
	}

	public cmark.ZZ_ClassShedule__scheduleName getScheduleName() {
		return scheduleName;
	}

	public cmark.ZZ_ClassShedule__sheduleFile getSheduleFile() {
		return sheduleFile;
	}

	public cmark.ZZ_ClassShedule__shedulePath getShedulePath() {
		return shedulePath;
	}
}
