/*
 * Public-field record of a course, its schedule file and four ability scores, with constructors
 * that fill only the name, type and price.
 */
package com.zenrelio.dl.mode;

public class CourseItem {
	public String courseId;
	public int type;
	public String userId;
	public String name;
	public int state;
	public int price;
	public int schedule;
	public int studyTime;
	public int studyTotal;
	public String filePath;
	public String fileName;
	public String scheduleId;
	public String scheduleName;
	public String sheduleFile;
	public String shedulePath;
	public String classType;
	public int power;
	public int stamina;
	public int sensitive1;
	public int pliable;
	public String sportPicName;
	public String sportPicPath;
	public String descript;
	public String fileType;
	public int id;

	public CourseItem() {
	}

	public CourseItem(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public CourseItem(String name, int type, float price) {
		this(name, type);
		// The cast truncates the float toward zero, so a price of 19.9 becomes 19 and -0.5 becomes
		// 0.
		this.price = (int) price;
	}
}
