package com.dlsporting.server.app.dto.core;

import java.io.Serializable;

public class BaseAppResDto implements Serializable {
	private cmark.ZZ_BaseAppResDto__reqResult reqResult;

	public cmark.ZZ_BaseAppResDto__reqResult getReqResult() {
		return reqResult;
	}
}
