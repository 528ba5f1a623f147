/*
 * Carries a request result code in a single public int field.
 */
package com.zenrelio.dl.bean;

public class BaseBean {
	public int reqResult;
}
