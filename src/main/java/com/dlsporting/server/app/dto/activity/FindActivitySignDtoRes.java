/*
 * Wraps a list of UserSignDto entries as a serializable reply, with no checks on its content.
 */
package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;
import java.util.List;

public class FindActivitySignDtoRes implements Serializable {
	private List<UserSignDto> list;

	public List<UserSignDto> getList() {
		return list;
	}

	public void setList(List<UserSignDto> list) {
		this.list = list;
	}
}
