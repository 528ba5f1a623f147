/*
 * Group bean that adds a creator name, a distance stored as a double and an integer group type to
 * the fields it inherits from GroupBase.
 */
package com.dlsporting.server.common.model;

public class GroupInfo extends GroupBase {
	private String creater;
	private double distance;
	private int groupType;

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
}
