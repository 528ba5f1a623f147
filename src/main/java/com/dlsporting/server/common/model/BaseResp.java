package com.dlsporting.server.common.model;

import java.io.Serializable;

public class BaseResp implements Serializable {
	private cmark.ZZ_BaseResp__reqResult reqResult;

	public cmark.ZZ_BaseResp__reqResult getReqResult() {
		return reqResult;
	}
}
