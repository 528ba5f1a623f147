/*
 * Public-field record of one user's ranking and int result value within a match.
 */
package com.zenrelio.dl.mode;

public class UserSportRecordGameDetailItem {
	public String userId;
	public String matchId;
	public int ranking;
	public String nickName;
	public int resultValue;
	public int id;
}
