// Stand-in for the EaseMob chat SDK's EMGroupManager (in-process chat replacement).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	/** Group chats as the app's server sets them up through the chat service: group id -> member accounts. */
	private static final Map<String, List<String>> members = new HashMap<String, List<String>>();
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** The app's server creates a group chat or changes its members (none left removes it). */
	public static void setGroupMembers(String groupId, Collection<String> users) {
		synchronized (members) {
			if (users.isEmpty()) {
				members.remove(groupId);
			} else {
				members.put(groupId, new ArrayList<String>(users));
			}
		}
	}

	/** The accounts a group message from sender reaches: the other members, or none when sender is not one. */
	static List<String> receivers(String groupId, String sender) {
		synchronized (members) {
			List<String> all = members.get(groupId);
			List<String> to = new ArrayList<String>();
			if (all != null && all.contains(sender)) {
				to.addAll(all);
				to.remove(sender);
			}
			return to;
		}
	}

	/** No groups exist here (the app creates and joins none through the SDK): nothing to load. */
	public void loadAllGroups() {
	}

	/** The app creates, joins and leaves no groups through the SDK, so no group event ever fires. */
	public void addGroupChangeListener(GroupChangeListener listener) {
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
	}
}
