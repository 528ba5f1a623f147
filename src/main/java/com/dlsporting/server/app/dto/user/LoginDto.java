package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class LoginDto implements Serializable {
	private cmark.ZZ_LoginDto__festivalInfo festivalInfo;
	private cmark.ZZ_LoginDto__integralNum integralNum;
	private cmark.ZZ_LoginDto__interList interList;
	private cmark.ZZ_LoginDto__reqFlag reqFlag;
	private cmark.ZZ_LoginDto__sgTz sgTz;
	private cmark.ZZ_LoginDto__userExInfo userExInfo;
	private cmark.ZZ_LoginDto__userInfo userInfo;
	public cmark.ZZ_LoginDto__isFirst isFirst;
	public cmark.ZZ_LoginDto__token token;
	public cmark.ZZ_LoginDto__userSysType userSysType;

	public cmark.ZZ_LoginDto__festivalInfo getFestivalInfo() {
		return festivalInfo;
	}

	public cmark.ZZ_LoginDto__integralNum getIntegralNum() {
		return integralNum;
	}

	public cmark.ZZ_LoginDto__interList getInterList() {
		return interList;
	}

	public cmark.ZZ_LoginDto__reqFlag getReqFlag() {
		return reqFlag;
	}

	public cmark.ZZ_LoginDto__sgTz getSgTz() {
		return sgTz;
	}

	public cmark.ZZ_LoginDto__userExInfo getUserExInfo() {
		return userExInfo;
	}

	public cmark.ZZ_LoginDto__userInfo getUserInfo() {
		return userInfo;
	}
}
