/*
 * Pairs a request result code with a list of RecordYDMode records; the list stays null until set.
 */
package com.zenrelio.dl.mode;

import java.util.List;

public class RecordYDModeDto {
	private int reqResult;
	private List<RecordYDMode> records;

	public int getReqResult() {
		return reqResult;
	}

	public void setReqResult(int reqResult) {
		this.reqResult = reqResult;
	}

	public List<RecordYDMode> getRecords() {
		return records;
	}

	public void setRecords(List<RecordYDMode> records) {
		this.records = records;
	}
}
