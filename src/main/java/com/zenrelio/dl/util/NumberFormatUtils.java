/*
 * Static helpers that round and format numbers, and that parse JSON and floats without throwing.
 */
package com.zenrelio.dl.util;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtils {

	public static final int DEFAULT_SCALE = 20;
	public static final int FORMAT_INTEGER = 0;

	private static final DecimalFormat FORMAT_2 = new DecimalFormat("0.00");
	private static final DecimalFormat FORMAT_1 = new DecimalFormat("0.0");
	private static final DecimalFormat FORMAT_0 = new DecimalFormat("0");

	/**
	 * Double.toString supplies the printed digits, and divide by 1 rescales them with
	 * ROUND_HALF_DOWN. At 2 places, 2.345 gives 2.34 and 2.346 gives 2.35. Negative decimals
	 * return the value unchanged.
	 */
	public static double roundTo(double value, int decimals) {
		if (decimals >= 0) {
			BigDecimal b1 = new BigDecimal(Double.toString(value));
			return b1.divide(new BigDecimal("1"), decimals, BigDecimal.ROUND_HALF_DOWN).doubleValue();
		} else {
			return value;
		}
	}

	public static String formatNumber(Number value, int decimals) {
		// 2 picks "0.00", 0 picks "0", and any other count picks "0.0". At 2 places, 3.456 gives
		// "3.46".
		return (decimals == 2? FORMAT_2 : (decimals == 0 ? FORMAT_0 : FORMAT_1)).format(value);
	}

	/**
	 * Returns null when fastjson throws on the input.
	 */
	public static <T> T parseJson(final String json, Class<T> clazz) {
		T jsonBk = null;
		try {
			jsonBk = JSON.parseObject(json, clazz);
		} catch (Exception e) {

		}
		return jsonBk;
	}

	/**
	 * Returns 0 for null or unparsable text, the same result as for "0".
	 */
	public static float parseFloatSafe(String content){
		float result = 0;
		try {
			result = Float.parseFloat(content);
		} catch (Exception e) {
		}

		return result;
	}
}
