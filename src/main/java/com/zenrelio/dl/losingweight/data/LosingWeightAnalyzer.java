/*
 * Turns scale readings into weight-loss daily reports, answers state queries about the current
 * report and builds the saved weekly report. Parsing and setDailyBean convert between the
 * weight-loss and health-scale beans by property copy and run the shared HealthScaleModel, which
 * then holds the current reading; the get...State calls delegate to that same model. Each of those
 * calls also stores the model's weight percent in the static weightPercent, which every instance
 * shares. buildWeeklyReport reads last week's daily reports from LosingWeightDao and has
 * HealthScaleSql summarise them.
 */
package com.zenrelio.dl.losingweight.data;

import android.content.Context;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.healthscale.model.HealthScaleModel;
import com.zenrelio.dl.healthscale.model.HealthScaleSql;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.util.EntityMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 减肥测评：解析体脂秤数据、给出各项指标状态、生成周报。
 * 计算沿用体脂秤的 HealthScaleModel 与 HealthScaleSql，减肥日报、周报与体脂秤日报、周报字段同名，按字段复制。
 */
public class LosingWeightAnalyzer {
	/** 体重占标准体重的百分比 */
	public static int weightPercent;
	/** 腰围，写日记时带出 */
	public float scaleValue;

	private static LosingWeightAnalyzer instance;
	private final Context context;
	private final HealthScaleModel model;
	private LosingWeightBean.LosingWeightDailyBean dailyBean;

	public LosingWeightAnalyzer(Context context) {
		this.context = context;
		model = new HealthScaleModel(context);
	}

	/**
	 * Lazily creates one shared instance with the application context; the public constructor
	 * still allows separate instances, each with its own model, while weightPercent remains
	 * shared.
	 */
	public static LosingWeightAnalyzer getInstance(Context context) {
		if (instance == null) {
			instance = new LosingWeightAnalyzer(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 综合得分：从100分起，体脂率每偏离理想范围1个百分点扣2分，骨骼肌率每偏离1个百分点扣1.5分，最低0分；
	 * 理想范围男(sex=1)体脂10~20、骨骼肌35~45，女体脂20~30、骨骼肌30~40。没有成分数据时为0。
	 */
	public static float computeScore(float bodyFat, float skeletal, int sex) {
		// Both values missing or zero give 0 rather than a perfect 100.
		if (bodyFat <= 0 && skeletal <= 0)
			return 0;
		float fatLow = sex == 1 ? 10 : 20, skeletalLow = sex == 1 ? 35 : 30;
		// Example: a woman with body fat 33.4 and skeletal 28 loses 2*3.4=6.8 and 1.5*2=3, scoring
		// 90.2.
		float score = 100 - 2 * outside(bodyFat, fatLow, fatLow + 10) - 1.5f * outside(skeletal, skeletalLow, skeletalLow + 10);
		// Rounds to one decimal before clamping at 0.
		return Math.max(0, Math.round(score * 10) / 10f);
	}

	private static float outside(float value, float low, float high) {
		// Distance outside [low, high], or 0 inside it; a value of 0 or below counts as missing
		// and costs nothing, so a woman with fat 0 and skeletal 25 scores 100-1.5*5=92.5.
		return value <= 0 ? 0 : value < low ? low - value : value > high ? value - high : 0;
	}

	public void setReportName(String name) {
		model.setTitle(name);
	}

	public LosingWeightBean.LosingWeightDailyBean getDailyBean() {
		return dailyBean;
	}

	/**
	 * 以该日报作为当前测评数据
	 */
	public LosingWeightBean.LosingWeightDailyBean setDailyBean(LosingWeightBean.LosingWeightDailyBean bean) {
		HealthBean.HealthDailyBean health = new HealthBean.HealthDailyBean();
		// Copies matching fields into a health-scale bean so the model can evaluate it; the
		// caller's bean itself becomes the current report.
		EntityMapper.copyProperties(health, bean);
		model.getDailyBeanByBean(health);
		weightPercent = model.weight_Percent;
		dailyBean = bean;
		return bean;
	}

	/**
	 * 复制一份日报并以副本作为当前测评数据
	 */
	public LosingWeightBean.LosingWeightDailyBean deepCopy(LosingWeightBean.LosingWeightDailyBean bean) {
		// The bean returned by LosingWeightManager.deepCopy becomes the current report and is
		// returned.
		return setDailyBean(LosingWeightManager.deepCopy(bean));
	}

	/**
	 * 旧秤数据帧
	 */
	public LosingWeightBean.LosingWeightDailyBean parseDailyRecord(String hex, float beforeWeight, boolean first, int keepTime) {
		return fromModel(model.getDailyBeanByByte(hex, beforeWeight, keepTime), first);
	}

	/**
	 * 新秤：阻抗与体重（0.1kg）的十六进制串
	 */
	public LosingWeightBean.LosingWeightDailyBean parseScaleRecord(String hex, String weightHex, float beforeWeight,
			boolean first, int keepTime) {
		// weightHex is in tenths of a kilogram: if hexStringToFloat returns 725, weight is 72.5.
		float weight = HealthScaleUtil.hexStringToFloat(weightHex) / 10;
		return fromModel(model.getDailyBeanByByteNew(hex, weight, beforeWeight, keepTime), first);
	}

	private LosingWeightBean.LosingWeightDailyBean fromModel(HealthBean.HealthDailyBean health, boolean first) {
		LosingWeightBean.LosingWeightDailyBean bean = new LosingWeightBean.LosingWeightDailyBean();
		EntityMapper.copyProperties(bean, health);
		// Stores the flag as 1 or 0.
		bean.isFirst = first ? 1 : 0;
		weightPercent = model.weight_Percent;
		dailyBean = bean;
		return bean;
	}

	public HealthBean.HealthItemState getWeightState() {
		return model.getWeightState();
	}

	public HealthBean.HealthItemState getBmrState() {
		return model.getBmrState();
	}

	public HealthBean.HealthItemState getBmiState() {
		return model.getBmiState();
	}

	public HealthBean.HealthItemState getBodyFatState() {
		return model.getTiZhiState();
	}

	public HealthBean.HealthItemState getViscusFatState() {
		return model.getNeiZangState();
	}

	public HealthBean.HealthItemState getMuscleState() {
		return model.getJiRouState();
	}

	public HealthBean.HealthItemState getSkeletalState() {
		return model.getGuGeJiState();
	}

	public HealthBean.HealthItemState getBoneState() {
		return model.getGuLiangState();
	}

	public HealthBean.HealthItemState getMoistureState() {
		return model.getShuiFenState();
	}

	public HealthBean.HealthItemState getProteinState() {
		return model.getDanBaiZhiState();
	}

	public HealthBean.HealthItemState getFatFreeWeightState() {
		return model.getFatFreeWeight();
	}

	public HealthBean.HealthItemState getMuscleMassState() {
		return model.getMuscleMass();
	}

	public HealthBean.HealthItemState getWaterContentState() {
		return model.getWaterContent();
	}

	public HealthBean.HealthItemState getFatContentState() {
		return model.getFatContent();
	}

	public HealthBean.HealthItemState getSubcutaneousFatState() {
		return model.getSubcutaneousFat();
	}

	public HealthBean.HealthItemState getCompareState(float sub) {
		return model.getCompareState(sub);
	}

	/**
	 * 由上周（周一至周日）的日报生成周报并保存；上周周报已存在或上周没有日报时返回 null
	 */
	public LosingWeightBean.LosingWeightWeeklyReportBean buildWeeklyReport(int week, int year) {
		LosingWeightDao dao = LosingWeightDao.getInstance();
		// Bounds run from the start of last week's first day to the last second of its final day,
		// as strings matched against recordTime and startDay.
		String start = HealthScaleUtil.dateToDate00(HealthScaleUtil.getLastWeekStartDate());
		String end = HealthScaleUtil.dateToDate59(HealthScaleUtil.getLastWeekEndDate());
		// findFirstByColumn must return an object even when nothing matches; a positive id means
		// last week's report is already saved, so nothing is rebuilt.
		if (dao.findFirstByColumn(start, LosingWeightBean.LosingWeightWeeklyReportBean.class, "startDay").getId() > 0)
			return null;
		List<HealthBean.HealthDailyBean> days = new ArrayList<HealthBean.HealthDailyBean>();
		// Requires LosingWeightManager's infoBean and its jfInfo to be loaded.
		float minWeight = 0, aimWeight = LosingWeightManager.getInstance().infoBean.jfInfo.aimWeight;
		for (BaseDataObject obj : dao.listBetween(LosingWeightBean.LosingWeightDailyBean.class, "recordTime", start, end)) {
			HealthBean.HealthDailyBean health = new HealthBean.HealthDailyBean();
			EntityMapper.copyProperties(health, obj);
			days.add(health);
			// Tracks the lowest positive weight and skips zeros: weights 71.2, 0 and 70.8 give
			// 70.8.
			if (health.weight > 0 && (minWeight == 0 || health.weight < minWeight))
				minWeight = health.weight;
		}
		if (days.isEmpty())
			return null;
		// Earlier saved weekly reports up to start; the last element is taken as the previous week
		// for comparison.
		List<? extends BaseDataObject> earlier = dao.listBetween(LosingWeightBean.LosingWeightWeeklyReportBean.class, "startDay", "", start);
		HealthBean.HealthWeeklyBean last = null;
		if (!earlier.isEmpty()) {
			last = new HealthBean.HealthWeeklyBean();
			EntityMapper.copyProperties(last, earlier.get(earlier.size() - 1));
		}
		HealthBean.HealthWeeklyBean health = new HealthScaleSql(DatabaseHelper.getInstance(context))
				.getWeeklyBeanByBean(days, last, week, year);
		LosingWeightBean.LosingWeightWeeklyReportBean report = new LosingWeightBean.LosingWeightWeeklyReportBean();
		EntityMapper.copyProperties(report, health);
		report.title = health.reportName;
		report.summary = health.allComment;
		report.weekMinWeight = minWeight;
		// Counts earlier reports plus one: with three saved, this report is week 4.
		report.weekOrder = earlier.size() + 1;
		if (last != null && last.weight > 0)
			report.weekRealReduce = Math.round((last.weight - report.weight) * 10) / 10f;
		if (aimWeight > 0)
			report.awayAimWeight = Math.max(0, Math.round((report.weight - aimWeight) * 10) / 10f);
		// Saved before returning, so a second call for the same week returns null at the check
		// above.
		dao.save(report);
		return report;
	}
}
