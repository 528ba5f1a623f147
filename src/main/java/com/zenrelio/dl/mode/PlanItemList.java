/*
 * Wraps a public list of SportPlanItem; getChild throws IndexOutOfBoundsException for any position
 * outside 0 to size minus one.
 */
package com.zenrelio.dl.mode;

import java.util.ArrayList;
import java.util.List;

public class PlanItemList {
	public List<SportPlanItem> plans = new ArrayList<SportPlanItem>();

	public SportPlanItem getChild(int position) {
		return plans.get(position);
	}

	public int getChildSize() {
		return plans.size();
	}
}
