/*
 * Friend entry extending UserNameSignBase with the friend's id, an online flag, a date flag and a
 * position. Latitude and longitude are boxed and can be null, unlike the primitive coordinates in
 * UserInfoNoPwd, while online and dateFlag are ints that default to 0.
 */
package com.dlsporting.server.common.model;

public class UserFriendOnline extends UserNameSignBase {
	private int dateFlag;
	private int friendId;
	private Double latitude;
	private Double longitude;
	private int online;

	public int getDateFlag() {
		return dateFlag;
	}

	public void setDateFlag(int dateFlag) {
		this.dateFlag = dateFlag;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}
}
