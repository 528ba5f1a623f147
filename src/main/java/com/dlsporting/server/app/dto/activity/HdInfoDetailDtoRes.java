package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class HdInfoDetailDtoRes implements Serializable {
	private cmark.ZZ_HdInfoDetailDtoRes__actionDetailAllList actionDetailAllList;
	public cmark.ZZ_HdInfoDetailDtoRes__offActionList offActionList;

	public cmark.ZZ_HdInfoDetailDtoRes__actionDetailAllList getActionDetailAllList() {
		return actionDetailAllList;
	}
}
