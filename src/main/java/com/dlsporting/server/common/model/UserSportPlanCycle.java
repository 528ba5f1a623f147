/*
 * Serializable bean with a single int cycleVal, which reads 0 until set.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class UserSportPlanCycle implements Serializable {
	private int cycleVal;

	public int getCycleVal() {
		return cycleVal;
	}

	public void setCycleVal(int cycleVal) {
		this.cycleVal = cycleVal;
	}
}
