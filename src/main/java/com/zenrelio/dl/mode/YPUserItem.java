/*
 * Holds a user's int sex, image path and float distance.
 */
package com.zenrelio.dl.mode;

public class YPUserItem {
	public int sex;
	public String imgPath;
	public float distance;
}
