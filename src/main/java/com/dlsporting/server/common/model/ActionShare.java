/*
 * Wraps a single shareAddress string, which is null until set; nothing checks its format.
 */
package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionShare implements Serializable {
	private String shareAddress;

	public String getShareAddress() {
		return shareAddress;
	}

	public void setShareAddress(String shareAddress) {
		this.shareAddress = shareAddress;
	}
}
