/*
 * Holds a plan's cycle entries and a PlanDetail that holds the item list, the plan id and
 * comments. The static nested PlanDetail is serializable on its own and can be built without the
 * outer reply.
 */
package com.dlsporting.server.app.dto.sport;

import com.dlsporting.server.common.model.UserSportPlanCycle;
import java.io.Serializable;
import java.util.List;

// A user's sport plan: its items, and the weekdays it runs on (cycleVal 1..7, 1 = Sunday).
public class SportPlanInfoGetDtoRes implements Serializable {
	private List<UserSportPlanCycle> cycleList;
	private PlanDetail planDetail;

	public List<UserSportPlanCycle> getCycleList() {
		return cycleList;
	}

	public void setCycleList(List<UserSportPlanCycle> cycleList) {
		this.cycleList = cycleList;
	}

	public PlanDetail getPlanDetail() {
		return planDetail;
	}

	public void setPlanDetail(PlanDetail planDetail) {
		this.planDetail = planDetail;
	}

	public static class PlanDetail implements Serializable {
		/**
		 * Each item carries its own detail list, and each detail a cycle list, giving a
		 * three-level tree: item, detail, cycle.
		 */
		private List<UserAllSportPlanItem> itemList;
		/**
		 * Primitive int, so a detail built without calling setUserSportPlanId carries id 0.
		 */
		private int userSportPlanId;
		private String sysSportPlanComments;

		public List<UserAllSportPlanItem> getItemList() {
			return itemList;
		}

		public void setItemList(List<UserAllSportPlanItem> itemList) {
			this.itemList = itemList;
		}

		public int getUserSportPlanId() {
			return userSportPlanId;
		}

		public void setUserSportPlanId(int userSportPlanId) {
			this.userSportPlanId = userSportPlanId;
		}

		public String getSysSportPlanComments() {
			return sysSportPlanComments;
		}

		public void setSysSportPlanComments(String sysSportPlanComments) {
			this.sysSportPlanComments = sysSportPlanComments;
		}
	}
}
