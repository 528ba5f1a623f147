/*
 * Serializable bean for one row of a sport ranking among users. It carries identity (userId,
 * userName, nickName, sex, head picture name and path), calorie, distance and duration figures
 * each paired with an In variant, a sortId, pk and praise counts and the isPk and isPraise flags.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class SportSortUserFriend implements Serializable {
	/**
	 * Each measure has a plain and an In form, all primitives that default to 0, so an unset value
	 * looks the same as a real zero.
	 */
	private double calorie;
	private double calorieIn;
	private double distance;
	private double distanceIn;
	private int duration;
	private int durationIn;
	private String headName;
	private String headPath;
	/**
	 * isPk and isPraise are ints rather than booleans, so callers compare them with integer codes;
	 * pkNum and praiseNum are separate counts.
	 */
	private int isPk;
	private int isPraise;
	private String nickName;
	private int pkNum;
	private int praiseNum;
	/**
	 * sex is an int here, while UserBase stores sex as a String, so a value moved between the two
	 * needs converting.
	 */
	private int sex;
	/**
	 * sortId is the only boxed field, so a row without a rank can carry null here; unboxing it
	 * without a check throws NullPointerException.
	 */
	private Integer sortId;
	private int userId;
	private String userName;

	public double getCalorie() {
		return calorie;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}

	public double getCalorieIn() {
		return calorieIn;
	}

	public void setCalorieIn(double calorieIn) {
		this.calorieIn = calorieIn;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getDistanceIn() {
		return distanceIn;
	}

	public void setDistanceIn(double distanceIn) {
		this.distanceIn = distanceIn;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDurationIn() {
		return durationIn;
	}

	public void setDurationIn(int durationIn) {
		this.durationIn = durationIn;
	}

	public String getHeadName() {
		return headName;
	}

	public void setHeadName(String headName) {
		this.headName = headName;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public int getIsPk() {
		return isPk;
	}

	public void setIsPk(int isPk) {
		this.isPk = isPk;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getPkNum() {
		return pkNum;
	}

	public void setPkNum(int pkNum) {
		this.pkNum = pkNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public Integer getSortId() {
		return sortId;
	}

	public void setSortId(Integer sortId) {
		this.sortId = sortId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
