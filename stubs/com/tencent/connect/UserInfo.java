// Stand-in for the QQ SDK's UserInfo (QQ client not installed here).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	/** No QQ session can exist here, so the listener gets its error callback. */
	public void getUserInfo(IUiListener listener) {
		listener.onError(new UiError(-1, "QQ client is not installed", null));
	}
}
