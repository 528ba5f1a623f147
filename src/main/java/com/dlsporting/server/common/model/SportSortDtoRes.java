package com.dlsporting.server.common.model;

import java.io.Serializable;

public class SportSortDtoRes implements Serializable {
	private cmark.ZZ_SportSortDtoRes__mySort mySort;
	private cmark.ZZ_SportSortDtoRes__userSortlist userSortlist;

	public cmark.ZZ_SportSortDtoRes__mySort getMySort() {
		return mySort;
	}

	public cmark.ZZ_SportSortDtoRes__userSortlist getUserSortlist() {
		return userSortlist;
	}
}
