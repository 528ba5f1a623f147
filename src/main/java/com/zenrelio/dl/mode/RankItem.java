/*
 * Serializable ranking entry: rank as text, name, sex, picture, distance, time and calorie as
 * text, user id, pk and support counters, a check point and coordinates, sortable by rank.
 */
package com.zenrelio.dl.mode;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one and older
 * serialized entries fail to load.
 */
public class RankItem implements Serializable, Comparable<RankItem> {
	/**
	 * Held as text and parsed again on every comparison.
	 */
	private String rank;
	private String name;
	private int sex;
	private String picUrl;
	private String distance;
	private String time;
	private String calorie;
	private int userId;
	private int pk;
	private int support;
	private int supportNum;
	private int pkNum;
	private String checkPoint;
	private double latitude;
	private double longitude;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPk() {
		return pk;
	}

	public void setPk(int pk) {
		this.pk = pk;
	}

	public int getSupport() {
		return support;
	}

	public void setSupport(int support) {
		this.support = support;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getPkNum() {
		return pkNum;
	}

	public void setPkNum(int pkNum) {
		this.pkNum = pkNum;
	}

	public String getCheckPoint() {
		return checkPoint;
	}

	public void setCheckPoint(String checkPoint) {
		this.checkPoint = checkPoint;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** 按名次数字升序，非数字名次（如未排名）排在最后 */
	@Override
	public int compareTo(RankItem o) {
		// Ranks "2", "10" and "-" compare as 2, 10 and Integer.MAX_VALUE, giving the order 2, 10,
		// -, where string order would put "10" before "2". Ties return 0, and a null o throws
		// NullPointerException.
		return Integer.compare(rankNum(), o.rankNum());
	}

	/**
	 * parseInt throws for null, "", surrounding spaces or values beyond int range, so all of these
	 * land in the catch; "-5" parses and sorts first, and a rank of exactly 2147483647 ties with
	 * the unparseable ones.
	 */
	private int rankNum() {
		try {
			return Integer.parseInt(rank);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
}
