package com.zenrelio.dl.listener;

import java.util.Map;

public interface HttpResultMapListener
{
	/**
	 * Same arguments as httpResultToMapEvent, plus a map of string pairs.
	 */
	public void httpResultToMapEventNew(boolean result, String docresult, String prama, int reqType, Map<String, String> map);
}
