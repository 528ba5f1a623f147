package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserClassDetailView implements Serializable {
	private cmark.ZZ_UserClassDetailView__calssAllTime calssAllTime;
	private cmark.ZZ_UserClassDetailView__calssFlag calssFlag;
	private cmark.ZZ_UserClassDetailView__classId classId;
	private cmark.ZZ_UserClassDetailView__className className;
	private cmark.ZZ_UserClassDetailView__classType classType;
	private cmark.ZZ_UserClassDetailView__comments comments;
	private cmark.ZZ_UserClassDetailView__fileName fileName;
	private cmark.ZZ_UserClassDetailView__filePath filePath;
	private cmark.ZZ_UserClassDetailView__fileType fileType;
	private cmark.ZZ_UserClassDetailView__pliable pliable;
	private cmark.ZZ_UserClassDetailView__power power;
	private cmark.ZZ_UserClassDetailView__scheduleId scheduleId;
	private cmark.ZZ_UserClassDetailView__scheduleName scheduleName;
	private cmark.ZZ_UserClassDetailView__sensitive1 sensitive1;
	private cmark.ZZ_UserClassDetailView__sheduleFile sheduleFile;
	private cmark.ZZ_UserClassDetailView__shedulePath shedulePath;
	private cmark.ZZ_UserClassDetailView__sportPicName sportPicName;
	private cmark.ZZ_UserClassDetailView__sportPicPath sportPicPath;
	private cmark.ZZ_UserClassDetailView__stamina stamina;
	private cmark.ZZ_UserClassDetailView__studyTime studyTime;
	private cmark.ZZ_UserClassDetailView__studyTotal studyTotal;
	private cmark.ZZ_UserClassDetailView__userId userId;

	public cmark.ZZ_UserClassDetailView__calssAllTime getCalssAllTime() {
		return calssAllTime;
	}

	public cmark.ZZ_UserClassDetailView__calssFlag getCalssFlag() {
		return calssFlag;
	}

	public cmark.ZZ_UserClassDetailView__classId getClassId() {
		return classId;
	}

	public cmark.ZZ_UserClassDetailView__className getClassName() {
		return className;
	}

	public cmark.ZZ_UserClassDetailView__classType getClassType() {
		return classType;
	}

	public cmark.ZZ_UserClassDetailView__comments getComments() {
		return comments;
	}

	public cmark.ZZ_UserClassDetailView__fileName getFileName() {
		return fileName;
	}

	public cmark.ZZ_UserClassDetailView__filePath getFilePath() {
		return filePath;
	}

	public cmark.ZZ_UserClassDetailView__fileType getFileType() {
		return fileType;
	}

	public cmark.ZZ_UserClassDetailView__pliable getPliable() {
		return pliable;
	}

	public cmark.ZZ_UserClassDetailView__power getPower() {
		return power;
	}

	public cmark.ZZ_UserClassDetailView__scheduleId getScheduleId() {
		return scheduleId;
	}

	public cmark.ZZ_UserClassDetailView__scheduleName getScheduleName() {
		return scheduleName;
	}

	public cmark.ZZ_UserClassDetailView__sensitive1 getSensitive1() {
		return sensitive1;
	}

	public cmark.ZZ_UserClassDetailView__sheduleFile getSheduleFile() {
		return sheduleFile;
	}

	public cmark.ZZ_UserClassDetailView__shedulePath getShedulePath() {
		return shedulePath;
	}

	public cmark.ZZ_UserClassDetailView__sportPicName getSportPicName() {
		return sportPicName;
	}

	public cmark.ZZ_UserClassDetailView__sportPicPath getSportPicPath() {
		return sportPicPath;
	}

	public cmark.ZZ_UserClassDetailView__stamina getStamina() {
		return stamina;
	}

	public cmark.ZZ_UserClassDetailView__studyTime getStudyTime() {
		return studyTime;
	}

	public cmark.ZZ_UserClassDetailView__studyTotal getStudyTotal() {
		return studyTotal;
	}

	public cmark.ZZ_UserClassDetailView__userId getUserId() {
		return userId;
	}
}
