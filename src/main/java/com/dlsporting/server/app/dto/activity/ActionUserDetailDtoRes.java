package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class ActionUserDetailDtoRes implements Serializable {
	private cmark.ZZ_ActionUserDetailDtoRes__actionUserDetail actionUserDetail;
	private cmark.ZZ_ActionUserDetailDtoRes__myActionUserDetail myActionUserDetail;
	public cmark.ZZ_ActionUserDetailDtoRes__doubtUsers doubtUsers;
	public cmark.ZZ_ActionUserDetailDtoRes__noSort noSort;

	public cmark.ZZ_ActionUserDetailDtoRes__actionUserDetail getActionUserDetail() {
		return actionUserDetail;
	}

	public cmark.ZZ_ActionUserDetailDtoRes__myActionUserDetail getMyActionUserDetail() {
		return myActionUserDetail;
	}
}
