/*
 * Carries a request result code and a sign string, each with a getter and setter.
 */
package com.zenrelio.dl.mode;

public class OssTokenItem {
	private int reqResult;
	private String sign;

	public int getReqResult() {
		return reqResult;
	}

	public void setReqResult(int reqResult) {
		this.reqResult = reqResult;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
