/*
 * Sorts UserAllSportPlanItemDetailCycle objects in ascending cycleOrderNum order. compare casts
 * both arguments to that type.
 */
package com.zenrelio.dl.tools;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;

import java.util.Comparator;

/**
 * 按天排序
 */
public class UserAllSportPlanItemDetailCycleComparator implements Comparator
{

	@Override
	public int compare(Object o1, Object o2)
	{
		return this.compareByCycleOrderNum((UserAllSportPlanItemDetailCycle) o1, (UserAllSportPlanItemDetailCycle) o2);
	}

	public int compareByCycleOrderNum(UserAllSportPlanItemDetailCycle s1, UserAllSportPlanItemDetailCycle s2)
	{
		// Equal cycleOrderNum values return 0, so a stable sort keeps their original order.
		if (s1.getCycleOrderNum() > s2.getCycleOrderNum())
		{
			return 1;
		} else if (s1.getCycleOrderNum() < s2.getCycleOrderNum())
		{
			return -1;
		}
		return 0;
	}

}
