package com.dlsporting.server.common.model;

import java.io.Serializable;

public class SystemSportsPlan implements Serializable {
	private cmark.ZZ_SystemSportsPlan__sysSportPlanComments sysSportPlanComments;
	private cmark.ZZ_SystemSportsPlan__sysSportPlanId sysSportPlanId;
	private cmark.ZZ_SystemSportsPlan__sysSportPlanName sysSportPlanName;
	public cmark.ZZ_SystemSportsPlan__picName picName;
	public cmark.ZZ_SystemSportsPlan__picPath picPath;
	public cmark.ZZ_SystemSportsPlan__sysSportPlanDesc sysSportPlanDesc;

	public cmark.ZZ_SystemSportsPlan__sysSportPlanComments getSysSportPlanComments() {
		return sysSportPlanComments;
	}

	public cmark.ZZ_SystemSportsPlan__sysSportPlanId getSysSportPlanId() {
		return sysSportPlanId;
	}

	public cmark.ZZ_SystemSportsPlan__sysSportPlanName getSysSportPlanName() {
		return sysSportPlanName;
	}
}
