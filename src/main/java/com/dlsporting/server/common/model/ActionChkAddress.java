/*
 * Describes one check point: an address with latitude and longitude, a sequence int, and the
 * public fields advertimgUrl, signType and signValue, which have no accessors.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionChkAddress implements Serializable {
	private String chkAddress;
	private double chkLatitude;
	private double chkLongitude;
	/**
	 * chkSeq is stored as given; nothing here sorts by it or checks it for duplicates.
	 */
	private int chkSeq;
	public String advertimgUrl;
	public int signType;
	public String signValue;

	public String getChkAddress() {
		return chkAddress;
	}

	public void setChkAddress(String chkAddress) {
		this.chkAddress = chkAddress;
	}

	public double getChkLatitude() {
		return chkLatitude;
	}

	public void setChkLatitude(double chkLatitude) {
		this.chkLatitude = chkLatitude;
	}

	public double getChkLongitude() {
		return chkLongitude;
	}

	public void setChkLongitude(double chkLongitude) {
		this.chkLongitude = chkLongitude;
	}

	public int getChkSeq() {
		return chkSeq;
	}

	public void setChkSeq(int chkSeq) {
		this.chkSeq = chkSeq;
	}
}
