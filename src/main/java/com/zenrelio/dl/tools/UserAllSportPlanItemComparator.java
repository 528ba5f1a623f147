/*
 * Orders UserAllSportPlanItem objects by cycleOrder, then by cycleNum, both ascending. compare
 * casts both arguments.
 */
package com.zenrelio.dl.tools;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItem;

import java.util.Comparator;

/**
 * 轮回的顺序
 */
public class UserAllSportPlanItemComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		return this.compareByCycle((UserAllSportPlanItem) o1,
				(UserAllSportPlanItem) o2);
	}

	public int compareByCycle(UserAllSportPlanItem s1, UserAllSportPlanItem s2)
	{
		// Both cycleNum strings are parsed before cycleOrder is compared, so a non-numeric one
		// throws NumberFormatException even when cycleOrder alone would decide. Numeric comparison
		// puts "9" before "10".
		int cycleNum1 = Integer.parseInt(s1.getCycleNum());
		int cycleNum2 = Integer.parseInt(s2.getCycleNum());
		if (s1.getCycleOrder() > s2.getCycleOrder())
		{
			return 1;
		} else if (s1.getCycleOrder() < s2.getCycleOrder())
		{
			return -1;
		} else
		{
			if (cycleNum1 > cycleNum2)
			{
				return 1;
			} else if (cycleNum1 < cycleNum2)
			{
				return -1;
			} else
			{
				return 0;
			}
		}
	}
}
