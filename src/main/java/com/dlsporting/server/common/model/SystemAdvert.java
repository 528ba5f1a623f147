/*
 * Serializable bean for one advert: name and comment text, an integer type, the file name and path
 * of its media, and a link URL. advertType is boxed and can be null, and nothing here checks that
 * fileName and filePath are set together or that linkUrl is a valid URL.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class SystemAdvert implements Serializable {
	private String advertComment;
	private String advertName;
	private Integer advertType;
	private String fileName;
	private String filePath;
	private String linkUrl;

	public String getAdvertComment() {
		return advertComment;
	}

	public void setAdvertComment(String advertComment) {
		this.advertComment = advertComment;
	}

	public String getAdvertName() {
		return advertName;
	}

	public void setAdvertName(String advertName) {
		this.advertName = advertName;
	}

	public Integer getAdvertType() {
		return advertType;
	}

	public void setAdvertType(Integer advertType) {
		this.advertType = advertType;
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

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
