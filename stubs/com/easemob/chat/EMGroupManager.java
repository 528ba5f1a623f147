// Stand-in for the EaseMob chat SDK's EMGroupManager (in-process chat replacement).
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** No groups exist here (the app creates and joins none through the SDK): nothing to load. */
	public void loadAllGroups() {
	}

	/** The app creates, joins and leaves no groups through the SDK, so no group event ever fires. */
	public void addGroupChangeListener(GroupChangeListener listener) {
	}
}
