package com.dlsporting.server.app.dto.usergroup;

import java.io.Serializable;

public class GroupListDto2Res implements Serializable {
	private cmark.ZZ_GroupListDto2Res__groupLis groupLis;

	public cmark.ZZ_GroupListDto2Res__groupLis getGroupLis() {
		return groupLis;
	}
}
