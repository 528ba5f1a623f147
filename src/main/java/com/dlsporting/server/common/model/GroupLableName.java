/*
 * Serializable bean linking one group id to one sport's id and name; a group tied to several
 * sports needs one instance per sport, since each field holds a single value.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class GroupLableName implements Serializable {
	private int groupId;
	private int sportId;
	private String sportName;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getSportId() {
		return sportId;
	}

	public void setSportId(int sportId) {
		this.sportId = sportId;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}
}
