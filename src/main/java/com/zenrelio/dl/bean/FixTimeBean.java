/*
 * Data holder that adds one integer, fix_spend, to BaseDataObject.
 */
package com.zenrelio.dl.bean;

import com.zenrelio.dl.losingweight.bean.BaseDataObject;

public class FixTimeBean extends BaseDataObject
{
	public int fix_spend;
}
