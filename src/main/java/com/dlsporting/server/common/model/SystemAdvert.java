package com.dlsporting.server.common.model;

import java.io.Serializable;

public class SystemAdvert implements Serializable {
	private cmark.ZZ_SystemAdvert__advertComment advertComment;
	private cmark.ZZ_SystemAdvert__advertName advertName;
	private cmark.ZZ_SystemAdvert__advertType advertType;
	private cmark.ZZ_SystemAdvert__fileName fileName;
	private cmark.ZZ_SystemAdvert__filePath filePath;
	private cmark.ZZ_SystemAdvert__linkUrl linkUrl;

	public cmark.ZZ_SystemAdvert__advertComment getAdvertComment() {
		return advertComment;
	}

	public cmark.ZZ_SystemAdvert__advertName getAdvertName() {
		return advertName;
	}

	public cmark.ZZ_SystemAdvert__advertType getAdvertType() {
		return advertType;
	}

	public cmark.ZZ_SystemAdvert__fileName getFileName() {
		return fileName;
	}

	public cmark.ZZ_SystemAdvert__filePath getFilePath() {
		return filePath;
	}

	public cmark.ZZ_SystemAdvert__linkUrl getLinkUrl() {
		return linkUrl;
	}
}
