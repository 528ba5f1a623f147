package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class RecommendPlanChoiceDtoRes implements Serializable {
	private cmark.ZZ_RecommendPlanChoiceDtoRes__reqResult reqResult;

	public cmark.ZZ_RecommendPlanChoiceDtoRes__reqResult getReqResult() {
		return reqResult;
	}
}
