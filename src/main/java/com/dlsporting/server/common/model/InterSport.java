package com.dlsporting.server.common.model;

import java.io.Serializable;

public class InterSport implements Serializable {
	private cmark.ZZ_InterSport__sortId sortId;
	private cmark.ZZ_InterSport__sportName sportName;

	public cmark.ZZ_InterSport__sortId getSortId() {
		return sortId;
	}

	public cmark.ZZ_InterSport__sportName getSportName() {
		return sportName;
	}
}
