/*
 * Public-field record of one latitude and longitude point of a run.
 */
package com.zenrelio.dl.mode;

public class RunPointItem {
	public String userId;
	public String runId;
	public double latitude;
	public double longitude;
	public int id;
}
