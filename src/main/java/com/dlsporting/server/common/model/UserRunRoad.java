package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserRunRoad implements Serializable {
	private cmark.ZZ_UserRunRoad__latitude latitude;
	private cmark.ZZ_UserRunRoad__longitude longitude;

	public cmark.ZZ_UserRunRoad__latitude getLatitude() {
		return latitude;
	}

	public cmark.ZZ_UserRunRoad__longitude getLongitude() {
		return longitude;
	}
}
