package com.dlsporting.server.common.model;

import java.io.Serializable;

public class SportSortUserFriend implements Serializable {
	private cmark.ZZ_SportSortUserFriend__calorie calorie;
	private cmark.ZZ_SportSortUserFriend__calorieIn calorieIn;
	private cmark.ZZ_SportSortUserFriend__distance distance;
	private cmark.ZZ_SportSortUserFriend__distanceIn distanceIn;
	private cmark.ZZ_SportSortUserFriend__duration duration;
	private cmark.ZZ_SportSortUserFriend__durationIn durationIn;
	private cmark.ZZ_SportSortUserFriend__headName headName;
	private cmark.ZZ_SportSortUserFriend__headPath headPath;
	private cmark.ZZ_SportSortUserFriend__isPk isPk;
	private cmark.ZZ_SportSortUserFriend__isPraise isPraise;
	private cmark.ZZ_SportSortUserFriend__nickName nickName;
	private cmark.ZZ_SportSortUserFriend__pkNum pkNum;
	private cmark.ZZ_SportSortUserFriend__praiseNum praiseNum;
	private cmark.ZZ_SportSortUserFriend__sex sex;
	private cmark.ZZ_SportSortUserFriend__sortId sortId;
	private cmark.ZZ_SportSortUserFriend__userId userId;
	private cmark.ZZ_SportSortUserFriend__userName userName;

	public cmark.ZZ_SportSortUserFriend__calorie getCalorie() {
		return calorie;
	}

	public cmark.ZZ_SportSortUserFriend__calorieIn getCalorieIn() {
		return calorieIn;
	}

	public cmark.ZZ_SportSortUserFriend__distance getDistance() {
		return distance;
	}

	public cmark.ZZ_SportSortUserFriend__distanceIn getDistanceIn() {
		return distanceIn;
	}

	public cmark.ZZ_SportSortUserFriend__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_SportSortUserFriend__durationIn getDurationIn() {
		return durationIn;
	}

	public cmark.ZZ_SportSortUserFriend__headName getHeadName() {
		return headName;
	}

	public cmark.ZZ_SportSortUserFriend__headPath getHeadPath() {
		return headPath;
	}

	public cmark.ZZ_SportSortUserFriend__isPk getIsPk() {
		return isPk;
	}

	public cmark.ZZ_SportSortUserFriend__isPraise getIsPraise() {
		return isPraise;
	}

	public cmark.ZZ_SportSortUserFriend__nickName getNickName() {
		return nickName;
	}

	public cmark.ZZ_SportSortUserFriend__pkNum getPkNum() {
		return pkNum;
	}

	public cmark.ZZ_SportSortUserFriend__praiseNum getPraiseNum() {
		return praiseNum;
	}

	public cmark.ZZ_SportSortUserFriend__sex getSex() {
		return sex;
	}

	public cmark.ZZ_SportSortUserFriend__sortId getSortId() {
		return sortId;
	}

	public cmark.ZZ_SportSortUserFriend__userId getUserId() {
		return userId;
	}

	public cmark.ZZ_SportSortUserFriend__userName getUserName() {
		return userName;
	}
}
