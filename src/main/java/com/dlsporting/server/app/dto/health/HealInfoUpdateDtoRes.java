package com.dlsporting.server.app.dto.health;

import java.io.Serializable;

public class HealInfoUpdateDtoRes implements Serializable {
	private cmark.ZZ_HealInfoUpdateDtoRes__reqResult reqResult;

	public cmark.ZZ_HealInfoUpdateDtoRes__reqResult getReqResult() {
		return reqResult;
	}
}
