/*
 * Record of one position sample: user and act ids, start time text, longitude and latitude as
 * doubles, and an id.
 */
package com.zenrelio.dl.mode;

public class PaoBuPointItem {
	private int user_id;
	private int act_id;
	/**
	 * start_time is raw text and is never parsed here.
	 */
	private String start_time;
	/**
	 * Coordinates are stored as given; nothing limits latitude to ±90 or longitude to ±180.
	 */
	private double longitude;
	private double latitude;
	private int id;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getAct_id() {
		return act_id;
	}

	public void setAct_id(int act_id) {
		this.act_id = act_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setId(int id) {
		this.id = id;
	}
}
