/*
 * Contact entry whose name, phone number and id sit behind accessors, while the checked flag and
 * letter are public fields that callers set directly.
 */
package com.zenrelio.dl.mode;

public class ContactItem {
	public boolean checked;
	public String letter;
	private String phoneNum;
	private String name;
	private String id;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The no-argument form leaves every field null or false until a setter runs.
	 */
	public ContactItem() {
	}

	public ContactItem(String name, String phoneNum) {
		this.name = name;
		this.phoneNum = phoneNum;
	}
}
