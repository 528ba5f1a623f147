/*
 * Public-field record of a match and a user's sign-up to it. It holds organiser and contact
 * details, the sign-up window, person limits, cost, schedule, place, status and prize. All times
 * are kept as strings, and nothing here parses or checks them.
 */
package com.zenrelio.dl.mode;

public class UserSportRecordGameItem {
	public String matchId;
	public String matchName;
	public String sportId;
	public String matchSportName;
	public String matchOrganer;
	public int matchType;
	public String contactPerson;
	public String contactPhone;
	public String signStartTime;
	public String signEndTime;
	public int maxPerson;
	public int minPerson;
	public int signPerson;
	public int expenses;
	public String startTime;
	public String endTime;
	public String matchAddress;
	public String matchZone;
	public int matchStatus;
	public int bonus;
	public String comments;
	public String userPhone;
	public String signTime;
	public int type;
	public String startTimeYear;
	public String userId;
	public int id;
}
