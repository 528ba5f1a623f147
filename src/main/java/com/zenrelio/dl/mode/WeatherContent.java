/*
 * One weather result: a list of per-date WeatherData entries plus an int pm25.
 */
package com.zenrelio.dl.mode;

import java.util.List;

public class WeatherContent {
	public List<WeatherData> weather_data;
	public int pm25;
}
