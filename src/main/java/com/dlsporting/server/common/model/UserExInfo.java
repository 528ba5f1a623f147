package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserExInfo implements Serializable {
	private cmark.ZZ_UserExInfo__regTime regTime;

	public cmark.ZZ_UserExInfo__regTime getRegTime() {
		return regTime;
	}
}
