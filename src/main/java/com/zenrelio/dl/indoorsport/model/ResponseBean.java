/*
 * Bundles the lists that a server response for indoor sport can carry: sound entries, two separate
 * motion library lists, system plans, unit plan details and one user plan. montionInfos and plan
 * are public fields, while the other four are private and reached through plain getters and
 * setters. Each field stays null until it is set.
 */
package com.zenrelio.dl.indoorsport.model;

import com.zenrelio.dl.indoorsport.data.SysIndoorPlan;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.data.SysSound;
import com.zenrelio.dl.indoorsport.data.UserIndoorPlan;
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitPlan;
import java.util.List;

public class ResponseBean {
	public List<SysMotionLibrary> montionInfos;
	public UserIndoorPlan plan;
	private List<SysSound> sounds;
	private List<SysMotionLibrary> motionInfo;
	private List<SysIndoorPlan> sysIndoorPlanList;
	private List<UserIndoorUnitPlan> indoorUnitPlanDetail;

	public List<SysSound> getSounds() {
		return sounds;
	}

	public void setSounds(List<SysSound> sounds) {
		this.sounds = sounds;
	}

	public List<SysMotionLibrary> getMotionInfo() {
		return motionInfo;
	}

	public void setMotionInfo(List<SysMotionLibrary> motionInfo) {
		this.motionInfo = motionInfo;
	}

	public List<SysIndoorPlan> getSysIndoorPlanList() {
		return sysIndoorPlanList;
	}

	public void setSysIndoorPlanList(List<SysIndoorPlan> sysIndoorPlanList) {
		this.sysIndoorPlanList = sysIndoorPlanList;
	}

	public List<UserIndoorUnitPlan> getIndoorUnitPlanDetail() {
		return indoorUnitPlanDetail;
	}

	public void setIndoorUnitPlanDetail(List<UserIndoorUnitPlan> indoorUnitPlanDetail) {
		this.indoorUnitPlanDetail = indoorUnitPlanDetail;
	}
}
