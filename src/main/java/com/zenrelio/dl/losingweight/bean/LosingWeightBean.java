/*
 * Groups the data shapes of the weight-loss feature as static nested classes with public fields:
 * result wrappers pairing reqResult with a payload, daily and weekly body-composition reports,
 * diary entries, group and coach details, ranking rows and exercise plans. Daily, diary, weekly
 * report and curve entries extend BaseDataObject and so carry an id and recordTime. The group and
 * plan detail types are Serializable so they can be passed as Intent extras. GroupOrdertUserBean
 * alone defines behaviour: equality by userId.
 */
package com.zenrelio.dl.losingweight.bean;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import java.io.Serializable;
import java.util.List;

public class LosingWeightBean {
	public static class DetailResultBean {
		public LosingWeightDailyBean detail;
	}

	public static class DiaryAddResultBean {
		public String reqResult;
		public LosingWeightDiaryBean diary;
	}

	public static class GroupOrdertBean {
		public List<GroupOrdertUserBean> users;
	}

	/**
	 * One row of a group ranking: total and recent reduction, nickname, avatar and sex.
	 */
	public static class GroupOrdertUserBean {
		public String userId;
		public float reduceAll;
		public float reduce;
		public String nickName;
		public String headUrl;
		public int sex;

		/** The ranking finds the user's own row by a probe holding only userId (indexOf). */
		@Override
		public boolean equals(Object o) {
			// Two rows match when userId is non-null and equal; a row with a null userId equals
			// nothing, not even itself.
			return o instanceof GroupOrdertUserBean && userId != null && userId.equals(((GroupOrdertUserBean) o).userId);
		}

		@Override
		public int hashCode() {
			// Matches equals: rows with the same userId hash alike, and a null userId hashes to 0.
			return userId == null ? 0 : userId.hashCode();
		}

		/**
		 * Holds a result string with a calorie figure and a weight reduction.
		 */
		public static class WeekBefore {
			public String reqResult;
			public float calorie;
			public float reduceWeight;
		}
	}

	/**
	 * Each entry is the same type the coach group screen reads from its extra.
	 */
	public static class LosingWeightCoachGroupListBean {
		public List<LosingWeightGroupInfoBean> groupLis;
	}

	/**
	 * A daily scale report: target and measured weight, body-composition values, comments, device
	 * identity and progress figures; LosingWeightAnalyzer sets isFirst from its first flag.
	 */
	public static class LosingWeightDailyBean extends BaseDataObject {
		public int reportId;
		public float aimWeight;
		public String reportName;
		public int dietStatus;
		public float weight;
		public float bmr;
		public float bmi;
		public float bodyFat;
		public float viscusFat;
		public float muscle;
		public float skeletal;
		public float bone;
		public float moisture;
		public float protein;
		public float fatFreeWeight;
		public float muscleMass;
		public float waterContent;
		public float fatContent;
		public float subcutaneousFat;
		public float score;
		public String allComment;
		public String healthcomment;
		public int resistance;
		public int isFirst;
		public int resonable;
		public String deviceBatch;
		public String deviceId;
		public float nowReduceWeight;
		public int reduceOrder;
		public float howToAim;
		public float standardWeight;
	}

	/**
	 * A diary entry with weight and body measures, a feeling text, a picture and a comment.
	 */
	public static class LosingWeightDiaryBean extends BaseDataObject {
		public int orderNum;
		public float weightLoss;
		public String feel;
		public String crateDate;
		public float bodyFat;
		public float weight;
		public float muscle;
		public float waist;
		public float bmi;
		public int diaryId;
		public String picUrl;
		public String comm;
	}

	/**
	 * Serializable so it can be passed as an Intent extra; thirdId, not groupId, is what the chat
	 * uses.
	 */
	public static class LosingWeightGroupInfoBean implements Serializable {
		public String picUrl;
		public String groupName;
		public int curPerson;
		public String groupId;
		public String thirdId;
		public String comments;
	}

	/**
	 * The user's overall weight-loss state in one response: group, vip and profile info, coach,
	 * current phase, plus reqResult and refuseDesc.
	 */
	public static class LosingWeightInfoBean {
		public LosingWeightGroupInfoBean groupInfo;
		public LosingWeightJfVipBean jfVip;
		public LosingWeightJfInfoBean jfInfo;
		public LosingWeightCoachInfoBean coachInfo;
		public String reqResult;
		public String refuseDesc;
		public LosingWeightPhaseBean phase;
	}

	/**
	 * Profile for the plan: start, target and current weight, birth year and month, height, sex
	 * and a day count; aimWeight is the target that buildWeeklyReport uses for awayAimWeight.
	 */
	public static class LosingWeightJfInfoBean {
		public float startWeight;
		public float aimWeight;
		public int srYear;
		public int srMonth;
		public int height;
		public int sex;
		public int reduceNowDays;
		public float nowWeight;
	}

	public static class LosingWeightJfVipBean {
		public int jfId;
		public int jfVip;
		public int isWeigh;
	}

	public static class LosingWeightPhaseBean {
		public String phaseName;
		public String phaseDesc;
		public String picUrl;
	}

	/**
	 * A plan response: the day plans in twoDays, three alternative detail plans, last week's
	 * planned calorie and weight reduction, a name and the request result.
	 */
	public static class LosingWeightPlanBean {
		public LosingWeightPlanDetailsBean eatMorePlan;
		public List<LosingWeightToDayPlanBean> twoDays;
		public LosingWeightPlanDetailsBean swapPlan;
		public LosingWeightPlanDetailsBean slqSwapPlan;
		public float lastWeekPlanColorie;
		public float lastWeekPlanReduceWeight;
		public String reqResult;
		public String planName;
		public String refuseDesc;
	}

	/**
	 * One exercise item: type, time, calorie, three phase times, a picture and the sport plan
	 * cycles it maps to.
	 */
	public static class LosingWeightPlanDetailsBean implements Serializable {
		public int doType;
		public int userKzPlanId;
		public int phaseType;
		public String detailName;
		public int doTime;
		public float doCalorie;
		public String picUrl;
		public int warmTime;
		public int raceTime;
		public int relaxTime;
		public List<UserAllSportPlanItemDetailCycle> jfPlanToSportPlan;
		public int userKzUnitId;
	}

	public static class LosingWeightToDayPlanBean implements Serializable {
		public List<LosingWeightPlanDetailsBean> details;
		public int scheduleType;
		public float calorie;
		public String planDate;
	}

	/**
	 * A weekly report: the week's values, each with an Offset counterpart, plus summary, lowest
	 * weight, order, real reduction and distance to target, all filled by
	 * LosingWeightAnalyzer.buildWeeklyReport.
	 */
	public static class LosingWeightWeeklyReportBean extends BaseDataObject {
		public int reportId;
		public String title;
		public String startDay;
		public String endDay;
		public int weekNumber;
		public float weight;
		public float bmr;
		public float bmi;
		public float bodyFat;
		public float viscusFat;
		public float muscle;
		public float skeletal;
		public float bone;
		public float moisture;
		public float protein;
		public float fatFreeWeight;
		public float muscleMass;
		public float waterContent;
		public float fatContent;
		public float subcutaneousFat;
		public String summary;
		public float weekMinWeight;
		public float weightOffset;
		public float bmrOffset;
		public float bmiOffset;
		public float bodyFatOffset;
		public float viscusFatOffset;
		public float muscleOffset;
		public float skeletalOffset;
		public float boneOffset;
		public float moistureOffset;
		public float proteinOffset;
		public float fatFreeWeightOffset;
		public float muscleMassOffset;
		public float waterContentOffset;
		public float fatContentOffset;
		public float subcutaneousFatOffset;
		public int weekOrder;
		public float weekRealReduce;
		public float awayAimWeight;
	}

	/**
	 * Any list missing from the response stays null.
	 */
	public static class ResultBean {
		public String reqResult;
		public List<LosingWeightWeeklyReportBean> weekReportListAll;
		public List<LosingWeightDiaryBean> diaryListAll;
		public List<LosingWeightDailyBean> checkDayListAll;
		public LosingWeightDiaryBean detail;
	}

	/**
	 * One curve point: a value with its date and position.
	 */
	public static class WeekCurve extends BaseDataObject {
		public float value;
		public String rDate;
		public int num;
	}

	public static class WeekCurveResultBean {
		public List<WeekCurve> curve;
	}

	public static class WeekDetailResultBean {
		public String reqResult;
		public LosingWeightWeeklyReportBean detail;
	}

	public static class LosingWeightCoachInfoBean {
		public String userId;
		public String nickName;
		public int sex;
		public String picUrl;
	}
}
