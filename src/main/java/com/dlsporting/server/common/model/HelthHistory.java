package com.dlsporting.server.common.model;

import java.io.Serializable;

public class HelthHistory implements Serializable {
	private cmark.ZZ_HelthHistory__recordTime recordTime;
	private cmark.ZZ_HelthHistory__val val;

	public cmark.ZZ_HelthHistory__recordTime getRecordTime() {
		return recordTime;
	}

	public cmark.ZZ_HelthHistory__val getVal() {
		return val;
	}
}
