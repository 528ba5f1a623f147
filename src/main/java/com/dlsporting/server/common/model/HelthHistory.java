/*
 * Serializable bean for one timed measurement: when it was recorded, its value and a string naming
 * the health type. The value is a BigDecimal, so decimal readings are kept exactly rather than
 * rounded to binary.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class HelthHistory implements Serializable {
	private Date recordTime;
	private BigDecimal val;
	private String healthType;

	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}

	public BigDecimal getVal() {
		return val;
	}

	public void setVal(BigDecimal val) {
		this.val = val;
	}

	public String getHealthType() {
		return healthType;
	}

	public void setHealthType(String healthType) {
		this.healthType = healthType;
	}
}
