/*
 * Nests a plain holder with four public string fields: url, reqResult, flag and liveId.
 */
package com.zenrelio.dl.bean;

public class LiveBean {
	public static class LiveResultBean {
		public String url;
		public String reqResult;
		public String flag;
		public String liveId;
	}
}
