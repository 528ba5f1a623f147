/*
 * Pairs a list of health history rows with a nested HealthParameter that describes the series:
 * name, color, bounds, unit, scale, order and type. Both classes are Serializable plain holders.
 * The nested class is static, so it can be built without a HealthDto.
 */
package com.dlsporting.server.app.dto.health;

import com.dlsporting.server.common.model.HelthHistory;
import java.io.Serializable;
import java.util.List;

public class HealthDto implements Serializable {
	private List<HelthHistory> healthHistoryList;
	private HealthParameter healthParameter;

	public List<HelthHistory> getHealthHistoryList() {
		return healthHistoryList;
	}

	public void setHealthHistoryList(List<HelthHistory> healthHistoryList) {
		this.healthHistoryList = healthHistoryList;
	}

	public HealthParameter getHealthParameter() {
		return healthParameter;
	}

	public void setHealthParameter(HealthParameter healthParameter) {
		this.healthParameter = healthParameter;
	}

	public static class HealthParameter implements Serializable {
		private String healthName;
		private String color;
		/**
		 * Bounds are kept as Strings, so comparing them with history values needs parsing; a plain
		 * string compare would put "10" before "9".
		 */
		private String minVal;
		private String maxVal;
		private String unit;
		private String scale;
		/**
		 * Primitive int, so entries whose order was never set all read 0 and tie with each other.
		 */
		private int sortId;
		private String healthType;

		public String getHealthName() {
			return healthName;
		}

		public void setHealthName(String healthName) {
			this.healthName = healthName;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getMinVal() {
			return minVal;
		}

		public void setMinVal(String minVal) {
			this.minVal = minVal;
		}

		public String getMaxVal() {
			return maxVal;
		}

		public void setMaxVal(String maxVal) {
			this.maxVal = maxVal;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getScale() {
			return scale;
		}

		public void setScale(String scale) {
			this.scale = scale;
		}

		public int getSortId() {
			return sortId;
		}

		public void setSortId(int sortId) {
			this.sortId = sortId;
		}

		public String getHealthType() {
			return healthType;
		}

		public void setHealthType(String healthType) {
			this.healthType = healthType;
		}
	}
}
