// Stand-in for the EaseMob chat SDK's EMChatOptions (in-process chat replacement).
package com.easemob.chat;

public class EMChatOptions {
	OnNotificationClickListener clickListener;
	OnMessageNotifyListener notifyListener;

	// Invitations always reach the contact listener, and nothing here plays sound or uses a
	// roster, so these settings change nothing.
	public void setAcceptInvitationAlways(boolean value) {
	}

	public void setUseRoster(boolean value) {
	}

	public void setNotifyBySoundAndVibrate(boolean value) {
	}

	public void setNoticeBySound(boolean value) {
	}

	public void setNoticedByVibrate(boolean value) {
	}

	public void setUseSpeaker(boolean value) {
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		clickListener = listener;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		notifyListener = listener;
	}
}
