/*
 * Holds a single festival code string behind a getter and setter.
 */
package com.zenrelio.dl.mode;

public class FestivalItem {
	private String festCode;

	public String getFestCode() {
		return festCode;
	}

	public void setFestCode(String festCode) {
		this.festCode = festCode;
	}
}
