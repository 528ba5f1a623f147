/*
 * Returns one int date id, which reads 0 if never set.
 */
package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class DateRunDtoRes implements Serializable {
	private int dateId;

	public int getDateId() {
		return dateId;
	}

	public void setDateId(int dateId) {
		this.dateId = dateId;
	}
}
