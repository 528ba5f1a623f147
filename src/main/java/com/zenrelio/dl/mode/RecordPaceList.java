/*
 * Wraps a list of RecordPaceItem; the list is null until setPaceSpeedList is called.
 */
package com.zenrelio.dl.mode;

import java.util.List;

public class RecordPaceList {
	private List<RecordPaceItem> paceSpeedList;

	public List<RecordPaceItem> getPaceSpeedList() {
		return paceSpeedList;
	}

	public void setPaceSpeedList(List<RecordPaceItem> paceSpeedList) {
		this.paceSpeedList = paceSpeedList;
	}
}
