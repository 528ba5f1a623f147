package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserNickName implements Serializable {
	private cmark.ZZ_UserNickName__nickName nickName;

	public cmark.ZZ_UserNickName__nickName getNickName() {
		return nickName;
	}
}
