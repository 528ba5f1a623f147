// Stand-in for Umeng community's CommunitySDK: no community service here, so login always fails.
package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

public class CommunitySDK {
	public void initSDK(Context context) {
	}

	public void loginToUmengServer(Context context, CommUser user, LoginListener listener) {
		listener.onStart();
		listener.onComplete(-1, null);
	}
}
