/*
 * Carries a system plan reply: the result string, the SysIndoorPlan, its unit plans behind a
 * getter and setter, and the motion library entries in the public montionInfos field, which
 * IndoorSportResourceUtil can then filter.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.indoorsport.data.SysIndoorPlan;
import com.zenrelio.dl.indoorsport.data.SysIndoorUnitPlan;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;

import java.util.List;

public class ResponseSysIndoorUnitPlan
{
	private String reqResult;

	public SysIndoorPlan sysPlan;

	private List<SysIndoorUnitPlan> indoorUnitPlanDetail;

	public List<SysMotionLibrary> montionInfos;

	public String getReqResult()
	{
		return reqResult;
	}

	public void setReqResult(String reqResult)
	{
		this.reqResult = reqResult;
	}

	public List<SysIndoorUnitPlan> getIndoorUnitPlanDetail()
	{
		return indoorUnitPlanDetail;
	}

	public void setIndoorUnitPlanDetail(List<SysIndoorUnitPlan> indoorUnitPlanDetail)
	{
		this.indoorUnitPlanDetail = indoorUnitPlanDetail;
	}
}
