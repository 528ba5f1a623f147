/*
 * Holds a file path and a file name as two strings, each with a getter and setter.
 */
package com.zenrelio.dl.mode;

public class UserRoadAction {
	private String filePath;
	private String fileName;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
