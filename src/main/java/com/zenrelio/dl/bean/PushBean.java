/*
 * Nests a plain holder with two public string fields, type and url.
 */
package com.zenrelio.dl.bean;

public class PushBean {
	public static class JPushBean {
		public String type;
		public String url;
	}
}
