/*
 * Serializable holder of two int values, an id and a user id, read and written through plain
 * getters and setters.
 */
package com.zenrelio.dl.mode;

import java.io.Serializable;

public class BaseItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int user_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
