package com.dlsporting.server.common.model;

import java.io.Serializable;

public class MatchInfo implements Serializable {
	private cmark.ZZ_MatchInfo__bonus bonus;
	private cmark.ZZ_MatchInfo__comments comments;
	private cmark.ZZ_MatchInfo__contactPerson contactPerson;
	private cmark.ZZ_MatchInfo__contactPhone contactPhone;
	private cmark.ZZ_MatchInfo__endTime endTime;
	private cmark.ZZ_MatchInfo__expenses expenses;
	private cmark.ZZ_MatchInfo__matchAddress matchAddress;
	private cmark.ZZ_MatchInfo__matchId matchId;
	private cmark.ZZ_MatchInfo__matchName matchName;
	private cmark.ZZ_MatchInfo__matchOrganer matchOrganer;
	private cmark.ZZ_MatchInfo__matchSportName matchSportName;
	private cmark.ZZ_MatchInfo__matchStatus matchStatus;
	private cmark.ZZ_MatchInfo__matchType matchType;
	private cmark.ZZ_MatchInfo__matchZone matchZone;
	private cmark.ZZ_MatchInfo__maxPerson maxPerson;
	private cmark.ZZ_MatchInfo__minPerson minPerson;
	private cmark.ZZ_MatchInfo__signEndTime signEndTime;
	private cmark.ZZ_MatchInfo__signPerson signPerson;
	private cmark.ZZ_MatchInfo__signStartTime signStartTime;
	private cmark.ZZ_MatchInfo__sportId sportId;
	private cmark.ZZ_MatchInfo__startTime startTime;

	public cmark.ZZ_MatchInfo__bonus getBonus() {
		return bonus;
	}

	public cmark.ZZ_MatchInfo__comments getComments() {
		return comments;
	}

	public cmark.ZZ_MatchInfo__contactPerson getContactPerson() {
		return contactPerson;
	}

	public cmark.ZZ_MatchInfo__contactPhone getContactPhone() {
		return contactPhone;
	}

	public cmark.ZZ_MatchInfo__endTime getEndTime() {
		return endTime;
	}

	public cmark.ZZ_MatchInfo__expenses getExpenses() {
		return expenses;
	}

	public cmark.ZZ_MatchInfo__matchAddress getMatchAddress() {
		return matchAddress;
	}

	public cmark.ZZ_MatchInfo__matchId getMatchId() {
		return matchId;
	}

	public cmark.ZZ_MatchInfo__matchName getMatchName() {
		return matchName;
	}

	public cmark.ZZ_MatchInfo__matchOrganer getMatchOrganer() {
		return matchOrganer;
	}

	public cmark.ZZ_MatchInfo__matchSportName getMatchSportName() {
		return matchSportName;
	}

	public cmark.ZZ_MatchInfo__matchStatus getMatchStatus() {
		return matchStatus;
	}

	public cmark.ZZ_MatchInfo__matchType getMatchType() {
		return matchType;
	}

	public cmark.ZZ_MatchInfo__matchZone getMatchZone() {
		return matchZone;
	}

	public cmark.ZZ_MatchInfo__maxPerson getMaxPerson() {
		return maxPerson;
	}

	public cmark.ZZ_MatchInfo__minPerson getMinPerson() {
		return minPerson;
	}

	public cmark.ZZ_MatchInfo__signEndTime getSignEndTime() {
		return signEndTime;
	}

	public cmark.ZZ_MatchInfo__signPerson getSignPerson() {
		return signPerson;
	}

	public cmark.ZZ_MatchInfo__signStartTime getSignStartTime() {
		return signStartTime;
	}

	public cmark.ZZ_MatchInfo__sportId getSportId() {
		return sportId;
	}

	public cmark.ZZ_MatchInfo__startTime getStartTime() {
		return startTime;
	}
}
