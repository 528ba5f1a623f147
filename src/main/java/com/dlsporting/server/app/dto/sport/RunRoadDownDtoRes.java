/*
 * Serializable reply payload that carries a list of UserRunRoad entries; the list is set and read
 * only through its setter and getter, with no checks on the way.
 */
package com.dlsporting.server.app.dto.sport;

import com.dlsporting.server.common.model.UserRunRoad;
import java.io.Serializable;
import java.util.List;

public class RunRoadDownDtoRes implements Serializable {
	private List<UserRunRoad> roadList;

	public List<UserRunRoad> getRoadList() {
		return roadList;
	}

	public void setRoadList(List<UserRunRoad> roadList) {
		this.roadList = roadList;
	}
}
