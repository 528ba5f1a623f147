/*
 * Turns a heading in degrees into one of four compass quadrants and returns the int array of
 * drawable ids for that quadrant. The array is picked by activity type and an alternate-image
 * flag; a second variant draws from the A icon sets, and a third ignores type altogether. Each
 * lookup tests the same five ranges in order, with north split across 0–45 and 315–360, and
 * returns null when no range or type matches. The class also holds Chinese unit labels and record
 * and encouragement text fragments, and keeps no state, so its methods can be called in any order.
 */
package com.zenrelio.dl.util;

import com.zenrelio.dl.config.AppConstants.AltDrawableIds;
import com.zenrelio.dl.config.AppConstants.DrawableIds;
import com.zenrelio.dl.config.AppConstants.ExtraDrawableIds;

/**
 * 跑步文字、图片资源工具
 */
public class RunTextUtil {
	/**
	 * Type codes accepted by getSectorArray; any other value makes it return null. Code 0 also
	 * matches the 0/1/2 group in getFallbackSectorArray, which tests literal numbers rather than
	 * these constants.
	 */
	public final static int SECTOR_TYPE_START = 0; // 开始
	public final static int SECTOR_TYPE_WALK = 3; // 走动
	public final static int SECTOR_TYPE_RUN = 4; // 跑步

	/**
	 * 获取时速的单位
	 */
	public final static String speedUnitHour = "公里/时";

	/**
	 * 获取千米配速的单位
	 */
	public final static String paceUnit = "分钟/公里";

	/**
	 * 公里的单位
	 */
	public final static String kilometerUnit = "公里";

	/**
	 * 按角度获得方向指示图片
	 *
	 * @param type    0,启动 3,走路 4,跑步
	 * @param degrees 角度 0-360度
	 * @param altDraw true 时启动和跑步使用另一组图片
	 * @return 对应方向的图片数组，角度不在0-360度时为null
	 */
	public static int[] getSectorArray(int type, float degrees, boolean altDraw) {
		// Stays null when degrees falls outside every range: below 0, above 360, or NaN, since
		// every comparison with NaN is false.
		int[] newSectorArray = null;

		// The ranges are half-open except the north range ending at 360, which is inclusive, so
		// 360 maps to north just as 0 does. Exactly 315 also goes north because the west range
		// stops below it; for example, 44.9 is north and 45 is east.
		if (degrees >= 0 && degrees < 45) {// 北
			if (type == SECTOR_TYPE_START) {// 启动
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.northAlt
						: ExtraDrawableIds.ExtraIconSetIdsB.north;
			} else if (type == SECTOR_TYPE_WALK) { // 走路
				// The walk branch ignores altDraw and always uses the IconSetIdsB set.
				newSectorArray = DrawableIds.IconSetIdsB.north;
			} else if (type == SECTOR_TYPE_RUN) { // 跑步
				// With altDraw, run shares the same ExtraIconSetIdsB alt array as start; without
				// it, run takes its own AltIconSetIdsB array.
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.northAlt
						: AltDrawableIds.AltIconSetIdsB.north;
			}
		} else if (degrees >= 315 && degrees <= 360) {// 北
			if (type == SECTOR_TYPE_START) {// 启动
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.northAlt
						: ExtraDrawableIds.ExtraIconSetIdsB.north;
			} else if (type == SECTOR_TYPE_WALK) { // 走路
				newSectorArray = DrawableIds.IconSetIdsB.north;
			} else if (type == SECTOR_TYPE_RUN) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.northAlt
						: AltDrawableIds.AltIconSetIdsB.north;
			}
		} else if (degrees >= 45 && degrees < 135) {// 东
			if (type == SECTOR_TYPE_START) {// 启动
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.eastAlt
						: ExtraDrawableIds.ExtraIconSetIdsB.east;
			} else if (type == SECTOR_TYPE_WALK) { // 走路
				newSectorArray = DrawableIds.IconSetIdsB.east;
			} else if (type == SECTOR_TYPE_RUN) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.eastAlt
						: AltDrawableIds.AltIconSetIdsB.east;
			}
		} else if (degrees >= 135 && degrees < 225) {// 南
			if (type == SECTOR_TYPE_START) {// 启动
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.southAlt
						: ExtraDrawableIds.ExtraIconSetIdsB.south;
			} else if (type == SECTOR_TYPE_WALK) { // 走路
				newSectorArray = DrawableIds.IconSetIdsB.south;
			} else if (type == SECTOR_TYPE_RUN) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.southAlt
						: AltDrawableIds.AltIconSetIdsB.south;
			}
		} else if (degrees >= 225 && degrees < 315) {// 西
			if (type == SECTOR_TYPE_START) {// 启动
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.westAlt
						: ExtraDrawableIds.ExtraIconSetIdsB.west;
			} else if (type == SECTOR_TYPE_WALK) { // 走路
				newSectorArray = DrawableIds.IconSetIdsB.west;
			} else if (type == SECTOR_TYPE_RUN) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.westAlt
						: AltDrawableIds.AltIconSetIdsB.west;
			}
		}

		return newSectorArray;
	}

	/**
	 * 按角度获取另一组方向指示图片，类型0、1、2共用同一组
	 */
	public static int[] getFallbackSectorArray(int type, float degrees, boolean altDraw) {
		// Returns null on the same out-of-range degrees as getSectorArray, and also for any type
		// other than 0 to 4.
		int[] newSectorArray = null;

		if (degrees >= 0 && degrees < 45) {// 北
			// Unlike getSectorArray, types 1 and 2 are accepted here and treated the same as 0.
			if (type == 0 || type == 1 || type == 2) {
				// The non-alt image comes from the A sets, but altDraw still selects from
				// ExtraIconSetIdsB, so alt results match those of getSectorArray.
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.northAlt
						: ExtraDrawableIds.ExtraIconSetIdsA.north;
			} else if (type == 3) { // 走路
				// Walk again ignores altDraw and uses IconSetIdsA.
				newSectorArray = DrawableIds.IconSetIdsA.north;
			} else if (type == 4) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.northAlt
						: AltDrawableIds.AltIconSetIdsA.north;
			}
		} else if (degrees >= 315 && degrees <= 360) {// 北
			if (type == 0 || type == 1 || type == 2) {
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.northAlt
						: ExtraDrawableIds.ExtraIconSetIdsA.north;
			} else if (type == 3) { // 走路
				newSectorArray = DrawableIds.IconSetIdsA.north;
			} else if (type == 4) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.northAlt
						: AltDrawableIds.AltIconSetIdsA.north;
			}
		} else if (degrees >= 45 && degrees < 135) {// 东
			if (type == 0 || type == 1 || type == 2) {
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.eastAlt
						: ExtraDrawableIds.ExtraIconSetIdsA.east;
			} else if (type == 3) { // 走路
				newSectorArray = DrawableIds.IconSetIdsA.east;
			} else if (type == 4) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.eastAlt
						: AltDrawableIds.AltIconSetIdsA.east;
			}
		} else if (degrees >= 135 && degrees < 225) {// 南
			if (type == 0 || type == 1 || type == 2) {
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.southAlt
						: ExtraDrawableIds.ExtraIconSetIdsA.south;
			} else if (type == 3) { // 走路
				newSectorArray = DrawableIds.IconSetIdsA.south;
			} else if (type == 4) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.southAlt
						: AltDrawableIds.AltIconSetIdsA.south;
			}
		} else if (degrees >= 225 && degrees < 315) {// 西
			if (type == 0 || type == 1 || type == 2) {
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.westAlt
						: ExtraDrawableIds.ExtraIconSetIdsA.west;
			} else if (type == 3) { // 走路
				newSectorArray = DrawableIds.IconSetIdsA.west;
			} else if (type == 4) { // 跑步
				newSectorArray = altDraw ? ExtraDrawableIds.ExtraIconSetIdsB.westAlt
						: AltDrawableIds.AltIconSetIdsA.west;
			}
		}

		return newSectorArray;
	}

	/**
	 * Uses the same five degree ranges as the sector lookups but takes no type or flag, giving one
	 * direction array per quadrant, or null when degrees is out of range or NaN.
	 */
	public static int[] getDirectionArray(float degrees) {
		int[] newSectorArray = null;

		if (degrees >= 0 && degrees < 45) {// 北
			newSectorArray = ExtraDrawableIds.directionNorth;
		} else if (degrees >= 315 && degrees <= 360) {// 北
			newSectorArray = ExtraDrawableIds.directionNorth;
		} else if (degrees >= 45 && degrees < 135) {// 东
			newSectorArray = ExtraDrawableIds.directionEast;
		} else if (degrees >= 135 && degrees < 225) {// 南
			newSectorArray = ExtraDrawableIds.directionSouth;
		} else if (degrees >= 225 && degrees < 315) {// 西
			newSectorArray = ExtraDrawableIds.directionWest;
		}

		return newSectorArray;
	}

	/**
	 * Several of these pieces begin with a Chinese comma or full stop or end with a list
	 * separator, so they are fragments to be concatenated into sentences rather than shown alone.
	 */
	public static final String praiseBeatPrevious = "好棒，超过了你以前";
	public static final String bestKilometerRecord = "公里的最好成绩";
	public static final String encouragePrefix = "很好！你这次跑了：";
	public static final String kilometerExclaim = "公里！";
	public static final String ranThisTimeText = "你这次跑了";
	public static final String meterExclaim = "米！";
	public static final String emptyText = "";
	public static final String longestTimeRecord = "最长时间记录";
	public static final String runDistanceRecord = "跑步距离记录";
	public static final String maxCalorieRecord = "最大消耗热量记录";
	public static final String sameTimeBeatPrevious = "。同时，超过了你以前";
	public static final String kilometerSeparator = "公里、";
	public static final String commaSeparator = "，";
	public static final String listSeparator = "、";
	public static final String keepGoingMessage = "，继续加油喔！";
}
