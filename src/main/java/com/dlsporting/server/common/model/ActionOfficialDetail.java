package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionOfficialDetail implements Serializable {
	public cmark.ZZ_ActionOfficialDetail__actionDetail actionDetail;
	public cmark.ZZ_ActionOfficialDetail__actionName actionName;
	public cmark.ZZ_ActionOfficialDetail__actionOrganer actionOrganer;
	public cmark.ZZ_ActionOfficialDetail__actionStatus actionStatus;
	public cmark.ZZ_ActionOfficialDetail__actionType actionType;
	public cmark.ZZ_ActionOfficialDetail__createTime createTime;
	public cmark.ZZ_ActionOfficialDetail__endTime endTime;
	public cmark.ZZ_ActionOfficialDetail__linkUrl linkUrl;
	public cmark.ZZ_ActionOfficialDetail__maxPerson maxPerson;
	public cmark.ZZ_ActionOfficialDetail__midPicUrl midPicUrl;
	public cmark.ZZ_ActionOfficialDetail__minPicUrl minPicUrl;
	public cmark.ZZ_ActionOfficialDetail__offActionId offActionId;
	public cmark.ZZ_ActionOfficialDetail__officialSignId officialSignId;
	public cmark.ZZ_ActionOfficialDetail__raceDistance raceDistance;
	public cmark.ZZ_ActionOfficialDetail__shareAddress shareAddress;
	public cmark.ZZ_ActionOfficialDetail__signEndTime signEndTime;
	public cmark.ZZ_ActionOfficialDetail__signPerson signPerson;
	public cmark.ZZ_ActionOfficialDetail__signStartTime signStartTime;
	public cmark.ZZ_ActionOfficialDetail__sportId sportId;
	public cmark.ZZ_ActionOfficialDetail__startTime startTime;
	public cmark.ZZ_ActionOfficialDetail__userId userId;

	public static class ActionOfficial implements Serializable {
	}

	public static class ActionOfficialDto implements Serializable {
	}
}
