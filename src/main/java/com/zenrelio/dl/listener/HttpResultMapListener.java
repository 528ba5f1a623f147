/*
 * Callback for a request outcome with success, result, path and type, plus a string map.
 */
package com.zenrelio.dl.listener;

import java.util.Map;

public interface HttpResultMapListener
{
	public void httpResultToMapEventNew(boolean success, String result, String requestPath, int reqType, Map<String, String> map);
}
