/*
 * Plain mutable holder. The no-argument constructor leaves date null and value 0.
 */
package com.zenrelio.dl.custom;

/**
 * 健康曲线上的一个点：横轴文字和数值。
 */
public class StudyGraphItem {
	public String date;
	public float value;

	public StudyGraphItem() {
	}

	public StudyGraphItem(String date, float value) {
		this.date = date;
		this.value = value;
	}
}
