package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class InterSportParameterDtoRes implements Serializable {
	private cmark.ZZ_InterSportParameterDtoRes__interSportList interSportList;

	public cmark.ZZ_InterSportParameterDtoRes__interSportList getInterSportList() {
		return interSportList;
	}
}
