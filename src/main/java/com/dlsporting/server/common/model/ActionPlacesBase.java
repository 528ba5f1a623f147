/*
 * Adds three places to the inherited event fields, each as an address string with latitude and
 * longitude doubles. It is Serializable only through ActionBase, and ActiontDetail builds on it,
 * so changes here reach that class too.
 */
package com.dlsporting.server.common.model;

// ActionBase plus the start, sign-in (enter) and end places.
public class ActionPlacesBase extends ActionBase {
	/**
	 * Unlike ActionAddress, this class has no event id of its own, because ActionBase already
	 * holds actionId; it also has no scope or sign fields.
	 */
	private String endAddress;
	private double endLatitude;
	private double endLongitude;
	private String enterAddress;
	private double enterLatitude;
	private double enterLongitude;
	private String startAddress;
	/**
	 * The coordinates are primitive doubles, so an unset place reads 0.0 rather than null, while
	 * its address reads null.
	 */
	private double startLatitude;
	private double startLongitude;

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}

	public String getEnterAddress() {
		return enterAddress;
	}

	public void setEnterAddress(String enterAddress) {
		this.enterAddress = enterAddress;
	}

	public double getEnterLatitude() {
		return enterLatitude;
	}

	public void setEnterLatitude(double enterLatitude) {
		this.enterLatitude = enterLatitude;
	}

	public double getEnterLongitude() {
		return enterLongitude;
	}

	public void setEnterLongitude(double enterLongitude) {
		this.enterLongitude = enterLongitude;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}
}
