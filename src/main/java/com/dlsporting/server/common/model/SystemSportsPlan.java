/*
 * Serializable bean with the same plan fields as Plan plus a comments string. Id, name and
 * comments go through accessors, while picName, picPath and sysSportPlanDesc are public fields.
 * sysSportPlanId is a primitive, so an unset id reads as 0.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class SystemSportsPlan implements Serializable {
	private String sysSportPlanComments;
	private int sysSportPlanId;
	private String sysSportPlanName;
	public String picName;
	public String picPath;
	public String sysSportPlanDesc;

	public String getSysSportPlanComments() {
		return sysSportPlanComments;
	}

	public void setSysSportPlanComments(String sysSportPlanComments) {
		this.sysSportPlanComments = sysSportPlanComments;
	}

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
