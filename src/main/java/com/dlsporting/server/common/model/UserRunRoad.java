/*
 * One coordinate pair as latitude and longitude; both are primitive doubles, so an unset point
 * reads as 0.0, 0.0.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserRunRoad implements Serializable {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
