/*
 * Holds a user's id, sex, age and height as ints, all filled by the only constructor. Height, age
 * and sex can change later through setters, but the id has just a getter, so it stays as built.
 */
package com.zenrelio.dl.mode;

public class BlueItem {
	private int userHeight;
	private int userAge;
	private int userSex;
	private int userId;

	public int getUserHeight() {
		return userHeight;
	}

	public void setUserHeight(int userHeight) {
		this.userHeight = userHeight;
	}

	public int getUserAge() {
		return userAge;
	}

	public void setUserAge(int userAge) {
		this.userAge = userAge;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public int getUserId() {
		return userId;
	}

	public BlueItem(int userId, int userSex, int userAge, int userHeight) {
		this.userId = userId;
		this.userSex = userSex;
		this.userAge = userAge;
		this.userHeight = userHeight;
	}
}
