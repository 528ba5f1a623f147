/*
 * Record of one point in a sequence, holding action and user ids, type, time text, a passed flag,
 * a duration and a name, ordered by its seq number.
 */
package com.zenrelio.dl.mode;

public class HdFriendDetailPointItem implements Comparable<HdFriendDetailPointItem> {
	private String action_id;
	private String userid;
	private String type;
	private String time;
	private boolean passed;
	private long duration;
	private String name;
	/**
	 * compareTo reads only seq, so two points with equal seq compare as 0 whatever their other
	 * fields; Collections.sort is stable and keeps their input order.
	 */
	private int seq;
	private int id;

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isPassed() {
		return passed;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** 按点位顺序 seq 升序 */
	@Override
	public int compareTo(HdFriendDetailPointItem o) {
		// Integer.compare cannot overflow the way seq - o.seq can; seq 3 against 7 gives -1. A
		// null o throws NullPointerException.
		return Integer.compare(seq, o.seq);
	}
}
