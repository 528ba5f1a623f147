/*
 * Serializable bean pairing an integer sortId, which reads 0 until set, with a sport name.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class InterSport implements Serializable {
	private int sortId;
	private String sportName;

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}
}
