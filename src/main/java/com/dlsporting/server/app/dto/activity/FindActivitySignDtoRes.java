package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class FindActivitySignDtoRes implements Serializable {
	private cmark.ZZ_FindActivitySignDtoRes__list list;

	public cmark.ZZ_FindActivitySignDtoRes__list getList() {
		return list;
	}
}
