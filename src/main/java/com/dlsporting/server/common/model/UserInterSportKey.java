package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserInterSportKey implements Serializable {
	private cmark.ZZ_UserInterSportKey__sportId sportId;

	public cmark.ZZ_UserInterSportKey__sportId getSportId() {
		return sportId;
	}
}
