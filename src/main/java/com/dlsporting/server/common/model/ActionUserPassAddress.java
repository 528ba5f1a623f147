package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionUserPassAddress implements Serializable {
	private cmark.ZZ_ActionUserPassAddress__addressSeq addressSeq;
	private cmark.ZZ_ActionUserPassAddress__addressType addressType;
	private cmark.ZZ_ActionUserPassAddress__appTime appTime;
	private cmark.ZZ_ActionUserPassAddress__duration duration;
	private cmark.ZZ_ActionUserPassAddress__recordTime recordTime;

	public cmark.ZZ_ActionUserPassAddress__addressSeq getAddressSeq() {
		return addressSeq;
	}

	public cmark.ZZ_ActionUserPassAddress__addressType getAddressType() {
		return addressType;
	}

	public cmark.ZZ_ActionUserPassAddress__appTime getAppTime() {
		return appTime;
	}

	public cmark.ZZ_ActionUserPassAddress__duration getDuration() {
		return duration;
	}

	public cmark.ZZ_ActionUserPassAddress__recordTime getRecordTime() {
		return recordTime;
	}
}
