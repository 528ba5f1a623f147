/*
 * Holds a server reply: a result code, a run id, an integral number as text, and a path and file
 * name for a line road.
 */
package com.zenrelio.dl.mode;

public class PaoBuReturnItem {
	/**
	 * integralNum is a String, so arithmetic on it needs Integer.parseInt, which throws on null or
	 * non-digit text.
	 */
	private String integralNum;
	private int runId;
	private String lineRoadPath;
	private String lineRoadFile;
	private int reqResult;

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public int getRunId() {
		return runId;
	}

	public void setRunId(int runId) {
		this.runId = runId;
	}

	public String getLineRoadPath() {
		return lineRoadPath;
	}

	public void setLineRoadPath(String lineRoadPath) {
		this.lineRoadPath = lineRoadPath;
	}

	public String getLineRoadFile() {
		return lineRoadFile;
	}

	public void setLineRoadFile(String lineRoadFile) {
		this.lineRoadFile = lineRoadFile;
	}

	public int getReqResult() {
		return reqResult;
	}

	public void setReqResult(int reqResult) {
		this.reqResult = reqResult;
	}
}
