/*
 * User profile record extending BaseLetterItem, with public fields for identity, body data,
 * profile text, login and points values.
 */
package com.zenrelio.dl.mode;

import com.zenrelio.dl.custom.letterview.BaseLetterItem;

public class UserItem extends BaseLetterItem {
	private static final long serialVersionUID = 1L;
	public String username;
	public int dl_money;
	public int level;
	/**
	 * These text fields start as "" rather than null; username, address and the others without an
	 * initializer start null.
	 */
	public String birthday = "";
	public String height = "";
	public String weight = "";
	public String head_url = "";
	public String nickname = "";
	public int purpose;
	public String signature = "";
	public String sport_frequency = "";
	public String interests = "";
	public String address;
	public String addTime;
	public String userId;
	public int sex;
	public String userDisplayId;
	public int ID;
	public String unionId;
	public String password;
	public int desease;
	public int login_type;
	public int isSend;
	public int integralNum;
	public int userSysType;
	public String userType;
	public int integralTotal;
	public String aimWeight;
	public String festCode;
	public int online;

	public String getNickname() {
		return nickname;
	}

	/** 服务器性别码 "0"（女）或 "1"（男）原样返回，其他值返回 "" */
	public String getSex(String code) {
		// Calling equals on the literal makes a null code return "" instead of throwing; "1" gives
		// "1", while "2" or " 1" give "".
		return "0".equals(code) || "1".equals(code) ? code : "";
	}
}
