package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionShare implements Serializable {
	private cmark.ZZ_ActionShare__shareAddress shareAddress;

	public cmark.ZZ_ActionShare__shareAddress getShareAddress() {
		return shareAddress;
	}
}
