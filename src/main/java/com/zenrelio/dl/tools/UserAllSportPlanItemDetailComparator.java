/*
 * Sorts UserAllSportPlanItemDetail objects in ascending orderNum order. compare casts both
 * arguments, so other types throw ClassCastException.
 */
package com.zenrelio.dl.tools;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetail;

import java.util.Comparator;

/**
 * 按照一天之内排序
 */
public class UserAllSportPlanItemDetailComparator implements Comparator
{

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object o1, Object o2)
	{
		return this.compareByOrderNum((UserAllSportPlanItemDetail) o1, (UserAllSportPlanItemDetail) o2);
	}

	public int compareByOrderNum(UserAllSportPlanItemDetail s1, UserAllSportPlanItemDetail s2)
	{
		// Equal orderNum values return 0, so a stable sort such as Collections.sort keeps their
		// original order.
		if (s1.getOrderNum() > s2.getOrderNum())
		{
			return 1;
		} else if (s1.getOrderNum() < s2.getOrderNum())
		{
			return -1;
		}
		return 0;
	}

}
