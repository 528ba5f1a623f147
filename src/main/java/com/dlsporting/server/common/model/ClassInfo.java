package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ClassInfo implements Serializable {
	private cmark.ZZ_ClassInfo__classId classId;
	private cmark.ZZ_ClassInfo__className className;
	private cmark.ZZ_ClassInfo__costValue costValue;
	private cmark.ZZ_ClassInfo__fileName fileName;
	private cmark.ZZ_ClassInfo__filePath filePath;
	private cmark.ZZ_ClassInfo__shedules shedules;

	public cmark.ZZ_ClassInfo__classId getClassId() {
		return classId;
	}

	public cmark.ZZ_ClassInfo__className getClassName() {
		return className;
	}

	public cmark.ZZ_ClassInfo__costValue getCostValue() {
		return costValue;
	}

	public cmark.ZZ_ClassInfo__fileName getFileName() {
		return fileName;
	}

	public cmark.ZZ_ClassInfo__filePath getFilePath() {
		return filePath;
	}

	public cmark.ZZ_ClassInfo__shedules getShedules() {
		return shedules;
	}
}
