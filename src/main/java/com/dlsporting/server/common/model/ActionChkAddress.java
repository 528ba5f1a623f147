package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionChkAddress implements Serializable {
	private cmark.ZZ_ActionChkAddress__chkAddress chkAddress;
	private cmark.ZZ_ActionChkAddress__chkLatitude chkLatitude;
	private cmark.ZZ_ActionChkAddress__chkLongitude chkLongitude;
	private cmark.ZZ_ActionChkAddress__chkSeq chkSeq;
	public cmark.ZZ_ActionChkAddress__advertimgUrl advertimgUrl;
	public cmark.ZZ_ActionChkAddress__signType signType;
	public cmark.ZZ_ActionChkAddress__signValue signValue;

	public cmark.ZZ_ActionChkAddress__chkAddress getChkAddress() {
		return chkAddress;
	}

	public cmark.ZZ_ActionChkAddress__chkLatitude getChkLatitude() {
		return chkLatitude;
	}

	public cmark.ZZ_ActionChkAddress__chkLongitude getChkLongitude() {
		return chkLongitude;
	}

	public cmark.ZZ_ActionChkAddress__chkSeq getChkSeq() {
		return chkSeq;
	}
}
