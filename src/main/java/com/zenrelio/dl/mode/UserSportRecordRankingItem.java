/*
 * Public-field row of a ranking list, with its row number, nickname, double totals and calorie,
 * and profile fields.
 */
package com.zenrelio.dl.mode;

public class UserSportRecordRankingItem {
	public String userId;
	public int rowNum;
	public String nickName;
	public double totals;
	public double calorie;
	public String sportId;
	public int personNum;
	public String myUserId;
	public String head_url;
	public String sex;
	public int id;
}
