package com.zenrelio.dl.scalecalc;

/**
 * 人体成分计算结果：百分比（bodyfat, moisture, skeletal, muscle, protein），骨量 kg，内脏脂肪等级，bmr kcal
 */
public class CalcResult {
	public float bodyfat;
	public float moisture;
	public float bone;
	public float skeletal;
	public float viscusfat;
	public float bmr;
	public float bmi;
	public float muscle;
	public float protein;
}
