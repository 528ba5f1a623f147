/*
 * Public-field record of one exercise group's count, duration, number and frequency.
 */
package com.zenrelio.dl.mode;

public class InSportGroupItem {
	public String sportId;
	public int groupNum;
	public int duration;
	public int number;
	public int frequency;
	public String userId;
	public int id;
}
