/*
 * Wraps a list of user class detail views as a serializable reply, with no filtering or ordering
 * done here.
 */
package com.dlsporting.server.app.dto.kecheng;

import com.dlsporting.server.common.model.UserClassDetailView;
import java.io.Serializable;
import java.util.List;

public class UserClassInfoGetDtoRes implements Serializable {
	private List<UserClassDetailView> infoList;

	public List<UserClassDetailView> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<UserClassDetailView> infoList) {
		this.infoList = infoList;
	}
}
