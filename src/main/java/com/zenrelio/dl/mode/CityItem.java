/*
 * Public-field record of a city's code and name, with its province's.
 */
package com.zenrelio.dl.mode;

public class CityItem {
	public int province_code;
	public int city_code;
	public String city_name;
	public String province_name;
}
