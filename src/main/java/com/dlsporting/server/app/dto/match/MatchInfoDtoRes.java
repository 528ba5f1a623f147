package com.dlsporting.server.app.dto.match;

import java.io.Serializable;

public class MatchInfoDtoRes implements Serializable {
	private cmark.ZZ_MatchInfoDtoRes__matchList matchList;

	public cmark.ZZ_MatchInfoDtoRes__matchList getMatchList() {
		return matchList;
	}
}
