/*
 * Public-field record of one recommended plan step: plan, cycle and sort ids, guidance and
 * comments, duration, four ability scores and times.
 */
package com.zenrelio.dl.mode;

public class RecommendPlanDetailItem {
	public String userId;
	public String sysSportPlanId;
	public String sysCycleOrder;
	public String sysCycleNum;
	public String planSortId;
	public String guideCom;
	public String duration;
	public String sportComments;
	public int pliable;
	public int power;
	public int sensitive1;
	public int stamina;
	public String startTime;
	public String endTime;
	public int id;
}
