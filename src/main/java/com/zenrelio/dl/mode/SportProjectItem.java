/*
 * Public-field record of a sport project: id, name, type, four ability scores, picture, comments
 * and an added flag.
 */
package com.zenrelio.dl.mode;

public class SportProjectItem {
	public String sportId;
	public String sportName;
	public int sportType;
	public int stamina;
	public int power;
	public int sensitive1;
	public int pliable;
	public String sportPicName;
	public String sportPicPath;
	public String comments;
	public int isAdd;
	public String userId;
	public int id;
}
