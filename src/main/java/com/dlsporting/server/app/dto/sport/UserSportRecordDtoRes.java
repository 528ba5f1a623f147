/*
 * Wraps a single user sport record as a serializable reply; the record stays null until
 * setUserSportRecord is called.
 */
package com.dlsporting.server.app.dto.sport;

import com.dlsporting.server.common.model.UserSportRecord;
import java.io.Serializable;

public class UserSportRecordDtoRes implements Serializable {
	private UserSportRecord userSportRecord;

	public UserSportRecord getUserSportRecord() {
		return userSportRecord;
	}

	public void setUserSportRecord(UserSportRecord userSportRecord) {
		this.userSportRecord = userSportRecord;
	}
}
