/*
 * Callback for a request outcome: success flag, result text, request path and request type.
 */
package com.zenrelio.dl.listener;

/**
 * 数据通讯返回结果
 */
public interface HttpResultListener
{
	public void httpResultToMapEvent(boolean success, String result, String requestPath, int reqType);
}
