package com.dlsporting.server.app.dto.match;

import java.io.Serializable;

public class GetDateRunListRes implements Serializable {
	private cmark.ZZ_GetDateRunListRes__actionRecordList actionRecordList;
	private cmark.ZZ_GetDateRunListRes__dateRunList dateRunList;
	private cmark.ZZ_GetDateRunListRes__reqResult reqResult;

	public cmark.ZZ_GetDateRunListRes__actionRecordList getActionRecordList() {
		return actionRecordList;
	}

	public cmark.ZZ_GetDateRunListRes__dateRunList getDateRunList() {
		return dateRunList;
	}

	public cmark.ZZ_GetDateRunListRes__reqResult getReqResult() {
		return reqResult;
	}
}
