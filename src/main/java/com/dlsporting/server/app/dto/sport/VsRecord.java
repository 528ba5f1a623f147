/*
 * Holds a run record with its user info and a public FriendRoadRun of file path and name. It
 * serves as the vsRecord part of RecordDetailDtoRes.
 */
package com.dlsporting.server.app.dto.sport;

import com.dlsporting.server.common.model.SportRunRecord;
import com.dlsporting.server.common.model.UserInfo;
import java.io.Serializable;

public class VsRecord implements Serializable {
	private SportRunRecord record;
	private UserInfo userInfo;
	public FriendRoadRun vsRoadRun;

	public SportRunRecord getRecord() {
		return record;
	}

	public void setRecord(SportRunRecord record) {
		this.record = record;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Static nested holder with public fields only, which are read and set directly.
	 */
	public static class FriendRoadRun implements Serializable {
		public String filePath;
		public String fileName;
	}
}
