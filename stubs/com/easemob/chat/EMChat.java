// Stand-in for the EaseMob chat SDK's EMChat (in-process chat replacement, no chat server).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context context;
	private String appkey;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		Context app = context.getApplicationContext();
		if (this.context != null && this.context != app) {
			// Another application instance: a new process, which holds no session of the last one.
			EMChatManager.getInstance().processStarted();
		}
		this.context = app;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setDebugMode(boolean debug) {
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().isConnected();
	}

	public boolean isConnected() {
		return EMChatManager.getInstance().isConnected();
	}

	/** The app's receivers are registered: messages held for the current account are broadcast now. */
	public void setAppInited() {
		EMChatManager.getInstance().setAppInited();
	}
}
