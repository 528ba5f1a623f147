package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class FindActivityDtoRes implements Serializable {
	private cmark.ZZ_FindActivityDtoRes__list list;

	public cmark.ZZ_FindActivityDtoRes__list getList() {
		return list;
	}
}
