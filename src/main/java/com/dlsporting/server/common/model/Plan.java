/*
 * Serializable bean for a system sport plan; id and name go through accessors, while picture name,
 * picture path and description are public fields read and written directly.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class Plan implements Serializable {
	private int sysSportPlanId;
	private String sysSportPlanName;
	public String picName;
	public String picPath;
	public String sysSportPlanDesc;

	public int getSysSportPlanId() {
		return sysSportPlanId;
	}

	public void setSysSportPlanId(int sysSportPlanId) {
		this.sysSportPlanId = sysSportPlanId;
	}

	public String getSysSportPlanName() {
		return sysSportPlanName;
	}

	public void setSysSportPlanName(String sysSportPlanName) {
		this.sysSportPlanName = sysSportPlanName;
	}
}
