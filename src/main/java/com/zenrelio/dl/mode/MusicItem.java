/*
 * Public-field pair of a track name and its file path.
 */
package com.zenrelio.dl.mode;

public class MusicItem {
	public String name;
	public String path;
}
