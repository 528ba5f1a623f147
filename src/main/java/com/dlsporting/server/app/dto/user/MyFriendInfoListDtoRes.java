/*
 * Carries one list of UserFriendOnline entries as a serializable reply; unlike
 * UpdateUserInterSportRes, it does not extend BaseAppResDto.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.common.model.UserFriendOnline;
import java.io.Serializable;
import java.util.List;

public class MyFriendInfoListDtoRes implements Serializable {
	private List<UserFriendOnline> vuserFrientList;

	public List<UserFriendOnline> getVuserFrientList() {
		return vuserFrientList;
	}

	public void setVuserFrientList(List<UserFriendOnline> vuserFrientList) {
		this.vuserFrientList = vuserFrientList;
	}
}
