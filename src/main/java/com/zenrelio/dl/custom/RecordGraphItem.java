/*
 * A plain mutable holder with no behaviour; callers set and read its three public fields directly.
 */
package com.zenrelio.dl.custom;

/**
 * RecordGraphView 上的一个点：日期（yyyy-MM-dd）、数值和星期。
 */
public class RecordGraphItem {
	public String date;
	public float value;
	public String week;
}
