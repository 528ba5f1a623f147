/*
 * Holds one process-wide on/off flag in a static field, false until set.
 */
package com.zenrelio.dl.config;

public class AppFlag {
	private static Boolean enabled = false;

	public static Boolean getEnabled() {
		return enabled;
	}

	public static void setEnabled(Boolean flag) {
		AppFlag.enabled = flag;
	}
}
