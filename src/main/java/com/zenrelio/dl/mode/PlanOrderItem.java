/*
 * Plain data holder carrying one public, mutable string field.
 */
package com.zenrelio.dl.mode;

public class PlanOrderItem {
	/**
	 * Null until a caller assigns it; nothing here checks it.
	 */
	public String content;
}
