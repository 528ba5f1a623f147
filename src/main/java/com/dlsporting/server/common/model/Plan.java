package com.dlsporting.server.common.model;

import java.io.Serializable;

public class Plan implements Serializable {
	private cmark.ZZ_Plan__sysSportPlanId sysSportPlanId;
	private cmark.ZZ_Plan__sysSportPlanName sysSportPlanName;
	public cmark.ZZ_Plan__picName picName;
	public cmark.ZZ_Plan__picPath picPath;
	public cmark.ZZ_Plan__sysSportPlanDesc sysSportPlanDesc;

	public cmark.ZZ_Plan__sysSportPlanId getSysSportPlanId() {
		return sysSportPlanId;
	}

	public cmark.ZZ_Plan__sysSportPlanName getSysSportPlanName() {
		return sysSportPlanName;
	}
}
