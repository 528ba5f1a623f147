// Stand-in for the QQ SDK's QQToken (QQ client not installed here): never holds a session here.
package com.tencent.connect.auth;

public class QQToken {
	public QQToken(String appId) {
	}
}
