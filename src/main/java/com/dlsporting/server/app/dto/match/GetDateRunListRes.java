/*
 * Combines a list of activity record modes, a list of date-run entries and a result code in one
 * serializable reply.
 */
package com.dlsporting.server.app.dto.match;

import com.dlsporting.server.app.dto.core.BaseAppResDto;
import com.dlsporting.server.common.model.DateRunList;
import com.zenrelio.dl.mode.RecordYDMode;
import java.io.Serializable;
import java.util.List;

// Reply of the date-run list; unlike BaseAppResDto its reqResult is numeric.
public class GetDateRunListRes implements Serializable {
	private List<RecordYDMode> actionRecordList;
	private List<DateRunList> dateRunList;
	/**
	 * A plain int defaults to 0 when never set, so an unset result cannot be told apart from a
	 * stored 0.
	 */
	private int reqResult;

	public List<RecordYDMode> getActionRecordList() {
		return actionRecordList;
	}

	public void setActionRecordList(List<RecordYDMode> actionRecordList) {
		this.actionRecordList = actionRecordList;
	}

	public List<DateRunList> getDateRunList() {
		return dateRunList;
	}

	public void setDateRunList(List<DateRunList> dateRunList) {
		this.dateRunList = dateRunList;
	}

	public int getReqResult() {
		return reqResult;
	}

	public void setReqResult(int reqResult) {
		this.reqResult = reqResult;
	}
}
