/*
 * Public-field summary of a user's sport totals; calorie and distance are strings, while every
 * other measure is an int.
 */
package com.zenrelio.dl.mode;

public class UserSportRecordItem {
	public String userId;
	public String calorie;
	public int stamina;
	public int powers;
	public int sensitives;
	public int pliable;
	public int days;
	public String distance;
	public int duration;
	public int stepCount;
	public int id;
}
