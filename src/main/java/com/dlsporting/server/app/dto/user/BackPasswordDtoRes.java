package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class BackPasswordDtoRes implements Serializable {
	private cmark.ZZ_BackPasswordDtoRes__platformId platformId;
	private cmark.ZZ_BackPasswordDtoRes__reqResult reqResult;
	private cmark.ZZ_BackPasswordDtoRes__smsId smsId;
	public cmark.ZZ_BackPasswordDtoRes__refuseDesc refuseDesc;

	public cmark.ZZ_BackPasswordDtoRes__platformId getPlatformId() {
		return platformId;
	}

	public cmark.ZZ_BackPasswordDtoRes__reqResult getReqResult() {
		return reqResult;
	}

	public cmark.ZZ_BackPasswordDtoRes__smsId getSmsId() {
		return smsId;
	}
}
