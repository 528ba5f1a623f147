/*
 * Describes a class with its id, name, optional cost, a file name and path, and a list of
 * ClassShedule entries. Serializing it also writes the nested schedules, because ClassShedule is
 * Serializable.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.List;

public class ClassInfo implements Serializable {
	private int classId;
	private String className;
	/**
	 * costValue is boxed, so null can mean no cost was given, unlike the int classId, which reads
	 * 0 when unset.
	 */
	private Integer costValue;
	private String fileName;
	private String filePath;
	private List<ClassShedule> shedules;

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

	public Integer getCostValue() {
		return costValue;
	}

	public void setCostValue(Integer costValue) {
		this.costValue = costValue;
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

	public List<ClassShedule> getShedules() {
		return shedules;
	}

	public void setShedules(List<ClassShedule> shedules) {
		this.shedules = shedules;
	}
}
