package com.dlsporting.server.app.dto.friend;

import java.io.Serializable;

public class PointsRes implements Serializable {
	private cmark.ZZ_PointsRes__integralNum integralNum;

	public cmark.ZZ_PointsRes__integralNum getIntegralNum() {
		return integralNum;
	}
}
