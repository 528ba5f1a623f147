/*
 * Serializable link between a group and a sport, holding their ids, the sport name and a record
 * ID.
 */
package com.zenrelio.dl.mode;

import java.io.Serializable;

/**
 * Only the default constructor exists, so every field starts at zero or null until set.
 */
public class GroupInterestItem implements Serializable {
	private int sportID;
	private int groupID;
	private String sportName;
	private int ID;

	public int getSportID() {
		return sportID;
	}

	public void setSportID(int sportID) {
		this.sportID = sportID;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public void setID(int ID) {
		this.ID = ID;
	}
}
