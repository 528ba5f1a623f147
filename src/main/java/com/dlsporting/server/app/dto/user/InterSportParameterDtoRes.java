/*
 * Wraps a list of InterSport records, the same type that LoginDto returns in interList.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.common.model.InterSport;
import java.io.Serializable;
import java.util.List;

public class InterSportParameterDtoRes implements Serializable {
	private List<InterSport> interSportList;

	public List<InterSport> getInterSportList() {
		return interSportList;
	}

	public void setInterSportList(List<InterSport> interSportList) {
		this.interSportList = interSportList;
	}
}
