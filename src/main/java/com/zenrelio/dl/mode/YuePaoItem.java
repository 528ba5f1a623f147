/*
 * Serializable record of one paired run between a user and a partner. It holds the activity's
 * totals (distance, calorie, duration, elevation, speed and heart-rate figures), its start and end
 * times and upload path, and each side's online and status ints. It also holds type, target,
 * score, location, win and rank markers. Every field except stepCount is private behind a getter
 * and setter that only read or assign it. Unset ints therefore read 0 and unset strings read null.
 */
package com.zenrelio.dl.mode;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized before the change no longer
 * deserialize.
 */
public class YuePaoItem implements Serializable {
	/**
	 * stepCount is public and, unlike every other field, has no accessor pair, so it is read and
	 * written directly.
	 */
	public int stepCount;
	/**
	 * distance and duration are ints, while calorie, elevation and speed are doubles.
	 */
	private int distance;
	private double calorie;
	private int duration;
	private int user_id;
	private int partner_id;
	private String partner_name;
	private String partner_nick_name;
	private int act_id;
	/**
	 * start_time and end_time are strings; nothing here parses or orders them.
	 */
	private String start_time;
	private String end_time;
	/**
	 * upload_path is only stored; this class does no file access.
	 */
	private String upload_path;
	private double elevation;
	/**
	 * Maximum, average and beat heart-rate figures are three independent ints with no range check.
	 */
	private int hr_max;
	private int hr_average;
	private int hr_beat;
	private double speed;
	private String partner_photo;
	/**
	 * Online and status values are kept as separate ints per side, and this class gives them no
	 * meaning or allowed range.
	 */
	private int user_online;
	private int partner_online;
	private int user_status;
	private int partner_status;
	private int achieve_target;
	/**
	 * yuepao_type and yuepao_type_param are independent ints; nothing here ties the param's range
	 * to the type.
	 */
	private int yuepao_type;
	private int yuepao_type_param;
	/**
	 * score_sended and locat_sended are ints rather than booleans, so any value can be stored in
	 * them.
	 */
	private int score_sended;
	private int locat_sended;
	private int win_status;
	private int rankFlag;
	/**
	 * id defaults to 0, so an unset record and one whose id is 0 look the same.
	 */
	private int id;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public double getCalorie() {
		return calorie;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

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

	public int getAct_id() {
		return act_id;
	}

	public void setAct_id(int act_id) {
		this.act_id = act_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getUpload_path() {
		return upload_path;
	}

	public void setUpload_path(String upload_path) {
		this.upload_path = upload_path;
	}

	public double getElevation() {
		return elevation;
	}

	public void setElevation(double elevation) {
		this.elevation = elevation;
	}

	public int getHr_max() {
		return hr_max;
	}

	public void setHr_max(int hr_max) {
		this.hr_max = hr_max;
	}

	public int getHr_average() {
		return hr_average;
	}

	public void setHr_average(int hr_average) {
		this.hr_average = hr_average;
	}

	public int getHr_beat() {
		return hr_beat;
	}

	public void setHr_beat(int hr_beat) {
		this.hr_beat = hr_beat;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public String getPartner_photo() {
		return partner_photo;
	}

	public void setPartner_photo(String partner_photo) {
		this.partner_photo = partner_photo;
	}

	public int getUser_online() {
		return user_online;
	}

	public void setUser_online(int user_online) {
		this.user_online = user_online;
	}

	public int getPartner_online() {
		return partner_online;
	}

	public void setPartner_online(int partner_online) {
		this.partner_online = partner_online;
	}

	public int getUser_status() {
		return user_status;
	}

	public void setUser_status(int user_status) {
		this.user_status = user_status;
	}

	public int getPartner_status() {
		return partner_status;
	}

	public void setPartner_status(int partner_status) {
		this.partner_status = partner_status;
	}

	public int getAchieve_target() {
		return achieve_target;
	}

	public void setAchieve_target(int achieve_target) {
		this.achieve_target = achieve_target;
	}

	public int getYuepao_type() {
		return yuepao_type;
	}

	public void setYuepao_type(int yuepao_type) {
		this.yuepao_type = yuepao_type;
	}

	public int getYuepao_type_param() {
		return yuepao_type_param;
	}

	public void setYuepao_type_param(int yuepao_type_param) {
		this.yuepao_type_param = yuepao_type_param;
	}

	public int getScore_sended() {
		return score_sended;
	}

	public void setScore_sended(int score_sended) {
		this.score_sended = score_sended;
	}

	public int getLocat_sended() {
		return locat_sended;
	}

	public void setLocat_sended(int locat_sended) {
		this.locat_sended = locat_sended;
	}

	public int getWin_status() {
		return win_status;
	}

	public void setWin_status(int win_status) {
		this.win_status = win_status;
	}

	public int getRankFlag() {
		return rankFlag;
	}

	public void setRankFlag(int rankFlag) {
		this.rankFlag = rankFlag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
