/*
 * Carries sport ids as one String; this class does not parse or split it.
 */
package com.dlsporting.server.app.dto.cal;

import java.io.Serializable;

public class SportNotes implements Serializable {
	private String sportIds;

	public String getSportIds() {
		return sportIds;
	}

	public void setSportIds(String sportIds) {
		this.sportIds = sportIds;
	}
}
