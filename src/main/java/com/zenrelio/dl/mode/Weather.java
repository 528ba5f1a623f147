/*
 * Top level of a weather response: only a list of WeatherContent results.
 */
package com.zenrelio.dl.mode;

import java.util.List;

public class Weather {
	public List<WeatherContent> results;
}
