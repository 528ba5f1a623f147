/*
 * Serializable bean describing one match: id and name, the sport by id and name, organiser,
 * contact person and phone, address and zone, a sign-up window, a match window, person limits,
 * money amounts, status and type. Every numeric field is a boxed Integer, so each can be null when
 * a source leaves it unset, and any caller that unboxes one must check first. The bean only stores
 * values; nothing here checks that the times are in order or that counts lie within the limits.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.Date;

public class MatchInfo implements Serializable {
	/**
	 * Boxed, so an absent bonus is null rather than 0; the unit is not fixed by this class.
	 */
	private Integer bonus;
	private String comments;
	private String contactPerson;
	private String contactPhone;
	private Date endTime;
	private Integer expenses;
	private String matchAddress;
	/**
	 * Boxed id, so a match that has not been given an id yet can carry null here.
	 */
	private Integer matchId;
	private String matchName;
	private String matchOrganer;
	private String matchSportName;
	/**
	 * Status and type are plain integer codes whose meanings are not defined in this class.
	 */
	private Integer matchStatus;
	private Integer matchType;
	private String matchZone;
	/**
	 * Neither limit is checked against the other or against signPerson, and a comparison between
	 * them must handle null in any of the three.
	 */
	private Integer maxPerson;
	private Integer minPerson;
	/**
	 * The sign-up window is kept separate from the match window of startTime and endTime; each
	 * getter returns the stored mutable Date itself, so changing a returned Date changes the bean.
	 */
	private Date signEndTime;
	private Integer signPerson;
	private Date signStartTime;
	private Integer sportId;
	private Date startTime;

	public Integer getBonus() {
		return bonus;
	}

	public void setBonus(Integer bonus) {
		this.bonus = bonus;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Integer getExpenses() {
		return expenses;
	}

	public void setExpenses(Integer expenses) {
		this.expenses = expenses;
	}

	public String getMatchAddress() {
		return matchAddress;
	}

	public void setMatchAddress(String matchAddress) {
		this.matchAddress = matchAddress;
	}

	public Integer getMatchId() {
		return matchId;
	}

	public void setMatchId(Integer matchId) {
		this.matchId = matchId;
	}

	public String getMatchName() {
		return matchName;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public String getMatchOrganer() {
		return matchOrganer;
	}

	public void setMatchOrganer(String matchOrganer) {
		this.matchOrganer = matchOrganer;
	}

	public String getMatchSportName() {
		return matchSportName;
	}

	public void setMatchSportName(String matchSportName) {
		this.matchSportName = matchSportName;
	}

	public Integer getMatchStatus() {
		return matchStatus;
	}

	public void setMatchStatus(Integer matchStatus) {
		this.matchStatus = matchStatus;
	}

	public Integer getMatchType() {
		return matchType;
	}

	public void setMatchType(Integer matchType) {
		this.matchType = matchType;
	}

	public String getMatchZone() {
		return matchZone;
	}

	public void setMatchZone(String matchZone) {
		this.matchZone = matchZone;
	}

	public Integer getMaxPerson() {
		return maxPerson;
	}

	public void setMaxPerson(Integer maxPerson) {
		this.maxPerson = maxPerson;
	}

	public Integer getMinPerson() {
		return minPerson;
	}

	public void setMinPerson(Integer minPerson) {
		this.minPerson = minPerson;
	}

	public Date getSignEndTime() {
		return signEndTime;
	}

	public void setSignEndTime(Date signEndTime) {
		this.signEndTime = signEndTime;
	}

	public Integer getSignPerson() {
		return signPerson;
	}

	public void setSignPerson(Integer signPerson) {
		this.signPerson = signPerson;
	}

	public Date getSignStartTime() {
		return signStartTime;
	}

	public void setSignStartTime(Date signStartTime) {
		this.signStartTime = signStartTime;
	}

	public Integer getSportId() {
		return sportId;
	}

	public void setSportId(Integer sportId) {
		this.sportId = sportId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
}
