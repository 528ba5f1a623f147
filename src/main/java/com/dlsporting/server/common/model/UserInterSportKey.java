/*
 * Serializable bean carrying only a sport id, which reads 0 until set.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserInterSportKey implements Serializable {
	private int sportId;

	public int getSportId() {
		return sportId;
	}

	public void setSportId(int sportId) {
		this.sportId = sportId;
	}
}
