package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class UserSportRecordDtoRes implements Serializable {
	private cmark.ZZ_UserSportRecordDtoRes__userSportRecord userSportRecord;

	public cmark.ZZ_UserSportRecordDtoRes__userSportRecord getUserSportRecord() {
		return userSportRecord;
	}
}
