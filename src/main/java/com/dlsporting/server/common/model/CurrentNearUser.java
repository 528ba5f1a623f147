/*
 * Extends UserNameSignBase with a nearby user's age, a date flag, a distance and coordinates.
 */
package com.dlsporting.server.common.model;

public class CurrentNearUser extends UserNameSignBase {
	private Integer age;
	private int dateFlag;
	/**
	 * distance is a primitive double that reads 0.0 when unset, while age, latitude and longitude
	 * are boxed and may be null; unboxing a null throws NullPointerException.
	 */
	private double distance;
	private Double latitude;
	private Double longitude;

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public int getDateFlag() {
		return dateFlag;
	}

	public void setDateFlag(int dateFlag) {
		this.dateFlag = dateFlag;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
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
}
