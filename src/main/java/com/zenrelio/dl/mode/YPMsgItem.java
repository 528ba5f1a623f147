/*
 * Bean describing a message between a user and a partner. It holds the partner's name, nickname,
 * gender and head URL, a time string, an int status, extend and festival strings, and duration and
 * distance ints. Every field is private and has exactly one getter and one setter that only read
 * or assign it. Nothing is validated or defaulted, so unset ints read 0 and unset strings read
 * null. Accessor names repeat the underscored field names, so renaming a field means renaming its
 * pair too.
 */
package com.zenrelio.dl.mode;

public class YPMsgItem {
	/**
	 * user_id and partner_id are ints here, while other records in this package hold user ids as
	 * strings.
	 */
	private int user_id;
	private int partner_id;
	private String partner_name;
	private String partner_nick_name;
	private int partner_gender;
	private String partner_head_url;
	/**
	 * time is a plain string; no format is parsed or checked.
	 */
	private String time;
	private int status;
	private String extend;
	/**
	 * festival is a string here, whereas YuePaoQiXiItem holds a FestivalItem object under the same
	 * name.
	 */
	private String festival;
	private int duration;
	private int distance;
	private int id;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(int partner_id) {
		this.partner_id = partner_id;
	}

	public String getPartner_name() {
		return partner_name;
	}

	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}

	public String getPartner_nick_name() {
		return partner_nick_name;
	}

	public void setPartner_nick_name(String partner_nick_name) {
		this.partner_nick_name = partner_nick_name;
	}

	public int getPartner_gender() {
		return partner_gender;
	}

	public void setPartner_gender(int partner_gender) {
		this.partner_gender = partner_gender;
	}

	public String getPartner_head_url() {
		return partner_head_url;
	}

	public void setPartner_head_url(String partner_head_url) {
		this.partner_head_url = partner_head_url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getFestival() {
		return festival;
	}

	public void setFestival(String festival) {
		this.festival = festival;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
