package com.dlsporting.server.app.dto.kecheng;

import java.io.Serializable;

public class RecomClassDtoRes implements Serializable {
	private cmark.ZZ_RecomClassDtoRes__recomList recomList;

	public cmark.ZZ_RecomClassDtoRes__recomList getRecomList() {
		return recomList;
	}
}
