/*
 * Public-field record of one plan entry: user, date, start and end times, project id and type,
 * status, content, weekdays, calories and duration.
 */
package com.zenrelio.dl.mode;

public class PlanDetailItem {
	public String userId;
	public String username;
	public String date;
	public String start_time;
	public String end_time;
	public int project_id;
	public int status;
	public String content;
	public int project_type;
	public String week_days;
	public int calorie;
	public int duration;
	public String week_str;
	public int ID;
	public String planId;
}
