// Stand-in for the WeChat SDK's WXWebpageObject (WeChat client not installed here).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
