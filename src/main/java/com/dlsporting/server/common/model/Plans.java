package com.dlsporting.server.common.model;

import java.io.Serializable;

public class Plans implements Serializable {
	private cmark.ZZ_Plans__plans plans;

	public cmark.ZZ_Plans__plans getPlans() {
		return plans;
	}
}
