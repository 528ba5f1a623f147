/*
 * Callback that receives two strings together, passed in a fixed order.
 */
package com.zenrelio.dl.listener;

public interface StringPairListener
{
	void onStringPair(String first, String second);
}
