/*
 * Public-field record of a recommended plan's title, description, type and picture.
 */
package com.zenrelio.dl.mode;

public class RecommendPlanItem {
	public String planId;
	public String userId;
	public String title;
	public String descript;
	public int type;
	public int ID;
	public String picPath;
	public String picName;
}
