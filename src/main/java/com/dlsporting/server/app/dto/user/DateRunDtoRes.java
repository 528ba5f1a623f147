package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class DateRunDtoRes implements Serializable {
	private cmark.ZZ_DateRunDtoRes__dateId dateId;

	public cmark.ZZ_DateRunDtoRes__dateId getDateId() {
		return dateId;
	}
}
