package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserAllSportPlanItemDetailCycle implements Serializable {
	private String actionCom;
	private int actionId;
	private String actionName;
	private cmark.ZZ_UserAllSportPlanItemDetailCycle__cycleOrderNum cycleOrderNum;
	private int doNumber;
	private BigDecimal doSpeed;
	private int doTime;

	public String getActionCom() {
		return actionCom;
	}

	public void setActionCom(String actionCom) {
		this.actionCom = actionCom;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public cmark.ZZ_UserAllSportPlanItemDetailCycle__cycleOrderNum getCycleOrderNum() {
		return cycleOrderNum;
	}

	public int getDoNumber() {
		return doNumber;
	}

	public void setDoNumber(int doNumber) {
		this.doNumber = doNumber;
	}

	public BigDecimal getDoSpeed() {
		return doSpeed;
	}

	public void setDoSpeed(BigDecimal doSpeed) {
		this.doSpeed = doSpeed;
	}

	public int getDoTime() {
		return doTime;
	}

	public void setDoTime(int doTime) {
		this.doTime = doTime;
	}
}
