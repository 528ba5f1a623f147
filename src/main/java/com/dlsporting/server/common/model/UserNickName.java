/*
 * Serializable bean holding only a nick name string, which is null until set.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserNickName implements Serializable {
	private String nickName;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
