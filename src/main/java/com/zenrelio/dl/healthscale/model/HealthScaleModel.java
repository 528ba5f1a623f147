/*
 * Turns body-scale readings into one stored measurement record, sorts each body metric into a
 * display state, writes text evaluations, and posts records and queries to the health server. A
 * reading comes in through getDailyBeanByByteNew (impedance hex plus weight), getDailyBeanByByte
 * (a packed hex frame), getDailyBeanByBean, or the random test builder. Each of these stores the
 * record in healthDailyBean and sets weight_Percent. The get...State methods and
 * getSystemEvaluation then read that shared record together with the current user profile from
 * DLApplication. The builders set score and dietStatus before calling getSystemEvaluation, which
 * reads both. The network methods send a sid header plus form parameters through ApiClient.
 */
package com.zenrelio.dl.healthscale.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.StudyGraphItem;
import com.zenrelio.dl.healthscale.bean.HealthBean.HealthDailyBean;
import com.zenrelio.dl.healthscale.bean.HealthBean.HealthItemState;
import com.zenrelio.dl.healthscale.bean.HealthBean.HealthWeeklyBean;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.losingweight.data.LosingWeightAnalyzer;
import com.zenrelio.dl.scalecalc.CalcResult;
import com.zenrelio.dl.scalecalc.ScaleCalc;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each instance holds one current record in healthDailyBean, and every evaluation and state method
 * reads that record. So build or set a record before asking for states or text, or the results
 * reflect whatever record was stored last.
 */
public class HealthScaleModel {
	/**
	 * Used only to read the string arrays and typed arrays that supply state texts, icons and
	 * colours.
	 */
	private Context mContext;
	/**
	 * The current record. Each builder and getDailyBeanByBean replace it. It starts as an empty
	 * bean, so the state methods can run before any measurement and return states holding only
	 * their type and title.
	 */
	private HealthDailyBean healthDailyBean = new HealthDailyBean();
	/**
	 * Copied into reportName of every record built from a scale reading. It stays empty unless the
	 * second constructor or setTitle supplies a name.
	 */
	private String beanName = "";

	/**
	 * Item titles read by fixed index in the state methods (0 for weight, 1 for bmr, 2 for bmi, up
	 * to 18 for ideal muscle mass). The resource array therefore needs at least 19 entries, or
	 * those methods throw ArrayIndexOutOfBoundsException.
	 */
	private String[] itemTitle;

	/**
	 * 图表标题
	 */
	public static String chartTitle = "";
	/**
	 * 图表颜色
	 */
	public static String chartColorString = "";
	/**
	 * 图表单位
	 */
	public static String chartUnit = "";
	/**
	 * 图表位置
	 */
	public static int chartPosition = 0;
	/**
	 * 图表数据列表
	 */
	public static ArrayList<StudyGraphItem> chartEnergys = new ArrayList<StudyGraphItem>();

	/**
	 * 图表标尺
	 */
	public static List<Float> chartRuler = new ArrayList<Float>();

	/**
	 * Tags each HealthItemState with the metric it describes. The constant order does not match
	 * the itemTitle indices: bmr is the ninth constant but uses title index 1. So never index
	 * itemTitle by ordinal().
	 */
	public static enum HealthItemType {
		/** 体重 */
		weight,
		/** 体脂率 */
		tizhi,
		/** 内脏脂肪 */
		neizang,
		/** 肌肉 */
		jirou,
		/** 骨骼肌 */
		gugeji,
		/** 骨量 */
		guliang,
		/** 水分 */
		shuifen,
		/** 蛋白质 */
		danbaizhi,
		/** 基础代谢 */
		bmr,
		/** 身体指数 */
		bmi,
		/** 去脂体重 */
		fatFreeWeight,
		/** 肌肉量 */
		muscleMass,
		/** 身体水分 */
		waterContent,
		/** 身体脂肪 */
		fatContent,
		/** 皮下脂肪 */
		subcutaneousFat,
		/** 肥胖等级 */
		obesityLV,
		/** 标准体重 */
		idealWeight,
		/** 理想身体脂肪 */
		idealFat,
		/** 理想肌肉量 */
		idealMuscleMass
	}

	/**
	 * Loads the item titles once, so every state method can use them without further resource
	 * lookups.
	 */
	public HealthScaleModel(Context context) {
		this.mContext = context;
		itemTitle = mContext.getResources().getStringArray(
				R.array.healthscale_item_type);
	}

	/**
	 * Same as the one-argument constructor, but also sets the report name that later builders copy
	 * into reportName.
	 */
	public HealthScaleModel(Context context, String bean) {
		this.mContext = context;
		this.beanName = bean;
		itemTitle = mContext.getResources().getStringArray(
				R.array.healthscale_item_type);
	}

	/**
	 * Static, so one helper is shared by all instances and survives between calls until
	 * destroyBlueHelper clears it.
	 */
	private static BluetoothHelper mBlueHelper;

	/**
	 * 获得可用的蓝牙
	 */
	public static BluetoothHelper getBlueToothHelper(Activity context, int type) {
		// A new helper is created and published to AppSession only when checkUse approves. If
		// checkUse refuses or anything throws, the exception is swallowed and the previously
		// stored helper, possibly null, is returned. Callers must handle a null result.
		try {
			if (BluetoothHelper.checkUse(context)) {
				mBlueHelper = new BluetoothHelper(context);
				AppSession.getInstance().bluetoothHelper = mBlueHelper;
			}
		} catch (Exception ex) {
		}
		return mBlueHelper;
	}

	/**
	 * 销毁蓝牙对象
	 */
	public static void destroyBlueHelper() {
		// Releases the helper's resources before the static reference is dropped. The copy stored
		// in AppSession by getBlueToothHelper is not cleared here.
		if (mBlueHelper != null) {
			mBlueHelper.onDestroy();
		}
		// After this, getBlueToothHelper returns null until checkUse approves and a fresh helper
		// is built.
		mBlueHelper = null;
	}

	public void setTitle(String beanName) {
		this.beanName = beanName;
	}

	/**
	 * 取一位小数
	 */
	public static float getAFloat(float fl) {
		// Rounds half up to one decimal place by scaling to tenths. For example, 23.46 becomes
		// 234.6, which rounds to 235 and gives 23.5. For -1.25, Math.round(-12.5) is -12, giving
		// -1.2.
		return Math.round(10 * fl) / 10f;
	}

	/**
	 * @param hexString
	 *            阻抗的十六进制
	 * @param weight
	 *            体重
	 * @param beforeWeight
	 *            之前的体重
	 * @param keepTime
	 *            距上次测量的天数
	 */
	public HealthDailyBean getDailyBeanByByteNew(String hexString,
			float weight, float beforeWeight, int keepTime) {
		// 阻抗，为 "FFFF" 时取 65535
		int heatHeight = 65535;
		// The hex text is converted and divided by ten, then rounded to a whole resistance. The
		// literal "FFFF" is kept as 65535, which fails the under-500 test below and takes the
		// height-and-weight-only path.
		if (!hexString.equals("FFFF")) {
			heatHeight = Math.round(HealthScaleUtil
					.hexStringToFloat(hexString) / 10);
		}

		// Every metric starts at zero. The state methods treat a zero value as not measured and
		// return a bare state, so any metric not filled below simply does not show.
		float subcutaneousFat = 0f; // 皮下脂肪
		float protein = 0f; // 蛋白质
		float bmi = 0f; // 身体指数（bmi）
		float bone = 0f; // 骨量
		float fatFreeWeight = 0f; // 去脂体重
		float waterContent = 0f; // 身体水分量
		float skeletal = 0f; // 骨骼肌
		float viscusFat = 0f; // 内脏脂肪
		float moisture = 0f; // 水分
		float muscle = 0f; // 肌肉
		float bmr = 0f; // 基础代谢（bmr）
		float bodyFat = 0f; // 体脂率
		float muscleMass = 0f; // 肌肉量
		float fatContent = 0f; // 脂肪量

		// 返回值
		int a = 0;

		// The age is taken from the profile birthday once and used by both the ScaleCalc branch
		// and the BMR formula.
		int myAge = FormatUtils.getAge(DLApplication.getInstance().currentUser.birthday);

		// 取计算参数
		if (heatHeight < 500) {

			// 创建对象

			CalcResult result = new CalcResult();
			// 计算
			a = ScaleCalc
					.Calculate(
							// 返回值
							result,
							// 身高厘米
							HealthScaleUtil.stringToFloat(DLApplication
									.getInstance().currentUser.height),
							// 体重公斤
							weight,
							// 年龄
							myAge,
							// 性别
							DLApplication.getInstance().currentUser.sex,
							// 电阻
							heatHeight,
							0,
							0,
							0,
							0.0f,
							0.0f);
			// A ScaleCalc return of 0 means success. Only then are its outputs copied, each
			// rounded to one decimal by getAFloat. Any other return code falls to the else branch
			// and leaves every metric at zero.
			if (a == 0) {
				bodyFat = getAFloat(result.bodyfat);
				moisture = getAFloat(result.moisture);
				bone = getAFloat(result.bone);
				skeletal = getAFloat(result.skeletal);
				viscusFat = getAFloat(result.viscusfat);
				bmr = getAFloat(result.bmr);
				bmi = getAFloat(result.bmi);
				muscle = getAFloat(result.muscle);
				protein = getAFloat(result.protein);
				// 去脂体重：公式：去脂体重=体重-（体脂*体重 * 1/100）
				fatFreeWeight = getAFloat(weight - bodyFat / 100 * weight);
				// The kilogram figures come from percentages times weight. For weight 70 and body
				// fat 20, fatFreeWeight = 70 - 14 = 56 and fatContent = 14. A skeletal value of 40
				// gives muscleMass 28, and moisture 55 gives waterContent 38.5.
				muscleMass = getAFloat(skeletal / 100 * weight);
				waterContent = getAFloat(moisture / 100 * weight);
				fatContent = getAFloat(bodyFat / 100 * weight);
				// Subcutaneous fat is body fat minus (visceral fat × 0.6 + 2), using the unrounded
				// ScaleCalc values. For example, bodyfat 20 and viscusfat 5 give 20 - 5 = 15.0.
				subcutaneousFat = getAFloat((float) (result.bodyfat - (result.viscusfat * 0.6 + 2)));
				Log.d("hahaha", "bodyfat=="
						+ result.bodyfat
						+ "\n"
						+ "viscusfat=="
						+ ((result.viscusfat) * 0.6 + "2"));
			} else {
				// Every metric is already zero here. The explicit reset keeps a failed calculation
				// from carrying any partial value into the record.
				subcutaneousFat = 0;
				fatContent = 0;
				waterContent = 0;
				muscleMass = 0;
				fatFreeWeight = 0;
				muscle = 0;
				protein = 0;
				bmi = 0;
				bmr = 0;
				viscusFat = 0;
				skeletal = 0;
				bone = 0;
				moisture = 0;
				bodyFat = 0;
			}
		} else {
			// 实际身高
			float sdHeigth = HealthScaleUtil.stringToFloat(DLApplication
					.getInstance().currentUser.height);
			// 实际身高 ，m为单位
			float sdHeigth_M = sdHeigth / 100;

			int age = myAge;
			// 基础代谢
			if (DLApplication.getInstance().currentUser.sex == 1) {
				// When resistance is 500 or more, only BMR and BMI can be produced, from weight,
				// height and age. For sex 1 with 70 kg, 175 cm and age 30: 66 + 959 + 875 - 204 =
				// 1696. Unlike BMI, this BMR value is not rounded.
				bmr = 66 + (13.7f * weight) + (5f * sdHeigth) - (6.8f * age);
			} else {
				bmr = 655 + (9.6f * weight) + (1.7f * sdHeigth) - (4.7f * age);
			}

			// 肥胖指数
			bmi = getAFloat(weight / (sdHeigth_M * sdHeigth_M));

		}
		// A fresh bean replaces the previous current record. A bean returned by an earlier call
		// keeps its own values.
		healthDailyBean = new HealthDailyBean();
		// getSystemEvaluation uses this resistance to choose its text. Above 100 it writes only
		// the short weight comparison. So a reading of 101 to 499 runs ScaleCalc but still gets
		// the short comparison, and 65535 always does.
		healthDailyBean.resistance = heatHeight;
		// Week, time, day and year all come from the current clock, so the record is dated when it
		// is built, not when the scale measured.
		healthDailyBean.weekNumber = HealthScaleUtil.getWeekOfYear();
		healthDailyBean.recordTime = HealthScaleUtil.getTime24();
		healthDailyBean.dayNumber = HealthScaleUtil.getDayOfYear();
		healthDailyBean.yearNumber = HealthScaleUtil.getYear();
		healthDailyBean.weight = weight;
		healthDailyBean.skeletal = skeletal;
		healthDailyBean.bodyFat = bodyFat;
		healthDailyBean.viscusFat = viscusFat;
		healthDailyBean.moisture = moisture;
		healthDailyBean.bmr = bmr;
		healthDailyBean.bmi = bmi;

		healthDailyBean.muscle = muscle;
		healthDailyBean.protein = protein;
		healthDailyBean.fatFreeWeight = fatFreeWeight;
		healthDailyBean.muscleMass = muscleMass;
		healthDailyBean.waterContent = waterContent;
		healthDailyBean.fatContent = fatContent;
		healthDailyBean.subcutaneousFat = subcutaneousFat;
		healthDailyBean.bone = bone;

		// The standard weight comes from HealthScaleUtil and is used below both for weight_Percent
		// and, through getSystemEvaluation, for the over and under wording.
		healthDailyBean.standardWeight = HealthScaleUtil.getStandardWeight();
		// A target weight is copied only when the profile has one. Float.valueOf throws
		// NumberFormatException out of this method if the text is not a number.
		if (StringUtils.isNotBlank(DLApplication.getInstance().currentUser.aimWeight))
			healthDailyBean.aimWeight = Float
					.valueOf(DLApplication.getInstance().currentUser.aimWeight);
		// weight_Percent must be set before getSystemEvaluation runs, because its
		// over/normal/light wording reads this field rather than the bean.
		weight_Percent = getWeightPercent(healthDailyBean.weight,
				healthDailyBean.standardWeight);

		// The score depends only on body fat, skeletal value and sex. getSystemEvaluation grades
		// it and uses it in the physiological-age estimate.
		healthDailyBean.score = LosingWeightAnalyzer.computeScore(
				healthDailyBean.bodyFat, healthDailyBean.skeletal,
				DLApplication.getInstance().currentUser.sex);
		// A beforeWeight of 0 means there is no earlier reading, so dietStatus is left untouched.
		// A gain of more than 0.5 kg sets 1. A loss of 0.5 kg or more sets 2, but only when the
		// last reading was one day ago.
		if (beforeWeight != 0) {
			if (healthDailyBean.weight - beforeWeight > 0.5) {
				healthDailyBean.dietStatus = 1;
			} else if (keepTime == 1
					&& beforeWeight - healthDailyBean.weight >= 0.5) {
				healthDailyBean.dietStatus = 2;
			}
		}
		// Called after dietStatus, score and weight_Percent are in place, because the evaluation
		// reads all three from the current record.
		String[] sysmComment = getSystemEvaluation(keepTime, beforeWeight);
		// Element 0 is the summary sentence and element 1 is the detailed advice. On the short
		// weight-comparison path, element 1 is the chart code string instead.
		healthDailyBean.allComment = sysmComment[0];
		healthDailyBean.healthcomment = sysmComment[1];
		healthDailyBean.reportName = beanName;
		healthDailyBean.userId = DLApplication.userId;
		return healthDailyBean;
	}

	public HealthDailyBean getDailyBeanByByte(String hexString,
			float beforeWeight, int keepTime) {
		// The frame is read by character position: 8–12 weight, 12–16 fat, 16–20 water, 24–28 the
		// bone slot, 28–30 visceral fat, 30–34 BMR, 34–38 BMI. Values with a /10 are sent in
		// tenths, so "02BC" (700) gives 70.0. A string shorter than 38 characters throws
		// StringIndexOutOfBoundsException.
		float sdWeight = HealthScaleUtil.hexStringToFloat(hexString.substring(
				8, 12)) / 10;
		float sdFat = HealthScaleUtil.hexStringToFloat(hexString.substring(12,
				16)) / 10;
		float sdWater = HealthScaleUtil.hexStringToFloat(hexString.substring(
				16, 20)) / 10;
		HealthScaleUtil.hexStringToFloat(hexString.substring(20, 24));
		float sdBone = HealthScaleUtil.hexStringToFloat(hexString.substring(24,
				28)) / 10;
		// Visceral fat takes only two hex characters and, like BMR, is used without scaling.
		float SDVISCERAL = HealthScaleUtil.hexStringToFloat(hexString
				.substring(28, 30));
		float sdBmr = HealthScaleUtil.hexStringToFloat(hexString.substring(30,
				34));
		float sdBmi = HealthScaleUtil.hexStringToFloat(hexString.substring(34,
				38)) / 10;

		// Fresh bean, dated from the current clock like in getDailyBeanByByteNew. This path does
		// not set resistance.
		healthDailyBean = new HealthDailyBean();
		healthDailyBean.weekNumber = HealthScaleUtil.getWeekOfYear();
		healthDailyBean.recordTime = HealthScaleUtil.getTime24();
		healthDailyBean.dayNumber = HealthScaleUtil.getDayOfYear();
		healthDailyBean.yearNumber = HealthScaleUtil.getYear();

		healthDailyBean.weight = sdWeight;
		// The value read from characters 24–28 (sdBone) is stored as skeletal, and bone is set to
		// 0 below. So getGuGeJiState grades that value, while getGuLiangState returns an empty
		// state.
		healthDailyBean.skeletal = sdBone;
		healthDailyBean.bodyFat = sdFat;
		healthDailyBean.viscusFat = SDVISCERAL;
		healthDailyBean.moisture = sdWater;
		healthDailyBean.bmr = sdBmr;
		healthDailyBean.bmi = sdBmi;
		healthDailyBean.standardWeight = HealthScaleUtil.getStandardWeight();
		if (StringUtils.isNotBlank(DLApplication.getInstance().currentUser.aimWeight))
			healthDailyBean.aimWeight = Float
					.valueOf(DLApplication.getInstance().currentUser.aimWeight);
		// Set before getSystemEvaluation for the same reason as in getDailyBeanByByteNew.
		weight_Percent = getWeightPercent(healthDailyBean.weight,
				healthDailyBean.standardWeight);

		// Zeroing these makes the protein, bone and muscle state methods return bare states for
		// records built from a frame.
		healthDailyBean.protein = 0;
		healthDailyBean.bone = 0;
		healthDailyBean.muscle = 0;

		healthDailyBean.score = LosingWeightAnalyzer.computeScore(
				healthDailyBean.bodyFat, healthDailyBean.skeletal,
				DLApplication.getInstance().currentUser.sex);
		// Same diet-status rule as in getDailyBeanByByteNew: a gain above 0.5 kg gives 1, and a
		// loss of at least 0.5 kg after exactly one day gives 2.
		if (beforeWeight != 0) {
			if (healthDailyBean.weight - beforeWeight > 0.5) {
				healthDailyBean.dietStatus = 1;
			} else if (keepTime == 1
					&& beforeWeight - healthDailyBean.weight >= 0.5) {
				healthDailyBean.dietStatus = 2;
			}
		}
		// Runs after score, dietStatus and weight_Percent are set, because the evaluation reads
		// all three.
		String[] sysmComment = getSystemEvaluation(keepTime, beforeWeight);
		healthDailyBean.allComment = sysmComment[0];
		healthDailyBean.healthcomment = sysmComment[1];
		healthDailyBean.reportName = beanName;
		healthDailyBean.userId = DLApplication.userId;
		return healthDailyBean;
	}

	/**
	 * 如若关键信息不完整，则不能测量数据
	 */
	public static boolean noHavaHelthDatas() {
		// The method name reads inverted. It returns true when the profile is incomplete and false
		// only when every required field is present.
		boolean b = true;
		try {
			if (DLApplication.getInstance().currentUser != null) {
				// Required fields: weight, a non-zero height, birthday and sport frequency must be
				// non-blank, and desease and purpose must not be -1. A null currentUser skips this
				// check and leaves b as true.
				if (!FormatUtils
						.isBlank(DLApplication.getInstance().currentUser.weight)
						&& !FormatUtils
								.isBlank(DLApplication.getInstance().currentUser.height)
						&& !DLApplication.getInstance().currentUser.height
								.equals("0")
						&& Float.parseFloat(DLApplication.getInstance().currentUser.height) != 0
						&& !FormatUtils
								.isBlank(DLApplication.getInstance().currentUser.birthday)
						&& !FormatUtils
								.isBlank(DLApplication.getInstance().currentUser.sport_frequency)
						&& DLApplication.getInstance().currentUser.desease != -1
						&& DLApplication.getInstance().currentUser.purpose != -1)
					b = false;
			}
		} catch (Exception ex) {
			// Any exception, such as Float.parseFloat failing on a height that is not a number, is
			// treated as an incomplete profile.
			b = true;
		}
		return b;
	}

	public float getRandom(float f, float s) {
		// Returns a value in [f, f + s). For example, getRandom(50, 50) lies from 50 up to, but
		// not including, 100.
		return (float) (f + (Math.random() * s));
	}

	/**
	 * 测试数据产生
	 */
	public HealthDailyBean getDailyBeanByByteTest(int year, int weakOfYear,
			int weakDay) {
		// Each value is rounded to a whole number. Weight falls in 50–100, fat in 15–25, water in
		// 50–70, the bone slot in 30–40, visceral fat in 50–70, BMR in 1500–1700 and BMI in 18–28.
		float sdWeight = Math.round(getRandom(50, 50));
		float sdFat = Math.round(getRandom(15, 10));
		float sdWater = Math.round(getRandom(50, 20));
		float sdBone = Math.round(getRandom(30, 10));
		float SDVISCERAL = Math.round(getRandom(50, 20));
		float sdBmr = Math.round(getRandom(1500, 200));
		float sdBmi = Math.round(getRandom(18, 10));

		healthDailyBean = new HealthDailyBean();
		// The calendar starts from now and then takes the requested year, weekday and week. Only
		// day and time values derived from it reach the record, while weekNumber and yearNumber
		// use the arguments directly.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DAY_OF_WEEK, weakDay);
		calendar.set(Calendar.WEEK_OF_YEAR, weakOfYear);
		// The hour is truncated from [3, 8), so it is 3 to 7. The minute is 1 to 50.
		calendar.set(Calendar.HOUR_OF_DAY, (int) getRandom(3, 5));
		calendar.set(Calendar.MINUTE, (int) getRandom(1, 50));
		Date dt = calendar.getTime();
		healthDailyBean.weekNumber = weakOfYear;
		healthDailyBean.recordTime = HealthScaleUtil.getCTime24(dt);
		healthDailyBean.dayNumber = HealthScaleUtil.getCDayOfYear(dt);
		healthDailyBean.yearNumber = year;
		healthDailyBean.weight = sdWeight;
		healthDailyBean.skeletal = sdBone;
		healthDailyBean.bodyFat = sdFat;
		healthDailyBean.viscusFat = SDVISCERAL;
		healthDailyBean.moisture = sdWater;
		healthDailyBean.bmr = sdBmr;
		healthDailyBean.bmi = sdBmi;
		healthDailyBean.standardWeight = HealthScaleUtil.getStandardWeight();
		weight_Percent = getWeightPercent(healthDailyBean.weight,
				healthDailyBean.standardWeight);

		// Protein here is 100 - fat - water. For example, fat 20 and water 60 give 20.0. A fat
		// value of 0 gives 0 through getDanbaizhi.
		healthDailyBean.protein = getDanbaizhi(healthDailyBean.bodyFat,
				healthDailyBean.moisture);
		// Bone is 3% of standard weight and muscle is 100 - fat - bone, so these test values
		// depend on the profile's standard weight.
		healthDailyBean.bone = getGuliang(healthDailyBean.standardWeight);
		healthDailyBean.muscle = getJirou(healthDailyBean.bodyFat,
				healthDailyBean.bone);

		healthDailyBean.score = LosingWeightAnalyzer.computeScore(
				healthDailyBean.bodyFat, healthDailyBean.skeletal,
				DLApplication.getInstance().currentUser.sex);

		// Marks the generated record as reasonable. Of the builders, only this test path sets the
		// flag.
		healthDailyBean.resonable = 1;
		// Unlike the real builders, the diet status here compares against standard weight instead
		// of a previous reading. More than 0.5 kg above gives 1 and more than 0.5 kg below gives
		// 2.
		if (healthDailyBean.weight - healthDailyBean.standardWeight > 0.5) {
			healthDailyBean.dietStatus = 1;
		} else if (healthDailyBean.standardWeight - healthDailyBean.weight > 0.5) {
			healthDailyBean.dietStatus = 2;
		}
		// Passing 0, 0 skips the comparison with a previous reading. Only the summary is kept, so
		// healthcomment is not set for test records.
		String[] sysmComment = getSystemEvaluation(0, 0);
		healthDailyBean.allComment = sysmComment[0];
		// The report is named after the generated date, not after beanName.
		healthDailyBean.reportName = HealthScaleUtil.dateToChinaDate(dt);
		healthDailyBean.userId = DLApplication.userId;
		return healthDailyBean;
	}

	public HealthDailyBean getDailyBeanByBean(HealthDailyBean bean) {
		// Stores the caller's object itself, so later changes made here, such as
		// getWeightEvaluation resetting standardWeight, are visible to the caller.
		this.healthDailyBean = bean;

		// Recomputed so that getSystemEvaluation sees the percentage that matches the adopted
		// record.
		weight_Percent = getWeightPercent(healthDailyBean.weight,
				healthDailyBean.standardWeight);
		return this.healthDailyBean;
	}

	public HealthDailyBean getBean() {
		return this.healthDailyBean;
	}

	/**
	 * 体重比较，间距比较
	 */
	public String[] getWeightEvaluation() {
		// Builds the short comparison used when resistance is above 100. It returns the text and a
		// chart code, leaving the risk and advice text to the full evaluation.
		String comment = HealthScaleUtil.addSpace("  ") + "距离目标体重还有";
		// Overwrites the record's standard weight with the value from the current profile, so a
		// record loaded from elsewhere is compared against today's standard.
		healthDailyBean.standardWeight = HealthScaleUtil.getStandardWeight();
		float subTarget = 0;
		// Without a target weight, subTarget stays 0 and the text shows "--". The same happens
		// when weight exactly equals the target.
		if (healthDailyBean.aimWeight > 0)
			subTarget = healthDailyBean.weight - healthDailyBean.aimWeight;

		float subStarndard = healthDailyBean.weight
				- healthDailyBean.standardWeight;
		String standardDiffText = "";

		// The difference is shown as a magnitude to one decimal, with the word choosing the
		// direction. For example, 72.3 against a standard of 65 gives "超过7.3kg。". A weight exactly
		// at the standard falls into the "低于0.0kg。" branch.
		if (subStarndard > 0) {
			standardDiffText = "超过" + Math.round(Math.abs(10 * subStarndard)) / 10f + "kg。";

		} else {
			standardDiffText = "低于" + Math.round(Math.abs(10 * subStarndard)) / 10f + "kg。";
		}

		// The chart code is a fixed prefix followed by a BMI band from 1 (below 20) to 6 (above
		// 40). For example, BMI 26 gives "1__30,3". The last else only catches values that match
		// no band, such as NaN.
		String chart = "1__30,";

		if (healthDailyBean.bmi > 40f) {
			chart += 6;
		} else if (healthDailyBean.bmi > 35f && healthDailyBean.bmi <= 40) {
			chart += 5;
		} else if (healthDailyBean.bmi > 28f && healthDailyBean.bmi <= 35) {
			chart += 4;
		} else if (healthDailyBean.bmi > 24f && healthDailyBean.bmi <= 28) {
			chart += 3;
		} else if (healthDailyBean.bmi >= 20 && healthDailyBean.bmi <= 24) {
			chart += 2;
		} else if (healthDailyBean.bmi < 20f) {
			chart += 1;
		} else {
			chart += 2;
		}

		// The target distance is rounded to one decimal like the standard difference, and "--" is
		// used when it is zero.
		comment += (subTarget != 0 ? Math
				.round(Math.abs(10 * subTarget)) / 10f : "--")
				+ "kg，与标准值相比：体重" + standardDiffText;

		return new String[] { comment, chart };
	}

	/**
	 * 评测（包括风险决算）
	 * 
	 * @param keepTime
	 *            距上次测量的天数
	 * @param beforeWeight
	 *            之前的体重
	 */
	public String[] getSystemEvaluation(int keepTime, float beforeWeight) {

		// A resistance above 100 selects the short weight comparison. Otherwise the full
		// evaluation builds two texts: the summary with diet and weight-state notes, and the
		// detail with physiological age, body type, risks and advice.
		String[] rs = null;
		if (healthDailyBean.resistance > 100) {
			// 只是简单体重比较
			rs = getWeightEvaluation();
		} else {
			// 系统评测
			String comment = HealthScaleUtil.addSpace("  ") + "您的身体测评结果 ";

			// myComment gets the score grade, gosubComment the change since the last reading, and
			// newComment the detailed second text.
			String myComment = "";
			String gosubComment = "";
			StringBuilder newComment = new StringBuilder();
			// 距离目标还有千克 Target
			String subWeight = "距离目标体重还有 "
					+ (healthDailyBean.aimWeight > 0 ? Math.round(Math
							.abs(healthDailyBean.aimWeight
									- healthDailyBean.weight)) : "--")
					+ " kg，";
			// 跟上一次测量相比较
			if (keepTime > 0 && beforeWeight > 0) {

				// Produced only when both a day gap and an earlier weight exist. For example, 71.5
				// three days ago and 70.3 now gives "体重比3天前降低1.2KG，". No change counts as a
				// decrease of 0.0.
				gosubComment = "体重比" + keepTime + "天前";

				float sub = beforeWeight - healthDailyBean.weight;

				if (sub >= 0) {
					gosubComment += "降低";
				} else {
					gosubComment += "增加";
				}

				gosubComment += MapUtils.ONE_DECIMAL_FORMAT.format(Math
						.abs(sub))
						+ "KG，";

			}

			// Score bands: above 90, above 80, above 70, above 60, and everything else, so a score
			// of exactly 90 is graded 良好.
			if (healthDailyBean.score > 90) {
				myComment = comment + "很好！";
			} else if (healthDailyBean.score > 80) {
				myComment = comment + "良好！";
			} else if (healthDailyBean.score > 70) {
				myComment = comment + "一般！";
			} else if (healthDailyBean.score > 60) {
				myComment = comment + "较差！";
			} else {
				myComment = comment + "很差！";
			}
			String subWT = "体重";

			// weight_Percent comes from the builders, not from the current bean, and anything from
			// 91 to 109 counts as normal. For example, weight 80 against a standard of 70 gives
			// 114%, and the text becomes "超过 10.0 kg，".
			if (weight_Percent > 109) {
				subWT += "超过 "
						+ Math.round(10 * (healthDailyBean.weight - healthDailyBean.standardWeight))
						/ 10f + " kg，";
			} else if (weight_Percent < 91) {
				subWT += "偏轻 "
						+ Math.round(10 * (healthDailyBean.standardWeight - healthDailyBean.weight))
						/ 10f + " kg，";
			} else {
				subWT += "正常，";
			}
			// Three item states are added only when their metric is non-zero, which each state
			// method reports through itemValue. The wording is chosen from their texts.
			HealthItemState itemState;
			itemState = getNeiZangState();
			if (itemState.itemValue != 0)
				subWT += "内脏脂肪" + itemState.itemText + ", ";
			itemState = getGuGeJiState();
			if (itemState.itemValue != 0)
				subWT += "骨骼肌" + itemState.itemText + itemState.itemText2 + "，";
			// For body fat, itemState 3 is the top (obese) band after the index shift, and it is
			// always worded 偏高 whatever the resource text says.
			itemState = getTiZhiState();
			if (itemState.itemValue != 0)
				subWT += "体脂率"
						+ (itemState.itemState == 3 ? "偏高"
								: itemState.itemText) + itemState.itemText2
						+ "，";

			int myAge = FormatUtils
					.getAge(DLApplication.getInstance().currentUser.birthday);
			// Physiological age is age + (11 - 0.15 × score) × (0.035 × age + 0.065). At age 30
			// and score 80 this is 30 - 1.115, which rounds to 29. At score 60 it is 30 + 2.23,
			// which rounds to 32. Scores above about 73 therefore lower the estimate.
			double Apayn = -0.15 * healthDailyBean.score + 11;
			double Ampayn = 0.035 * (double) (myAge) + 0.065;
			newComment.append("您的生理年龄为 ").append(
					Math.round(myAge + (Apayn * Ampayn))
							+ " 岁，体型属于");
			// 身体测评结果辅助评测字段__生理年龄,体型
			String assit = "__" + Math.round(myAge + (Apayn * Ampayn));
			// Body type code 1–6 follows the same BMI bands as the chart code in
			// getWeightEvaluation. A BMI that matches no band, such as NaN, keeps 2 and appends no
			// type word.
			int bb = 2;

			if (healthDailyBean.bmi > 40f) {
				newComment.append("重度肥胖。");
				bb = 6;
			} else if (healthDailyBean.bmi > 35f && healthDailyBean.bmi <= 40) {
				newComment.append("中度肥胖。");
				bb = 5;
			} else if (healthDailyBean.bmi > 28f && healthDailyBean.bmi <= 35) {
				newComment.append("肥胖。");
				bb = 4;
			} else if (healthDailyBean.bmi > 24f && healthDailyBean.bmi <= 28) {
				newComment.append("偏胖。");
				bb = 3;
			} else if (healthDailyBean.bmi >= 20 && healthDailyBean.bmi <= 24) {
				newComment.append("标准。");
				bb = 2;
			} else if (healthDailyBean.bmi < 20f) {
				newComment.append("偏瘦。");
				bb = 1;
			}

			assit += "," + bb;

			// Each risk is a linear BMI term times a linear age term. At BMI 25 and age 40: blood
			// lipids about 52.8, diabetes 45.2, blood pressure 50.9, coronary 46.5, infarction
			// 40.2. These become ",52,45,50,46,40" in the auxiliary string.
			float jp = (2.5f * healthDailyBean.bmi - 9)
					* (0.013f * myAge + 0.466f);// 高血脂
			float tn = (2f * healthDailyBean.bmi - 10)
					* (0.04f * myAge - 0.47f);// 糖尿
			float xy = 2f * healthDailyBean.bmi * (0.019f * myAge + 0.258f);// 高血压
			float mx = (2.5f * healthDailyBean.bmi - 19)
					* (0.035f * myAge - 0.33f);// 冠心病
			float nz = (2f * healthDailyBean.bmi - 10)
					* (0.032f * myAge - 0.276f);// 心梗脑梗
			// The cast truncates toward zero, so 52.75 is written as 52 while getRiskComment
			// grades the unrounded value.
			assit += "," + (int) jp;
			assit += "," + (int) tn;
			assit += "," + (int) xy;
			assit += "," + (int) mx;
			assit += "," + (int) nz;

			// Each risk value is graded separately by getRiskComment. For example, 52.75 is 风险中等.
			newComment.append("您的高血脂").append(getRiskComment(jp));
			newComment.append("，糖尿病").append(getRiskComment(tn));
			newComment.append("，高血压").append(getRiskComment(xy));
			newComment.append("，冠心病").append(getRiskComment(mx));
			newComment.append("，心梗脑梗").append(getRiskComment(nz)).append("。");
			// The cardiovascular warning needs age 30 to 54 and BMI above 28.
			if (myAge > 29 && myAge < 55 && healthDailyBean.bmi > 28f) {
				newComment.append("随着年龄增长，患心血管疾病风险不断增加。");
			}

			// Only the blood-pressure risk triggers the check-up advice, at 60 or more.
			if (xy >= 60) {
				newComment.append("建议您定期进行体验。");
			}

			// Advice bands are BMI below 18.5, 18.5 to 24, 24.1 to 28, and everything else. Within
			// each band, under 35 and 35 or older get different texts.
			if (healthDailyBean.bmi < 18.5) {
				if (myAge < 35) {
					newComment
							.append("多进行抗阻等力量性运动，适当做一些有氧运动，将有助朔造健美身材。注意平衡膳食，不要偏食，适当多吃蛋、鱼、牛肉和禽类等高蛋白食物。");
				} else {
					newComment
							.append("多进行跑步、骑行、登山等有氧运动和抗阻等力量性运动，形成健身习惯。注意平衡膳食，不要偏食，适当多吃蛋、鱼、豆制品等优质蛋白食物。");
				}
			} else if (healthDailyBean.bmi >= 18.5 && healthDailyBean.bmi <= 24) {
				if (myAge < 35) {
					newComment
							.append("多进行跑步、骑行、健身操等有氧运动和抗阻等力量性运动，形成运动健身习惯，将有助保持身心健康和良好体型。不必刻意控制饮食，但也不要经常暴饮暴食。");
				} else {
					newComment
							.append("多进行跑步、骑行、健身操等有氧运动，适当做一些抗阻等力量性运动，形成运动健身习惯，将有助保持身心健康和良好体型。。注意平衡膳食，不要暴饮暴食。");
				}
			} else if (healthDailyBean.bmi >= 24.1 && healthDailyBean.bmi <= 28) {
				if (myAge < 35) {
					newComment
							.append("多进行跑步、自行车、游泳等有氧运动，将有助于减少脂肪，防止心血管疾病风险增加。注意控制饮食，多吃水果蔬菜，少吃高脂肪、高糖类食物。");
				} else {
					newComment
							.append("多进行慢跑、徒步、骑行、游泳等有氧运动，形成运动健身习惯，提高心肺功能，减少脂肪堆积，将有助降低心血管疾病风险。注意控制饮食，少油少盐低糖，多吃水果蔬菜。");
				}
			} else {
				if (myAge < 35) {
					newComment
							.append("多进行慢跑、自行车、游泳等有氧运动，将有助于减少脂肪，降低心血管疾病风险。注意严格控制饮食，多吃水果蔬菜，少吃高脂肪、高糖类食物。");
				} else {
					newComment
							.append("多进行快走、慢跑、自行车、游泳等有氧运动，形成运动健身习惯，将有助于减少脂肪，降低心血管疾病风险。注意严格控制饮食，少油少盐低糖，多吃水果蔬菜。");
				}
			}

			// The diet sentence depends on dietStatus set by the builder. A one-day gap says 昨天,
			// and every other gap, including 0, says 最近. Any other dietStatus adds nothing.
			String st = "";

			if (keepTime > 1) {
				if (healthDailyBean.dietStatus == 1) {
					st = "最近暴饮暴食了，要控制饮食，加强运动！";
				} else if (healthDailyBean.dietStatus == 2) {
					st = "最近节食了，过度节食有害身体！";
				}
			} else if (keepTime == 1) {
				if (healthDailyBean.dietStatus == 1) {
					st = "昨天暴饮暴食了，要控制饮食，加强运动！";
				} else if (healthDailyBean.dietStatus == 2) {
					st = "昨天节食了，过度节食有害身体！";
				}
			} else {
				if (healthDailyBean.dietStatus == 1) {
					st = "最近暴饮暴食了，要控制饮食，加强运动！";
				} else if (healthDailyBean.dietStatus == 2) {
					st = "最近节食了，过度节食有害身体！";
				}
			}

			// Element 0 is the summary: grade, change, diet note, target distance and item states.
			// Element 1 is the detail text followed by the auxiliary string.
			rs = new String[] {
					myComment + gosubComment + st + subWeight + "与标准值相比："
							+ subWT, newComment.toString() + assit, };

		}

		return rs;
	}

	/**
	 * Upper bounds are 40 (exclusive), 50 (exclusive), 60, 70 and 80 (inclusive), then 90
	 * (exclusive), and anything higher is 风险很高. For example, 60.0 is 风险中等 and 60.1 is 风险偏高.
	 */
	public static String getRiskComment(float risk) {
		String result = "风险很低";

		if (risk < 40f) {
			result = "风险很低";
		} else if (risk < 50f) {
			result = "风险低";
		} else if (risk <= 60) {
			result = "风险中等";
		} else if (risk <= 70) {
			result = "风险偏高";
		} else if (risk <= 80) {
			result = "风险高";
		} else if (risk < 90) {
			result = "风险较高";
		} else {
			result = "风险很高";
		}

		return result;
	}

	/**
	 * Like the other state methods, a zero muscle mass returns a state with only type and title.
	 * Otherwise the -1-based band is shifted by one to index the parallel text and icon arrays.
	 */
	public HealthItemState getIdealMuscleMass() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.idealMuscleMass;
		healthItemState.itemTitle = itemTitle[18];
		if (healthDailyBean.muscleMass != 0) {
			int state = -1;
			// For sex 0, at least 30% of weight is adequate. For other values, 35% is needed. For
			// example, 22 kg at 70 kg weight meets 30% (21) but not 35% (24.5).
			if (DLApplication.getInstance().currentUser.sex == 0) {
				if (healthDailyBean.muscleMass - healthDailyBean.weight * 0.3f < 0) {
					state = -1;
				} else {
					state = 0;
				}
			} else {
				if (healthDailyBean.muscleMass - healthDailyBean.weight * 0.35f < 0) {
					state = -1;
				} else {
					state = 0;
				}
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_idealMuscle);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_idealMuscle_res);
			// After the shift the index is 0 or 1, so both resource arrays need at least two
			// entries.
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.muscleMass;
			healthItemState.itemWeight = getAFloat(healthDailyBean.weight);
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			// Recycled right after the id is read. Reading typedArray after this point would be
			// invalid.
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
		}
		return healthItemState;
	}

	/**
	 * Shares the fat-content grading bands with getFatContent but has only three bands, and the
	 * title is set only when fat content is non-zero.
	 */
	public HealthItemState getIdealFat() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.idealFat;
		if (healthDailyBean.fatContent != 0) {
			healthItemState.itemTitle = itemTitle[17];
			int state = -1;
			// For sex 0, the standard range is 20%–29.9% of weight. For other values it is
			// 10%–19.9%. The final else is reached only by values no comparison accepts, such as
			// NaN.
			if (DLApplication.getInstance().currentUser.sex == 0) {
				if (healthDailyBean.fatContent < healthDailyBean.weight * 0.2f) {
					// 偏瘦
					state = -1;
				} else if (healthDailyBean.fatContent >= healthDailyBean.weight * 0.2f
						&& healthDailyBean.fatContent <= healthDailyBean.weight * 0.299f) {
					// 标准
					state = 0;
				} else if (healthDailyBean.fatContent > healthDailyBean.weight * 0.299f) {
					// 偏重
					state = 1;
				} else {
					state = 0;
				}
			} else {
				if (healthDailyBean.fatContent < healthDailyBean.weight * 0.1f) {
					// 偏瘦
					state = -1;
				} else if (healthDailyBean.fatContent >= healthDailyBean.weight * 0.1f
						&& healthDailyBean.fatContent <= healthDailyBean.weight * 0.199f) {
					// 标准
					state = 0;
				} else if (healthDailyBean.fatContent > healthDailyBean.weight * 0.199f) {
					// 偏重
					state = 1;
				} else {
					state = 0;
				}
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_idealFat);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_idealFat_res);
			// Index 0 to 2 selects the ideal-fat text and icon.
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.fatContent;
			healthItemState.itemWeight = healthDailyBean.weight;
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
		}
		return healthItemState;
	}

	/**
	 * Sorts weight against standard weight only by sign. Because the float difference must be
	 * exactly zero to count as standard, almost every reading is either light or heavy.
	 */
	public HealthItemState getIdealWeight() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.idealWeight;
		if ((healthDailyBean.weight != 0) && healthDailyBean.standardWeight != 0) {
			healthItemState.itemTitle = itemTitle[16];
			int state = -1;
			if (healthDailyBean.weight - healthDailyBean.standardWeight < 0) {
				// 偏轻
				state = -1;
			} else if (healthDailyBean.weight - healthDailyBean.standardWeight == 0) {
				// 标准
				state = 0;
			} else {
				// 偏重
				state = 1;
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_idealWeight);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_idealWeight_res);
			// Index 0 (light), 1 (exact) or 2 (heavy). itemValue holds the standard weight, and
			// itemWeight holds the measured weight.
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.standardWeight;
			healthItemState.itemWeight = healthDailyBean.weight;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
		}
		return healthItemState;
	}

	/**
	 * BMI bands: below 18.5, 18.5 to under 24, 24 to under 28, 28 to under 35, 35 to under 40, and
	 * 40 or more, giving indexes 0 to 5 after the shift.
	 */
	public HealthItemState getObesityLV() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.obesityLV;
		if (healthDailyBean.bmi != 0) {
			healthItemState.itemTitle = itemTitle[15];
			int state = -1;
			if (healthDailyBean.bmi < 18.5) {
				// 偏瘦
				state = -1;
			} else if (healthDailyBean.bmi >= 18.5 && healthDailyBean.bmi < 24) {
				// 标准
				state = 0;
			} else if (healthDailyBean.bmi >= 24 && healthDailyBean.bmi < 28) {
				// 偏重
				state = 1;
			} else if (healthDailyBean.bmi >= 28 && healthDailyBean.bmi < 35) {
				// 肥胖
				state = 2;
			} else if (healthDailyBean.bmi >= 35 && healthDailyBean.bmi < 40) {
				// 重度肥胖
				state = 3;
			} else {
				// 极度肥胖
				state = 4;
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_ObesityLV);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_ObesityLV_res);
			// The obesity-level arrays must therefore hold at least six entries.
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.bmi;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
		}
		return healthItemState;
	}

	/**
	 * Uses the fat-content text and icon arrays, so its four bands must line up with
	 * getFatContent's indexes 0 to 3.
	 */
	public HealthItemState getSubcutaneousFat() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.subcutaneousFat;
		healthItemState.itemTitle = itemTitle[14];
		if (healthDailyBean.subcutaneousFat != 0) {
			int state = -1;
			// For sex 0, the bounds are 15.24, 21.75 and 24. For other values they are 5.54, 12.77
			// and 15.20. The bounds are inclusive on the upper side of each band, so 21.75 is
			// still standard.
			if (DLApplication.getInstance().currentUser.sex == 0) {
				if (healthDailyBean.subcutaneousFat < 15.24) {
					// 偏瘦
					state = -1;
				} else if (healthDailyBean.subcutaneousFat >= 15.24
						&& healthDailyBean.subcutaneousFat <= 21.75) {
					// 标准
					state = 0;
				} else if (healthDailyBean.subcutaneousFat > 21.75
						&& healthDailyBean.subcutaneousFat <= 24) {
					// 偏重
					state = 1;
				} else {
					// 肥胖
					state = 2;
				}
			} else {
				if (healthDailyBean.subcutaneousFat < 5.54) {
					// 偏瘦
					state = -1;
				} else if (healthDailyBean.subcutaneousFat >= 5.54
						&& healthDailyBean.subcutaneousFat <= 12.77) {
					// 标准
					state = 0;
				} else if (healthDailyBean.subcutaneousFat > 12.77
						&& healthDailyBean.subcutaneousFat <= 15.20) {
					// 偏重
					state = 1;
				} else {
					// 肥胖
					state = 2;
				}
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_fatcontent_state);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_fatcontent);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.subcutaneousFat;
			// BMI is passed along as a second value for the display.
			healthItemState.itemValue2 = healthDailyBean.bmi;
			healthItemState.itemWeight = getAFloat(healthDailyBean.weight);
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
		}
		return healthItemState;
	}

	/**
	 * Four bands on fat content as a share of weight. For sex 0, the cut points are 20%, 29.9% and
	 * 35%. For other values they are 10%, 19.9% and 25%. For example, 14 kg at 70 kg with sex 1 is
	 * 20%, which is above 19.9%, so it gets index 2.
	 */
	public HealthItemState getFatContent() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.fatContent;
		healthItemState.itemTitle = itemTitle[13];
		if (healthDailyBean.fatContent != 0) {
			int state = -1;
			if (DLApplication.getInstance().currentUser.sex == 0) {
				if (healthDailyBean.fatContent < healthDailyBean.weight * 0.2f) {
					// 偏瘦
					state = -1;
				} else if (healthDailyBean.fatContent >= healthDailyBean.weight * 0.2f
						&& healthDailyBean.fatContent <= healthDailyBean.weight * 0.299f) {
					// 标准
					state = 0;
				} else if (healthDailyBean.fatContent > healthDailyBean.weight * 0.299f
						&& healthDailyBean.fatContent < healthDailyBean.weight * 0.35f) {
					// 偏重
					state = 1;
				} else {
					// 肥胖
					state = 2;
				}
			} else {
				if (healthDailyBean.fatContent < healthDailyBean.weight * 0.1f) {
					// 偏瘦
					state = -1;
				} else if (healthDailyBean.fatContent >= healthDailyBean.weight * 0.1f
						&& healthDailyBean.fatContent <= healthDailyBean.weight * 0.199f) {
					// 标准
					state = 0;
				} else if (healthDailyBean.fatContent > healthDailyBean.weight * 0.199f
						&& healthDailyBean.fatContent < healthDailyBean.weight * 0.25f) {
					// 偏重
					state = 1;
				} else {
					// 肥胖
					state = 2;
				}
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_fatcontent_state);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_fatcontent);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.fatContent;
			healthItemState.itemWeight = getAFloat(healthDailyBean.weight);
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
		}
		return healthItemState;
	}

	/**
	 * Both sex branches use the same 50%–65% of weight range. For example, 38.5 kg water at 70 kg
	 * is 55%, which is normal, index 1.
	 */
	public HealthItemState getWaterContent() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.waterContent;
		healthItemState.itemTitle = itemTitle[12];
		if (healthDailyBean.waterContent != 0) {
			int state = -1;
			if (DLApplication.getInstance().currentUser.sex == 0) {
				if (healthDailyBean.waterContent < healthDailyBean.weight * 0.5f) {
					// 偏轻
					state = -1;
				} else if (healthDailyBean.waterContent >= healthDailyBean.weight * 0.5f
						&& healthDailyBean.waterContent <= healthDailyBean.weight * 0.65f) {
					// 正常
					state = 0;
				} else {
					// 偏重
					state = 1;
				}
			} else {
				if (healthDailyBean.waterContent < healthDailyBean.weight * 0.5f) {
					// 偏轻
					state = -1;
				} else if (healthDailyBean.waterContent >= healthDailyBean.weight * 0.5f
						&& healthDailyBean.waterContent <= healthDailyBean.weight * 0.65f) {
					// 正常
					state = 0;
				} else {
					// 偏重
					state = 1;
				}
			}
			// Reuses the fat-free-weight text and icon arrays, which have the three
			// light/normal/heavy entries this method needs.
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_fatfreeweight_state);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_fatfreeweight);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.waterContent;
			healthItemState.itemWeight = getAFloat(healthDailyBean.weight);
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
		}
		return healthItemState;
	}

	/**
	 * Muscle mass is graded against 30%–40% of weight for sex 0 and 35%–45% for other values, then
	 * mapped to the shared three-entry arrays.
	 */
	public HealthItemState getMuscleMass() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.muscleMass;
		healthItemState.itemTitle = itemTitle[11];
		if (healthDailyBean.muscleMass != 0) {
			int state = -1;
			if (DLApplication.getInstance().currentUser.sex == 0) {
				if (healthDailyBean.muscleMass < healthDailyBean.weight * 0.3f) {
					// 偏轻
					state = -1;
				} else if (healthDailyBean.muscleMass >= healthDailyBean.weight * 0.3f
						&& healthDailyBean.muscleMass <= healthDailyBean.weight * 0.4f) {
					// 正常
					state = 0;
				} else {
					// 偏重
					state = 1;
				}
			} else {
				if (healthDailyBean.muscleMass < healthDailyBean.weight * 0.35f) {
					// 偏轻
					state = -1;
				} else if (healthDailyBean.muscleMass >= healthDailyBean.weight * 0.35f
						&& healthDailyBean.muscleMass <= healthDailyBean.weight * 0.45f) {
					// 正常
					state = 0;
				} else {
					// 偏重
					state = 1;
				}
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_fatfreeweight_state);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_fatfreeweight);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.muscleMass;
			healthItemState.itemWeight = getAFloat(healthDailyBean.weight);
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
		}
		return healthItemState;
	}

	/**
	 * Fat-free weight is graded against 70%–80% of weight for sex 0 and 80%–90% for other values.
	 * The final else in each branch is reached only by NaN.
	 */
	public HealthItemState getFatFreeWeight() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.fatFreeWeight;
		healthItemState.itemTitle = itemTitle[10];
		if (healthDailyBean.fatFreeWeight != 0) {
			int state = -1;
			if (DLApplication.getInstance().currentUser.sex == 0) {
				if (healthDailyBean.fatFreeWeight < healthDailyBean.weight * 0.7f) {
					// 偏轻
					state = -1;
				} else if (healthDailyBean.fatFreeWeight >= healthDailyBean.weight * 0.7f
						&& healthDailyBean.fatFreeWeight <= healthDailyBean.weight * 0.8f) {
					// 正常
					state = 0;
				} else if (healthDailyBean.fatFreeWeight > healthDailyBean.weight * 0.8f) {
					// 偏重
					state = 1;
				} else {
					state = 0;
				}
			} else {
				if (healthDailyBean.fatFreeWeight < healthDailyBean.weight * 0.8f) {
					// 偏轻
					state = -1;
				} else if (healthDailyBean.fatFreeWeight >= healthDailyBean.weight * 0.8f
						&& healthDailyBean.fatFreeWeight <= healthDailyBean.weight * 0.9f) {
					// 正常
					state = 0;
				} else if (healthDailyBean.fatFreeWeight > healthDailyBean.weight * 0.9f) {
					// 偏重
					state = 1;
				} else {
					state = 0;
				}
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_fatfreeweight_state);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_fatfreeweight);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.fatFreeWeight;
			// BMI travels as a second value for the display, like in getSubcutaneousFat.
			healthItemState.itemValue2 = healthDailyBean.bmi;
			healthItemState.itemWeight = getAFloat(healthDailyBean.weight);
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
		}
		return healthItemState;
	}

	/**
	 * Unlike most state methods, type and title are set only when BMI is non-zero. Bands: 18.5 to
	 * 23.9 standard, below 18.5 light, above 28 obese, and everything else, including 23.9 to 24,
	 * heavy.
	 */
	public HealthItemState getBmiState() {
		HealthItemState healthItemState = new HealthItemState();
		if (healthDailyBean.bmi != 0) {
			int state = -1;
			if (healthDailyBean.bmi >= 18.5 && healthDailyBean.bmi <= 23.9) {
				// 标准
				state = 0;
			} else if (healthDailyBean.bmi < 18.5) {
				// 偏轻
				state = -1;
			} else if (healthDailyBean.bmi > 28) {
				// 肥胖
				state = 2;
			} else {
				// 偏重
				state = 1;
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_bmistatename);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_bmistateimg);
			healthItemState.itemType = HealthItemType.bmi;
			// Index 0 to 3 into the BMI-state arrays.
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.bmi;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemTitle = itemTitle[2];
		}
		return healthItemState;
	}

	/**
	 * No grading: any non-zero BMR is reported as normal with the fixed normal icon.
	 */
	public HealthItemState getBmrState() {
		HealthItemState healthItemState = new HealthItemState();
		if (healthDailyBean.bmr != 0) {
			healthItemState.itemType = HealthItemType.bmr;
			healthItemState.itemState = 0;
			healthItemState.itemValue = healthDailyBean.bmr;
			healthItemState.itemText = "正常";
			healthItemState.itemResId = R.drawable.normal;
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemTitle = itemTitle[1];
		}
		return healthItemState;
	}

	/**
	 * Protein 14 to 19 is normal, above 19 high, below 14 low. It reuses the water-state text and
	 * icon arrays.
	 */
	public HealthItemState getDanBaiZhiState() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.danbaizhi;
		healthItemState.itemTitle = itemTitle[9];
		if (healthDailyBean.protein != 0) {
			int state = -1;
			if (healthDailyBean.protein >= 14 && healthDailyBean.protein <= 19) {
				state = 0;
			} else if (healthDailyBean.protein > 19) {
				state = 1;
			} else {
				state = -1;
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_shuifenstatename);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_shuifenstateimg);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.protein;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemValue2 = healthDailyBean.bmi;
		}
		return healthItemState;
	}

	/**
	 * Moisture here is a percentage: 50 to 65 is normal, above 65 high, below 50 low.
	 */
	public HealthItemState getShuiFenState() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.shuifen;
		healthItemState.itemTitle = itemTitle[8];
		if (healthDailyBean.moisture != 0) {
			int state = -1;
			if (healthDailyBean.moisture >= 50
					&& healthDailyBean.moisture <= 65) {
				state = 0;
			} else if (healthDailyBean.moisture > 65) {
				state = 1;
			} else {
				state = -1;
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_shuifenstatename);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_shuifenstateimg);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.moisture;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
		}
		return healthItemState;
	}

	/**
	 * Bone mass is not graded. Any non-zero value is reported as normal, and age is passed as the
	 * second value.
	 */
	public HealthItemState getGuLiangState() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.guliang;
		healthItemState.itemTitle = itemTitle[7];
		if (healthDailyBean.bone != 0) {
			healthItemState.itemState = 0;
			healthItemState.itemValue = healthDailyBean.bone;
			healthItemState.itemText = "正常";
			healthItemState.itemResId = R.drawable.normal;
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemValue2 = FormatUtils
					.getAge(DLApplication.getInstance().currentUser.birthday);
		}
		return healthItemState;
	}

	/**
	 * Skeletal value 35–45 is normal for sex 1 and 30–40 for other values. sub records how far
	 * outside the nearer bound the value lies, so the text can say by how many points.
	 */
	public HealthItemState getGuGeJiState() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.gugeji;
		healthItemState.itemTitle = itemTitle[6];
		if (healthDailyBean.skeletal != 0) {
			int state = -1;
			float sub = 0;
			if (DLApplication.getInstance().currentUser.sex == 1) {
				if (healthDailyBean.skeletal >= 35
						&& healthDailyBean.skeletal <= 45) {
					// 正常
					state = 0;
				} else if (healthDailyBean.skeletal < 35) {
					// 偏低
					sub = healthDailyBean.skeletal - 35;
					state = -1;
				} else if (healthDailyBean.skeletal > 45) {
					// 偏高
					sub = healthDailyBean.skeletal - 45;
					state = 1;
				} else {
					state = 0;
				}
			} else {
				if (healthDailyBean.skeletal >= 30
						&& healthDailyBean.skeletal <= 40) {
					// 正常
					state = 0;
				} else if (healthDailyBean.skeletal < 30) {
					// 偏低
					sub = healthDailyBean.skeletal - 30;
					state = -1;
				} else if (healthDailyBean.skeletal > 40) {
					// 偏高
					sub = healthDailyBean.skeletal - 40;
					state = 1;
				} else {
					state = 0;
				}
			}

			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_gugejistatename);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_gugejistateimg);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.skeletal;
			// For example, skeletal 32.4 with sex 1 gives sub -2.6, which becomes "2.6个百分点".
			// Values inside the range leave itemText2 unset.
			if (sub != 0) {
				healthItemState.itemText2 = Math
						.abs(Math.round(10 * sub) / 10f)
						+ "个百分点";
			}
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemValue2 = healthDailyBean.bodyFat;
		}
		return healthItemState;
	}

	/**
	 * Muscle 73–81 is normal for sex 1. For other values, 68–78 is normal, below 68 is low and
	 * above 78 is high. The final else branches are reached only by NaN.
	 */
	public HealthItemState getJiRouState() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.jirou;
		healthItemState.itemTitle = itemTitle[5];
		if (healthDailyBean.muscle != 0) {
			int state = 1;
			if (DLApplication.getInstance().currentUser.sex == 1) {
				if (healthDailyBean.muscle >= 73 && healthDailyBean.muscle <= 81) {
					state = 0;
				} else if (healthDailyBean.muscle < 73) {
					state = -1;
				} else if (healthDailyBean.muscle > 81) {
					state = 1;
				} else {
					state = 0;
				}
			} else {
				if (healthDailyBean.muscle >= 68
						&& healthDailyBean.muscle <= 78) {
					state = 0;
				} else if (healthDailyBean.muscle < 69) {
					state = -1;
				} else if (healthDailyBean.muscle > 78) {
					state = 1;
				} else {
					state = 0;
				}
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_jiroustatename);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_jiroustateimg);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.muscle;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemValue2 = healthDailyBean.bodyFat;
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemValue3 = healthDailyBean.bmi;
		}
		return healthItemState;
	}

	/**
	 * There is no index shift here. State 0 means 1 to 9, 2 means above 15, and 1 covers
	 * everything else, including 9 to 15 and values below 1. The arrays therefore need three
	 * entries.
	 */
	public HealthItemState getNeiZangState() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.neizang;
		healthItemState.itemTitle = itemTitle[4];
		if (healthDailyBean.viscusFat != 0) {
			int state = -1;
			if (healthDailyBean.viscusFat >= 1 && healthDailyBean.viscusFat <= 9) {
				// 正常
				state = 0;
			} else if (healthDailyBean.viscusFat > 15) {
				// 严重超标
				state = 2;
			} else {
				state = 1;
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_neizangstatename);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_neizangstateimg);
			healthItemState.itemState = state;
			healthItemState.itemValue = healthDailyBean.viscusFat;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
		}
		return healthItemState;
	}

	/**
	 * Body fat for sex 1 is 10–20 ideal, below 10 lean, 20–25 high, above 25 obese. For other
	 * values the bounds are 20, 30 and 35. Above the range, sub is measured from the upper ideal
	 * bound.
	 */
	public HealthItemState getTiZhiState() {
		HealthItemState healthItemState = new HealthItemState();
		healthItemState.itemType = HealthItemType.tizhi;
		healthItemState.itemTitle = itemTitle[3];
		if (healthDailyBean.bodyFat != 0) {
			int state = -1;
			float sub = 0;
			if (DLApplication.getInstance().currentUser.sex == 1) {
				if (healthDailyBean.bodyFat >= 10 && healthDailyBean.bodyFat <= 20) {
					// 理想
					state = 0;
				} else if (healthDailyBean.bodyFat < 10) {
					// 偏瘦
					sub = healthDailyBean.bodyFat - 10;
					state = -1;
				} else if (healthDailyBean.bodyFat > 25) {
					// 肥胖
					sub = healthDailyBean.bodyFat - 20;
					state = 2;
				} else {
					sub = healthDailyBean.bodyFat - 20;
					state = 1;
				}
			} else {
				if (healthDailyBean.bodyFat >= 20 && healthDailyBean.bodyFat <= 30) {
					state = 0;
				} else if (healthDailyBean.bodyFat < 20) {
					sub = healthDailyBean.bodyFat - 20;
					state = -1;
				} else if (healthDailyBean.bodyFat > 35) {
					sub = healthDailyBean.bodyFat - 30;
					state = 2;
				} else {
					sub = healthDailyBean.bodyFat - 30;
					state = 1;
				}
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_tizhistatename);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_tizhistateimg);
			healthItemState.itemState = ++state;
			healthItemState.itemValue = healthDailyBean.bodyFat;
			// For example, body fat 33 with sex 0 gives sub 3.0 and index 2 (high), with "3.0个百分点"
			// as the second text.
			if (sub != 0) {
				healthItemState.itemText2 = Math
						.abs(Math.round(10 * sub) / 10f)
						+ "个百分点";
			}
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemValue2 = FormatUtils
					.getAge(DLApplication.getInstance().currentUser.birthday);
		}
		return healthItemState;
	}

	/**
	 * 比较差别
	 */
	public HealthItemState getCompareState(float sub) {
		TypedArray typedArray = mContext.getResources()
				.obtainTypedArray(R.array.healthscale_item_compareimg);
		TypedArray color = mContext.getResources().obtainTypedArray(
				R.array.healthscale_item_comparecolor);
		HealthItemState healthItemState = new HealthItemState();
		if (sub > 0) {
			healthItemState.itemState = color.getColor(0, 0);
			healthItemState.itemResId = typedArray.getResourceId(0, 0);
			healthItemState.itemText = String.valueOf(sub);
		} else if (sub < 0) {
			healthItemState.itemState = color.getColor(1, 0);
			healthItemState.itemResId = typedArray.getResourceId(1, 0);
			healthItemState.itemText = String.valueOf(sub);
		} else {
			healthItemState.itemState = 0;
			healthItemState.itemResId = 0;
			healthItemState.itemText = "";
		}
		typedArray.recycle();
		color.recycle();
		return healthItemState;
	}

	/**
	 * 体重判断
	 */
	public HealthItemState getWeightState() {
		HealthItemState healthItemState = new HealthItemState();
		if (healthDailyBean.standardWeight != 0 && healthDailyBean.weight != 0) {
			int sign = 1;
			int state = 1;
			if (healthDailyBean.weight - healthDailyBean.standardWeight < 0) {
				sign = -1;
			}
			// For example, standard 65 and weight 75: a deviation of 10 is at least 6.5 but under
			// 13, so the state is 1 and the index is 3.
			float sub = Math.abs(healthDailyBean.weight
					- healthDailyBean.standardWeight);
			if (sub < healthDailyBean.standardWeight * 0.1f) {
				// 正常
				state = 0;
			} else if (sub < healthDailyBean.standardWeight * 0.2f) {
				// 轻度偏离
				state = sign * (state);
			} else {
				// 严重偏离
				state = sign * (2);
			}
			String[] itemTextStates = mContext.getResources().getStringArray(
					R.array.healthscale_item_weightstatename);
			TypedArray typedArray = mContext.getResources()
					.obtainTypedArray(R.array.healthscale_item_weightstateimg);
			healthItemState.itemType = HealthItemType.weight;
			healthItemState.itemState = 2 + state;
			healthItemState.itemValue = healthDailyBean.weight;
			healthItemState.itemText = itemTextStates[healthItemState.itemState];
			healthItemState.itemResId = typedArray.getResourceId(
					healthItemState.itemState, 0);
			typedArray.recycle();
			healthItemState.itemSex = DLApplication.getInstance().currentUser.sex;
			healthItemState.itemValue2 = healthDailyBean.standardWeight;
			healthItemState.itemTitle = itemTitle[0];
		}
		return healthItemState;
	}

	/** 体重比例 */
	public int weight_Percent = 0;

	/**
	 * 计算体重比例 本次测量结果的标准体重和体重
	 * 
	 * @return 体重占标准体重的百分比
	 */
	public static int getWeightPercent(float weight, float standWeight) {
		// Rounded percentage of weight over standard weight. For example, 80 over 70 gives 114. A
		// zero standard weight makes the division infinite, and Math.round then returns
		// Integer.MAX_VALUE. If both values are 0, the result is NaN, which rounds to 0.
		return Math.round(weight / standWeight * 100);
	}

	/**
	 * 肌肉
	 */
	private float getJirou(float fat, float gu) {
		// Returns 0 when fat is 0. Otherwise it returns 100 - fat - bone to one decimal, for
		// example fat 20 and bone 2.0 give 78.0.
		float result = 0;
		if (fat != 0)
			result = Math.round(10 * (100 - fat - gu)) / 10f;
		return result;
	}

	/**
	 * 骨量
	 */
	private float getGuliang(float standWeight) {
		// Three percent of standard weight to one decimal, for example 60 gives 1.8.
		return Math.round(standWeight * 0.03 * 10) / 10f;
	}

	/**
	 * 蛋白质
	 */
	private float getDanbaizhi(float fat, float shui) {
		// Returns 0 when fat is 0. Otherwise it returns 100 - fat - water to one decimal.
		float result = 0;
		if (fat != 0)
			result = Math.round(10 * (100 - fat - shui)) / 10f;
		return result;
	}

	/**
	 * 根据code获取item的常量值
	 */
	public List<Float> getStandardYValues(String itemCode) {
		// Maps an item code to its normal range: 01 weight, 02 body fat, 11 BMI, 06 moisture, 07
		// bone, 08 muscle, 09 visceral fat. Any other code returns an empty list.
		List<Float> ruler = new ArrayList<Float>();
		if (itemCode.equals("01")) {
			ruler = getWeightRuler();
		} else if (itemCode.equals("02")) {
			ruler = getBodyFatRuler();
		} else if (itemCode.equals("11")) {
			ruler = getBMIRuler();
		} else if (itemCode.equals("06")) {
			ruler = getMoistureRuler();
		} else if (itemCode.equals("07")) {
			ruler = getBoneRuler();
		} else if (itemCode.equals("08")) {
			ruler = getMuscleRuler();
		} else if (itemCode.equals("09")) {
			ruler = getViscusFatRuler();
		}
		return ruler;
	}

	/**
	 * 标准体重范围
	 */
	public List<Float> getWeightRuler() {
		// The standard is (height - 80) × 0.7 for sex 1 and (height - 70) × 0.6 otherwise, rounded
		// to one decimal, and the range is ±10% of it. For example, 175 cm with sex 1 gives 66.5
		// and a range of 59.85 to 73.15.
		float stand;
		float factor;
		if (DLApplication.getInstance().currentUser.sex == 1) {
			factor = (HealthScaleUtil.stringToFloat(DLApplication.getInstance().currentUser.height) - 80) * 0.7f;
		} else {
			factor = (HealthScaleUtil.stringToFloat(DLApplication.getInstance().currentUser.height) - 70) * 0.6f;
		}
		factor = Math.round(factor * 10) / 10f;
		stand = factor;
		return Arrays.asList(stand - stand * 0.1f, stand + stand * 0.1f);
	}

	/**
	 * 体脂
	 */
	public List<Float> getBodyFatRuler() {
		// These body-fat bounds match the ideal band in getTiZhiState for each sex.
		if (DLApplication.getInstance().currentUser.sex == 1) {
			return Arrays.asList(10f, 20f);
		} else {
			return Arrays.asList(20f, 30f);
		}
	}

	/**
	 * BMI
	 */
	public List<Float> getBMIRuler() {
		// This upper bound of 22.9 is narrower than the 23.9 standard limit in getBmiState.
		return Arrays.asList(18.5f, 22.9f);
	}

	/**
	 * 水分
	 */
	public List<Float> getMoistureRuler() {
		return Arrays.asList(50f, 60f);
	}

	/**
	 * 骨量
	 */
	public List<Float> getBoneRuler() {
		return Arrays.asList(2f, 3.5f);
	}

	/**
	 * 肌肉
	 */
	public List<Float> getMuscleRuler() {
		// A single muscle range is returned whatever the sex, matching the sex 1 bounds in
		// getJiRouState.
		return Arrays.asList(73f, 81f);
	}

	/**
	 * 内脏脂肪
	 */
	public List<Float> getViscusFatRuler() {
		return Arrays.asList(1f, 9f);
	}

	/**
	 * 上传体脂周报
	 */
	public void healthUpLoadWeek(ApiClient apiClient, HealthWeeklyBean weeklyBean, int trackNo) {
		// The posted record is the weekly bean flattened by getWeekParams into record.<field>
		// pairs, next to userId and trackNo.
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		// headerParams carries only sid. The record fields go in params.
		headerParams.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", DLApplication.userId));
		params.add(new BasicNameValuePair("trackNo", String.valueOf(trackNo)));
		params.addAll(getWeekParams(weeklyBean));
		// The request is sent asynchronously, so the response arrives through apiClient, not
		// through this method.
		apiClient.postAsyncDefault("/health/uploadWeekRecord.do", params, headerParams, false);
	}

	/**
	 * 获取实体bean参数列表 HealthWeeklyBean
	 */
	private List<NameValuePair> getWeekParams(HealthWeeklyBean weeklyBean) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// getFields returns every public field, including inherited public ones, so adding a
		// public field to the bean adds a posted parameter.
		Field[] fds = HealthWeeklyBean.class.getFields();
		for (Field fd : fds) {
			String name = fd.getName();
			String value = "";
			try {
				// A null field value is sent as the text "null". If reading the field fails, the
				// stack trace is printed and an empty string is sent for it.
				value = String.valueOf(fd.get(weeklyBean));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("record." + name, value));
		}

		return params;
	}

	/**
	 * 获取体脂周报的列表
	 * 
	 * @param pageStart
	 *            页码，从1开始
	 */
	public void healthGetWeekList(ApiClient apiClient, int pageStart) {
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", DLApplication.userId));
		params.add(new BasicNameValuePair("pageSize", "10"));
		// The page number is 1-based and converted to a row offset of 10 per page, so page 3 sends
		// pageStart 20.
		params.add(new BasicNameValuePair("pageStart", String.valueOf((pageStart - 1) * 10)));
		apiClient.postAsyncDefault("/health/UserCheckWeekList.do", params, headerParams, false);
	}

	public void healthUpLoadBluetoothAddress(ApiClient apiClient, String bluetoothAddress) {
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", DLApplication.userId));
		params.add(new BasicNameValuePair("bluetoothAddress", bluetoothAddress));
		// Sends only userId and the address, posting to the same path as the daily record upload.
		apiClient.postAsyncDefault("/health/uploadDayRecord.do", params, headerParams, false);
	}

	/**
	 * 上传体脂日报
	 */
	public void healthUpLoadDay(ApiClient apiClient, HealthDailyBean dailyBean, int trackNo) {
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", DLApplication.userId));
		params.add(new BasicNameValuePair("trackNo", String.valueOf(trackNo)));
		// Adds every public field of the daily bean as record.<field>, so computed values such as
		// score, allComment and reportName are uploaded as well.
		params.addAll(getDayParams(dailyBean));
		Log.e("healthUpLoadDay", params.toString());
		apiClient.postAsyncDefault("/health/uploadDayRecord.do", params, headerParams, false);
	}

	/**
	 * 获取实体bean参数列表 HealthDailyBean
	 */
	private List<NameValuePair> getDayParams(HealthDailyBean dailyBean) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same reflection flattening as getWeekParams, but over HealthDailyBean's public fields.
		Field[] fds = HealthDailyBean.class.getFields();
		for (Field fd : fds) {
			String name = fd.getName();
			String value = "";
			try {
				// A null value becomes "null", and a failed read sends an empty string after
				// printing the stack trace.
				value = String.valueOf(fd.get(dailyBean));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("record." + name, value));
		}

		return params;
	}

	/**
	 * 获取体脂日报的列表
	 * 
	 * @param pageStart
	 *            页码，从1开始
	 */
	public void healthGetDayList(ApiClient apiClient, int pageStart) {
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", DLApplication.userId));
		params.add(new BasicNameValuePair("pageSize", "10"));
		// Same paging as healthGetWeekList: 10 rows per page, with a 1-based page number turned
		// into an offset.
		params.add(new BasicNameValuePair("pageStart", String.valueOf((pageStart - 1) * 10)));
		apiClient.postAsyncDefault("/health/UserCheckDayList.do", params, headerParams, false);
	}

	/**
	 * 删除体脂日报记录
	 */
	public void healthDelDayList(ApiClient apiClient, int reportId) {
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", DLApplication.userId));
		params.add(new BasicNameValuePair("reportId", String.valueOf(reportId)));
		// Deletes one daily record by id for the current user. The response comes back
		// asynchronously through apiClient.
		apiClient.postAsyncDefault("/health/UserCheckDayDel.do", params, headerParams, false);
	}

	/**
	 * 删除体脂周报记录
	 */
	public void healthDelWeekList(ApiClient apiClient, int reportId) {
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", DLApplication.userId));
		params.add(new BasicNameValuePair("reportId", String.valueOf(reportId)));
		// Same delete request as for daily records, but sent to the weekly-record path.
		apiClient.postAsyncDefault("/health/UserCheckWeekDel.do", params, headerParams, false);
	}

	/**
	 * 获取商城信息
	 */
	public void healthGetShop(ApiClient apiClient) {
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("sid", DLApplication.sessionCookie));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", DLApplication.userId));
		// Sends only the session header and userId. The shop data arrives asynchronously through
		// apiClient.
		apiClient.postAsyncDefault("/health/getShopInfo.do", params, headerParams, false);
	}
}
