/*
 * Public-field record of a user's sport interest, with its content, state and update flag.
 */
package com.zenrelio.dl.mode;

public class InterestItem {
	public String sportId;
	public String content;
	public int state;
	public String userId;
	public int id;
	public boolean isUpdate;
}
