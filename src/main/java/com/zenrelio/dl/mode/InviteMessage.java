/*
 * Serializable record of a group invitation or application: the group, the other user's profile
 * fields, a reason and time, a status from the nested enum, an isInviteFrom flag, and the id and
 * name of the applied group. Accessors store and return values unchanged.
 */
package com.zenrelio.dl.mode;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and any field change
 * breaks loading older serialized messages.
 */
public class InviteMessage implements Serializable {
	private String groupId;
	private String userid;
	private String groupName;
	private String reason;
	private String time;
	/**
	 * sex is a String here, unlike the int sex of other records in this package, so compare it
	 * with equals rather than ==.
	 */
	private String sex;
	private String username;
	private String signature;
	private String head_url;
	/**
	 * status stays null until set, so switching on getStatus() before setStatus throws
	 * NullPointerException.
	 */
	private InviteMesageStatus status;
	private int isInviteFrom;
	private String applyId;
	private String applyGroupId;
	private String applyGroupName;
	private int id;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public int getIsInviteFrom() {
		return isInviteFrom;
	}

	public void setIsInviteFrom(int isInviteFrom) {
		this.isInviteFrom = isInviteFrom;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getApplyGroupId() {
		return applyGroupId;
	}

	public void setApplyGroupId(String applyGroupId) {
		this.applyGroupId = applyGroupId;
	}

	public String getApplyGroupName() {
		return applyGroupName;
	}

	public void setApplyGroupName(String applyGroupName) {
		this.applyGroupName = applyGroupName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Enum constants serialize by name, so renaming one stops older serialized messages from
	 * loading; ordinal() follows declaration order, with BEINVITEED as 0.
	 */
	public static enum InviteMesageStatus {
		BEINVITEED, BEREFUSED, BEAGREED, BEAPPLYED, AGREED, REFUSED
	}
}
