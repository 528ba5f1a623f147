/*
 * Plain record of a user id, three float speed values and an int id.
 */
package com.zenrelio.dl.mode;

public class UserSpeedItem {
	public String userId;
	public float v_y;
	public float v_c;
	public float v_p;
	public int id;
}
