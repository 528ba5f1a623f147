// Stand-in for the EaseMob chat SDK's EMContactManager (in-process chat replacement).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Collections;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		EMChatManager.getInstance().setContactListener(listener);
	}

	/** Invites username; its account hears onContactInvited now or when it next logs in. */
	public void addContact(final String username, final String reason) throws EaseMobException {
		EMChatManager m = EMChatManager.getInstance();
		final String me = m.requireUser();
		m.deliverContactEvent(username, l -> l.onContactInvited(me, reason));
	}

	public void deleteContact(final String username) throws EaseMobException {
		EMChatManager m = EMChatManager.getInstance();
		final String me = m.requireUser();
		m.deliverContactEvent(username, l -> l.onContactDeleted(Collections.singletonList(me)));
	}
}
