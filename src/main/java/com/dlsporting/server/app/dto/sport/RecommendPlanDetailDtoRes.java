package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class RecommendPlanDetailDtoRes implements Serializable {
	private cmark.ZZ_RecommendPlanDetailDtoRes__detailList detailList;

	public cmark.ZZ_RecommendPlanDetailDtoRes__detailList getDetailList() {
		return detailList;
	}
}
