package com.dlsporting.server.common.model;

import java.io.Serializable;

public class GroupLableName implements Serializable {
	private cmark.ZZ_GroupLableName__groupId groupId;
	private cmark.ZZ_GroupLableName__sportId sportId;
	private cmark.ZZ_GroupLableName__sportName sportName;

	public cmark.ZZ_GroupLableName__groupId getGroupId() {
		return groupId;
	}

	public cmark.ZZ_GroupLableName__sportId getSportId() {
		return sportId;
	}

	public cmark.ZZ_GroupLableName__sportName getSportName() {
		return sportName;
	}
}
