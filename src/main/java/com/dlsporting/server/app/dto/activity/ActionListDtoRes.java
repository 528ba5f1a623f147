package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class ActionListDtoRes implements Serializable {
	private cmark.ZZ_ActionListDtoRes__actionDetailList actionDetailList;
	private cmark.ZZ_ActionListDtoRes__actionList actionList;

	public cmark.ZZ_ActionListDtoRes__actionDetailList getActionDetailList() {
		return actionDetailList;
	}

	public cmark.ZZ_ActionListDtoRes__actionList getActionList() {
		return actionList;
	}
}
