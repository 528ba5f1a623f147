/*
 * Carries two strings, a base URL and an IM key, each with a getter and setter.
 */
package com.zenrelio.dl.mode;

public class FirstPreUrlItem {
	private String baseUrl;
	private String imKey;

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getImKey() {
		return imKey;
	}

	public void setImKey(String imKey) {
		this.imKey = imKey;
	}
}
