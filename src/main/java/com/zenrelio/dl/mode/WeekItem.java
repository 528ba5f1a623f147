/*
 * Pairs a display name with an int state; the constructor sets both, and both stay publicly
 * writable afterwards.
 */
package com.zenrelio.dl.mode;

public class WeekItem {
	public int state;
	public String name;

	public WeekItem(String name, int state) {
		this.name = name;
		this.state = state;
	}
}
