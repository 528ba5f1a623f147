/*
 * Returns a points count as a String, so any numeric use needs parsing by the caller.
 */
package com.dlsporting.server.app.dto.friend;

import java.io.Serializable;

public class PointsRes implements Serializable {
	private String integralNum;

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}
}
