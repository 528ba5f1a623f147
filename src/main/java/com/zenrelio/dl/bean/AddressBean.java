/*
 * Plain data holder for one address entry: level (starting at 0), parent id, code and name.
 */
package com.zenrelio.dl.bean;

import com.zenrelio.dl.losingweight.bean.BaseDataObject;

public class AddressBean extends BaseDataObject
{
	public int level = 0;
	public String parentId;
	public String code;
	public String name;

}
