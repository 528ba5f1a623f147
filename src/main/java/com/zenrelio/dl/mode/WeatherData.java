/*
 * One dated weather entry; both date and weather are kept as strings.
 */
package com.zenrelio.dl.mode;

public class WeatherData {
	public String date;
	public String weather;
}
