/*
 * Plain data with public fields and no logic. Nothing in the class parses the comma-separated
 * strings into the arrays or checks that the two arrays have matching lengths.
 */
package com.zenrelio.dl.custom.chart;

import java.util.Date;

/**
 * 一条健康指标曲线，对应 health_curve_table 的一行。x_dates_str / y_values_str 是逗号分隔的
 * 日期和数值，x_dates / y_value 是解析后的数组。
 */
public class ChartItem {
	public int ID;
	public String chart_title;
	public String y_title;
	public String x_dates_str;
	public String y_values_str;
	public float y_max_num;
	public float y_min_num;
	public int sortId;
	public String picName;
	public double scale;
	public String unit;
	public String healthType;
	public String userId;
	public String colorString;
	public Date[] x_dates;
	public double[] y_value;
}
