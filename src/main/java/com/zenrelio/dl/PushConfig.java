/*
 * Groups two fixed strings, a push permission name and a receiver action, as constants.
 */
package com.zenrelio.dl;

public final class PushConfig {
	public static final class Permission {
		public static final String JPUSH_PERMISSION = "com.zenrelio.dl.permission.JPUSH_MESSAGE";
		public static final String RECEIVER_ACTION = "com.zenrelio.unity.receiver";
	}
}
