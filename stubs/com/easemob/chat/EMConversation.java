// Stand-in for the EaseMob chat SDK's EMConversation (in-process chat replacement).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a conversation's messages only in memory, in arrival order, unlike the SDK, which also
 * stores them in a local database.
 */
public class EMConversation {
	private final String userName;
	private final boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadCount;

	EMConversation(String userName, boolean group) {
		this.userName = userName;
		this.group = group;
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
		if (message.isUnread()) {
			unreadCount++;
		}
	}

	public String getUserName() {
		return userName;
	}

	public boolean getIsGroup() {
		return group;
	}

	public boolean isGroup() {
		return group;
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.getMsgId().equals(msgId)) {
				return m;
			}
		}
		return null;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage m = getMessage(msgId);
		if (m != null) {
			messages.remove(m);
			if (m.isUnread() && unreadCount > 0) {
				unreadCount--;
			}
		}
	}

	public synchronized int getUnreadMsgCount() {
		return unreadCount;
	}

	public synchronized void resetUnsetMsgCount() {
		unreadCount = 0;
	}
}
