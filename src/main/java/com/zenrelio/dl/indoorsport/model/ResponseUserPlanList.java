/*
 * Wraps one list of UserIndoorPlan items, stored under the name sysIndoorPlanList, with a getter
 * and setter.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import java.util.List;

public class ResponseUserPlanList {
	private List<UserIndoorPlan> sysIndoorPlanList;

	public List<UserIndoorPlan> getSysIndoorPlanList() {
		return sysIndoorPlanList;
	}

	public void setSysIndoorPlanList(List<UserIndoorPlan> sysIndoorPlanList) {
		this.sysIndoorPlanList = sysIndoorPlanList;
	}
}
