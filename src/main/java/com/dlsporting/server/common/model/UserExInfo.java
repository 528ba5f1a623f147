/*
 * Serializable bean of extra user details: registration time, sport aim and health status as
 * strings, and sportRate as a short. sportRate is a primitive, so it reads 0 until set, and its
 * setter takes a short, so int values need a cast.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class UserExInfo implements Serializable {
	private Date regTime;
	private String sportAim;
	private String healthStatus;
	private short sportRate;

	public Date getRegTime() {
		return regTime;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public String getSportAim() {
		return sportAim;
	}

	public void setSportAim(String sportAim) {
		this.sportAim = sportAim;
	}

	public String getHealthStatus() {
		return healthStatus;
	}

	public void setHealthStatus(String healthStatus) {
		this.healthStatus = healthStatus;
	}

	public short getSportRate() {
		return sportRate;
	}

	public void setSportRate(short sportRate) {
		this.sportRate = sportRate;
	}
}
