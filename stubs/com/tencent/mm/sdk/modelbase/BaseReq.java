// Stand-in for the WeChat SDK's BaseReq (WeChat client not installed here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
