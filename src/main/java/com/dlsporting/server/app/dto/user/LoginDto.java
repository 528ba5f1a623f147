/*
 * Collects what a login reply hands back: a festival item, a points count, an InterSport list, a
 * health history list, user and extended info and a result flag, plus public isFirst, token and
 * userSysType fields. The fields with accessors are private, while the three public ones are read
 * and written directly.
 */
package com.dlsporting.server.app.dto.user;

import com.dlsporting.server.common.model.HelthHistory;
import com.dlsporting.server.common.model.InterSport;
import com.dlsporting.server.common.model.UserExInfo;
import com.dlsporting.server.common.model.UserInfo;
import com.zenrelio.dl.mode.FestivalItem;
import java.io.Serializable;
import java.util.List;

// Reply of /login/appLogin.do (reqFlag "1" unknown user, "2" wrong password, else logged in).
public class LoginDto implements Serializable {
	private FestivalItem festivalInfo;
	/**
	 * Kept as a String, like PointsRes.integralNum, so any numeric use needs parsing.
	 */
	private String integralNum;
	private List<InterSport> interList;
	private String reqFlag;
	private List<HelthHistory> sgTz;
	private UserExInfo userExInfo;
	private UserInfo userInfo;
	public String isFirst;
	public Token token;
	/**
	 * Primitive int, so an unset system type reads 0.
	 */
	public int userSysType;

	public FestivalItem getFestivalInfo() {
		return festivalInfo;
	}

	public void setFestivalInfo(FestivalItem festivalInfo) {
		this.festivalInfo = festivalInfo;
	}

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public List<InterSport> getInterList() {
		return interList;
	}

	public void setInterList(List<InterSport> interList) {
		this.interList = interList;
	}

	public String getReqFlag() {
		return reqFlag;
	}

	public void setReqFlag(String reqFlag) {
		this.reqFlag = reqFlag;
	}

	public List<HelthHistory> getSgTz() {
		return sgTz;
	}

	public void setSgTz(List<HelthHistory> sgTz) {
		this.sgTz = sgTz;
	}

	public UserExInfo getUserExInfo() {
		return userExInfo;
	}

	public void setUserExInfo(UserExInfo userExInfo) {
		this.userExInfo = userExInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Static nested holder wrapping one public token String, so the reply nests it as token.token.
	 */
	public static class Token implements Serializable {
		public String token;
	}
}
