package com.dlsporting.server.app.dto.friend;

import java.io.Serializable;

public class CurrentGpsGroupsDtoRes implements Serializable {
	private cmark.ZZ_CurrentGpsGroupsDtoRes__groupLis groupLis;

	public cmark.ZZ_CurrentGpsGroupsDtoRes__groupLis getGroupLis() {
		return groupLis;
	}
}
