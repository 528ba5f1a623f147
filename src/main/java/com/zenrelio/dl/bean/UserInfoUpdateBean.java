/*
 * Nests a plain holder whose only field is a request result kept as a string.
 */
package com.zenrelio.dl.bean;

public class UserInfoUpdateBean {
	public static class UserInfoUpdateResultBean {
		public String reqResult;
	}
}
