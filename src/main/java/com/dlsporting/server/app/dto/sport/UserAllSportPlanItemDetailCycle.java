/*
 * Represents one action step of a plan detail: action id, name and comment, cycle order, repeat
 * count, speed and time. It can be built empty and filled by setters, or built with five values at
 * once.
 */
package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserAllSportPlanItemDetailCycle implements Serializable {
	private String actionCom;
	private Integer actionId;
	private String actionName;
	private int cycleOrderNum;
	private int doNumber;
	/**
	 * BigDecimal keeps a speed such as 1.5 exact, unlike a double.
	 */
	private BigDecimal doSpeed;
	private Integer doTime;

	public UserAllSportPlanItemDetailCycle() {
	}

	/**
	 * Arguments come in a different order from the fields: time, speed, id, name, count. Time and
	 * id are both Integer, so swapping them still compiles. This constructor leaves actionCom null
	 * and cycleOrderNum 0.
	 */
	public UserAllSportPlanItemDetailCycle(Integer doTime, BigDecimal doSpeed, Integer actionId, String actionName, int doNumber) {
		this.doTime = doTime;
		this.doSpeed = doSpeed;
		this.actionId = actionId;
		this.actionName = actionName;
		this.doNumber = doNumber;
	}

	public String getActionCom() {
		return actionCom;
	}

	public void setActionCom(String actionCom) {
		this.actionCom = actionCom;
	}

	public Integer getActionId() {
		return actionId;
	}

	public void setActionId(Integer actionId) {
		this.actionId = actionId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public int getCycleOrderNum() {
		return cycleOrderNum;
	}

	public void setCycleOrderNum(int cycleOrderNum) {
		this.cycleOrderNum = cycleOrderNum;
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

	public Integer getDoTime() {
		return doTime;
	}

	public void setDoTime(Integer doTime) {
		this.doTime = doTime;
	}
}
