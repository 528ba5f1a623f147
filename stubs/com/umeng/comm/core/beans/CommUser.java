// Stand-in for Umeng community's CommUser (no community service here).
package com.umeng.comm.core.beans;

public class CommUser {
	public enum Gender {
		MALE, FEMALE
	}

	public String id;
	public String name;
	public String iconUrl;
	public Source source;
	public Gender gender;
}
