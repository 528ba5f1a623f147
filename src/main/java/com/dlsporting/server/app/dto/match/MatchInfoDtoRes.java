/*
 * Wraps a list of match info records as a serializable reply, without sorting or checks.
 */
package com.dlsporting.server.app.dto.match;

import com.dlsporting.server.common.model.MatchInfo;
import java.io.Serializable;
import java.util.List;

public class MatchInfoDtoRes implements Serializable {
	private List<MatchInfo> matchList;

	public List<MatchInfo> getMatchList() {
		return matchList;
	}

	public void setMatchList(List<MatchInfo> matchList) {
		this.matchList = matchList;
	}
}
