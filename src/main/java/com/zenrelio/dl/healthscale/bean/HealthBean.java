/*
 * Plain data holders for health-scale results. The nested static classes carry one screen item,
 * one daily report, one weekly summary, the wrappers returned by report queries and additions,
 * shop entries and a weekly activity record. All are field-only apart from a few private fields
 * with getters and setters. Only the item, daily and weekly beans implement Serializable.
 */
package com.zenrelio.dl.healthscale.bean;

import com.zenrelio.dl.healthscale.model.HealthScaleModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthBean {

	/**
	 * One display item of a health result: a title, two text lines, a state, an image resource id,
	 * the item type and up to three numeric values. Strings default to "" and numbers to 0, but
	 * itemType starts null until a caller assigns it.
	 */
	public static class HealthItemState implements Serializable {
		public String itemTitle = "";
		public String itemText = "";
		public String itemText2 = "";
		public int itemState = 0;
		public int itemResId = 0;
		public HealthScaleModel.HealthItemType itemType;
		public float itemValue = 0;
		public int itemSex = 0;  //0-M  1-F
		public float itemValue2 = 0; //BMI 参考标准
		public int extraValue = 0; //膳食(具体值0~5)
		public float itemValue3 = 0;//BMI 用于滑动条显示
		public float itemWeight = 0;//视觉身高，内脏脂肪权重

	}
	
	/**
	 * A single day's report, where most body measures come as a float value paired with a comment
	 * string. id is private and is reached only through getId/setId. Unlike the other strings,
	 * deviceBrand and healthcomment have no initializer, so they start null rather than "".
	 */
	public static class HealthDailyBean implements Serializable {
		public String userId = "";
		public int reportId = 0; //报告Id
		public String reportName = ""; //保留ti
		public String recordTime = ""; //记录日期
		public int weekNumber = 0; // 周数 eg 35
		public int deviceType;
		public String deviceBrand;

		public float standardWeight = 0;      //标准体重

		public float aimWeight = 0;      //目标体重

		public String weightComment = "";      //体重评语

		public float weight = 0; //体重数值

		public String bodyFatComment = "";      //体脂评语

		public float bodyFat = 0; //体脂数值

		public String viscusFatComment = "";      //内脏脂肪评语

		public float viscusFat = 0; //内脏脂肪数值

		public String boneComment = "";      //骨骼评语

		public float bone = 0; //骨骼数值

		public String proteinComment = "";      //蛋白质评语

		public float protein = 0; //蛋白质数值

		public String moistureComment = "";      //水分评语

		public float moisture = 0; //水分数值

		public String muscleComment = "";      //肌肉评语

		public float muscle = 0; //肌肉数值

		public String skeletalComment = "";      //骨骼肌评语

		public float skeletal = 0; //骨骼肌数值

		public String bmiComment = "";      //BMI评语

		public float bmi = 0; //BMI数值

		public String bmrComment = "";      //基础代谢评语

		public float bmr = 0; //基础代谢数值

		public float score = 0; //综合得分

		public int dietStatus = 0; //是否有饮食的纪录，如果没有膳食报告就显示上载饮食纪录

		public String allComment = "";      //综合评价

		public int yearNumber = 0; // 一年中的第多少天
		public int dayNumber = 0;
		public int resonable = 0;//0标准 1部分标准
		private int id = 0;	  //健康报告ID
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public float fatFreeWeight = 0;       //去脂体重
		public float muscleMass = 0;           //肌肉量
		public float waterContent = 0;         //身体水分含量
		public float fatContent = 0;          //脂肪含量
		public float subcutaneousFat=0;         //皮下脂肪
		/**
		 * Has no initializer, so it reads 0 until set.
		 */
		public int resistance;//阻抗值
		public String deviceBatch = "";
		public String deviceId = "";
		public  String healthcomment; //健康评估

	}
	
	/**
	 * A summary covering startDay to endDay. Most measures are stored as a value next to a
	 * matching ...Offset field, and the class keeps the fields only, doing no arithmetic between
	 * them. lastweek and id are private and reached only through their accessors.
	 */
	public static class HealthWeeklyBean implements Serializable {
		public String userId = "";
		public int reportId = 0; //报告Id
		public String reportName = ""; //保留ti
		public String startDay = ""; //起始日期
		public String endDay = ""; //结束日期
        public String recordTime = ""; //记录日期


		//比例
		public float weightOffset = 0;
		//体重
		public float weight = 0;
		//体脂比例
		public float bodyFatOffset = 0;
		//体脂
		public float bodyFat = 0;
		//内脏脂肪比例
		public float viscusFatOffset = 0;
		//内脏脂肪
		public float viscusFat = 0;
		//骨量比例
		public float boneOffset = 0;
		//骨量
		public float bone = 0;
		//蛋白质比例
		public float proteinOffset = 0;
		//蛋白质
		public float protein = 0;
		//水份比例
		public float moistureOffset = 0;
		//水份
		public float moisture = 0;
		//肌肉量比例
		public float muscleOffset = 0;
		//肌肉量
		public float muscle = 0;
		//骨骼肌比例
		public float skeletalOffset = 0;
		//骨骼肌
		public float skeletal = 0;
		//BMI比例
		public float bmiOffset = 0;
		//BMI
		public float bmi = 0;
		//基础代谢比例
		public float bmrOffset = 0;
		//基础代谢
		public float bmr = 0;
		//综合得分
		public float score = 0;
		//评语
		public String allComment = "";

		public int guzzleNumber = 0; // 暴饮暴食
		public int dietNumber = 0;   //  过度节食
		public int yearNumber = 0; // 一年中的第多少周
		public int weekNumber = 0;
		private int lastweek=0;

		public int getLastweek() {
			return lastweek;
		}

		public void setLastweek(int lastweek) {
			this.lastweek = lastweek;
		}

		public float muscleMass = 0;           //肌肉量
		public float fatFreeWeight = 0;       //去脂体重
		public float waterContent = 0;         //身体水分含量
		public float fatContent = 0;          //脂肪含量
		public float subcutaneousFat=0;         //皮下脂肪

		//去脂体重比例
		public float fatFreeWeightOffset = 0;
		//肌肉量比例
		public float muscleMassOffset = 0;
		//身体水分含量比例
		public float waterContentOffset = 0;
		//脂肪含量比例
		public float fatContentOffset = 0;
		//皮下脂肪比例
		public float subcutaneousFatOffset = 0;




		private int id = 0;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
	
	/**
	 * Holds the result of a daily-report query: a result string and the returned reports.
	 * checkList starts as an empty list, so it is non-null unless a caller reassigns it. Unlike
	 * the beans it holds, this wrapper is not Serializable.
	 */
	public static class ResultCheckHealthDailyBean {
		public String reqResult = "";
		public List<HealthDailyBean> checkList = new ArrayList<HealthDailyBean>();
	}
	
	/**
	 * The weekly counterpart of the daily query wrapper, with the same empty-list default for
	 * checkList.
	 */
	public static class ResultCheckHealthWeeklyBean {
		public String reqResult = "";
		public List<HealthWeeklyBean> checkList = new ArrayList<HealthWeeklyBean>();
	}
	
	/**
	 * Holds the result of adding a report: a result string with two integer identifiers, both 0
	 * until filled in.
	 */
	public static class ResultAddHealthBean {
		public String reqResult = "";
		public int trackNo = 0;
		public int reportId = 0;
	}
	
	/**
	 * One shop entry with a name, a URL string and two integer codes; the class name is lowercase
	 * as it stands.
	 */
	public static class shopInfoItem {
		public String shopName = "";
		public String shopUrl = "";
		public int shopCode = 0;
		public int shopType = 0;
	}

	/**
	 * The shop entries, starting as an empty, non-null list.
	 */
	public static class HealthShopInfo {
		public List<shopInfoItem> shopInfo = new ArrayList<shopInfoItem>();
	}

	/**
	 * Counters for a week of activity: days, duration and calories, all starting at zero.
	 */
	public static class WeekRecord
	{
		public int days = 0;
		public int duration = 0;
		public float calorie = 0f;
	}
}
