/*
 * Holds a download URL, a version string and a message, all as plain strings.
 */
package com.zenrelio.dl.mode;

public class VersionItem {
	public String dowUrl;
	public String version;
	public String optimizeMsg;
}
