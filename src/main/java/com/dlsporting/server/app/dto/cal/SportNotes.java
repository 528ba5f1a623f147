package com.dlsporting.server.app.dto.cal;

import java.io.Serializable;

public class SportNotes implements Serializable {
	private cmark.ZZ_SportNotes__sportIds sportIds;

	public cmark.ZZ_SportNotes__sportIds getSportIds() {
		return sportIds;
	}
}
