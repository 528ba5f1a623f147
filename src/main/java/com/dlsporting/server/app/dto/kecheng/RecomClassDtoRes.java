/*
 * Wraps a list of class info records as a serializable reply; the getter returns the stored list
 * unchanged.
 */
package com.dlsporting.server.app.dto.kecheng;

import com.dlsporting.server.common.model.ClassInfo;
import java.io.Serializable;
import java.util.List;

public class RecomClassDtoRes implements Serializable {
	private List<ClassInfo> recomList;

	public List<ClassInfo> getRecomList() {
		return recomList;
	}

	public void setRecomList(List<ClassInfo> recomList) {
		this.recomList = recomList;
	}
}
