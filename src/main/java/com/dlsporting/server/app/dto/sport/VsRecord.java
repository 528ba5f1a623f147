package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class VsRecord implements Serializable {
	private cmark.ZZ_VsRecord__record record;
	private cmark.ZZ_VsRecord__userInfo userInfo;
	public cmark.ZZ_VsRecord__vsRoadRun vsRoadRun;

	public cmark.ZZ_VsRecord__record getRecord() {
		return record;
	}

	public cmark.ZZ_VsRecord__userInfo getUserInfo() {
		return userInfo;
	}

	public static class FriendRoadRun implements Serializable {
	}
}
