/*
 * Forms a three-level tree: ActionOfficialDto holds activitys, each ActionOfficial holds a
 * position and its details, and each detail is one flat record made only of public fields.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;
import java.util.List;

public class ActionOfficialDetail implements Serializable {
	public String actionDetail;
	public String actionName;
	public String actionOrganer;
	/**
	 * Status and type are Strings here, unlike the int codes in ActionBase.
	 */
	public String actionStatus;
	public String actionType;
	public String createTime;
	public String endTime;
	public String linkUrl;
	public int maxPerson;
	public String midPicUrl;
	public String minPicUrl;
	public int offActionId;
	public int officialSignId;
	public int raceDistance;
	public String shareAddress;
	public String signEndTime;
	public int signPerson;
	public String signStartTime;
	public int sportId;
	public String startTime;
	public int userId;

	public static class ActionOfficial implements Serializable {
		public String position;
		public List<ActionOfficialDetail> details;
	}

	public static class ActionOfficialDto implements Serializable {
		public List<ActionOfficial> activitys;
	}
}
