/*
 * Wraps a single FestivalItem behind a plain getter and setter; the field starts as null.
 */
package com.zenrelio.dl.mode;

public class YuePaoQiXiItem {
	private FestivalItem festival;

	public FestivalItem getFestival() {
		return festival;
	}

	public void setFestival(FestivalItem festival) {
		this.festival = festival;
	}
}
