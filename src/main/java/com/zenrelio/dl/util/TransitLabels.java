/*
 * Holds fixed Chinese text fragments for describing transit routes, such as distance units,
 * walking, boarding, alighting and step navigation words, as public static final strings that
 * callers read directly from the class.
 */
package com.zenrelio.dl.util;

/**
 * 公交线路相关文字
 */

public class TransitLabels {
	/**
	 * Distances come in two units here, kilometers and meters.
	 */
	public static final String KILOMETER = "公里";
	public static final String METER = "米";
	public static final String WALK = "步行";
	public static final String GO_TO = "去往";
	public static final String STATION = "车站";
	public static final String DESTINATION = "目的地";
	public static final String ORIGIN = "出发地";
	public static final String ABOUT = "大约";
	public static final String DIRECTION = "方向";
	public static final String BOARD = "上车";
	public static final String ALIGHT = "下车";
	public static final String STOP = "站";
	public static final String INTERSECTION = "交叉路口";
	public static final String CATEGORY = "类别";
	public static final String ADDRESS = "地址";
	public static final String PREVIOUS_STEP = "上一步";
	public static final String NEXT_STEP = "下一步";
	public static final String BUS = "公交";
	public static final String RIDE = "乘车";
	public static final String ARRIVE = "到达";
   
}
