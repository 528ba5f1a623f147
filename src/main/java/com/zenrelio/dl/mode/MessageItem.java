/*
 * Public-field pair of a sender string and a message id string.
 */
package com.zenrelio.dl.mode;

public class MessageItem {
	public String fromStr;
	public String msgidStr;
}
