package com.zenrelio.dl.scalecalc;

/**
 * 人体成分计算 (libscalecalc)
 */
public class ScaleCalc {
	/**
	 * @param height 身高 cm
	 * @param weight 体重 kg
	 * @param sex 1 男，其他 女
	 * @param impedance 电阻 Ω
	 * @return 0 成功，其他为参数超出范围
	 */
	public native static int Calculate(CalcResult result, float height, float weight, int age, int sex,
			int impedance, int unused1, int unused2, int unused3, float unused4, float unused5);
}
