/*
 * Wraps a list of nearby users as a serializable reply. The accessor names follow the field
 * spelling currentNearUserLilst, so callers must use that exact name.
 */
package com.dlsporting.server.app.dto.friend;

import com.dlsporting.server.common.model.CurrentNearUser;
import java.io.Serializable;
import java.util.List;

public class CurrentGpsFriendDtoRes implements Serializable {
	private List<CurrentNearUser> currentNearUserLilst;

	public List<CurrentNearUser> getCurrentNearUserLilst() {
		return currentNearUserLilst;
	}

	public void setCurrentNearUserLilst(List<CurrentNearUser> currentNearUserLilst) {
		this.currentNearUserLilst = currentNearUserLilst;
	}
}
