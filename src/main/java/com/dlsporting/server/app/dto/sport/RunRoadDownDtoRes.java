package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class RunRoadDownDtoRes implements Serializable {
	private cmark.ZZ_RunRoadDownDtoRes__roadList roadList;

	public cmark.ZZ_RunRoadDownDtoRes__roadList getRoadList() {
		return roadList;
	}
}
