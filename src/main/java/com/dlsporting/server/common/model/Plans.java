/*
 * Wrapper that carries a list of Plan beans as a single object.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.List;

public class Plans implements Serializable {
	private List<Plan> plans;

	public List<Plan> getPlans() {
		return plans;
	}

	public void setPlans(List<Plan> plans) {
		this.plans = plans;
	}
}
