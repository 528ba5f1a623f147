/*
 * Serializable flat view combining a user's class record with class and schedule details: ids for
 * the user, class and schedule, names, type and flag strings, a class file and a schedule file
 * with paths, a sport picture, study time and total, an all-time figure and four ability scores.
 * Only the three ids are primitives that default to 0. Every other number is a boxed Integer that
 * can be null, so unboxing one needs a check first.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserClassDetailView implements Serializable {
	/**
	 * calssAllTime and calssFlag keep this spelling because renaming a field or accessor changes
	 * the property name that any bean-based mapping or serializer matches on.
	 */
	private Integer calssAllTime;
	private String calssFlag;
	private int classId;
	private String className;
	private String classType;
	private String comments;
	private String fileName;
	private String filePath;
	private String fileType;
	/**
	 * pliable, power, sensitive1 and stamina correspond to pliable, powers, sensitives and stamina
	 * in UserSportRecord, but three of the names differ, so copying between the two beans cannot
	 * rely on matching names.
	 */
	private Integer pliable;
	private Integer power;
	private int scheduleId;
	private String scheduleName;
	private Integer sensitive1;
	/**
	 * sheduleFile and shedulePath describe the schedule's file and are separate from the fileName,
	 * filePath and fileType trio.
	 */
	private String sheduleFile;
	private String shedulePath;
	private String sportPicName;
	private String sportPicPath;
	private Integer stamina;
	/**
	 * studyTime and studyTotal are both boxed and are not checked against each other; a progress
	 * ratio built from them needs both to be non-null and studyTotal to be non-zero.
	 */
	private Integer studyTime;
	private Integer studyTotal;
	private int userId;

	public Integer getCalssAllTime() {
		return calssAllTime;
	}

	public void setCalssAllTime(Integer calssAllTime) {
		this.calssAllTime = calssAllTime;
	}

	public String getCalssFlag() {
		return calssFlag;
	}

	public void setCalssFlag(String calssFlag) {
		this.calssFlag = calssFlag;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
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

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public Integer getPliable() {
		return pliable;
	}

	public void setPliable(Integer pliable) {
		this.pliable = pliable;
	}

	public Integer getPower() {
		return power;
	}

	public void setPower(Integer power) {
		this.power = power;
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

	public Integer getSensitive1() {
		return sensitive1;
	}

	public void setSensitive1(Integer sensitive1) {
		this.sensitive1 = sensitive1;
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

	public String getSportPicName() {
		return sportPicName;
	}

	public void setSportPicName(String sportPicName) {
		this.sportPicName = sportPicName;
	}

	public String getSportPicPath() {
		return sportPicPath;
	}

	public void setSportPicPath(String sportPicPath) {
		this.sportPicPath = sportPicPath;
	}

	public Integer getStamina() {
		return stamina;
	}

	public void setStamina(Integer stamina) {
		this.stamina = stamina;
	}

	public Integer getStudyTime() {
		return studyTime;
	}

	public void setStudyTime(Integer studyTime) {
		this.studyTime = studyTime;
	}

	public Integer getStudyTotal() {
		return studyTotal;
	}

	public void setStudyTotal(Integer studyTotal) {
		this.studyTotal = studyTotal;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
