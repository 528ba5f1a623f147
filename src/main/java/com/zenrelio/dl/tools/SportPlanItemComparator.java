/*
 * Sorts SportPlanItem objects in ascending sortNum order. compare casts both arguments, so any
 * other type throws ClassCastException.
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.mode.SportPlanItem;

import java.util.Comparator;

/**
 * 运动计划排序
 */
public class SportPlanItemComparator implements Comparator
{

	@Override
	public int compare(Object o1, Object o2)
	{
		return this.compareBySortNum((SportPlanItem) o1, (SportPlanItem) o2);
	}

	public int compareBySortNum(SportPlanItem s1, SportPlanItem s2)
	{
		int sp1 = s1.getSortNum();
		int sp2 = s2.getSortNum();
		if (sp1 > sp2)
			return 1;
		else if (sp1 < sp2)
			return -1;
		else
			return 0;
	}
}
