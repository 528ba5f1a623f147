package com.zenrelio.dl.losingweight.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.EntityMapper;

import java.util.ArrayList;
import java.util.Date;

/**
 * 减肥用户信息与计划的本地缓存，以及当天运动消耗。
 * 信息存于 losing_weight_userinfo/groupinfo/coachinfo_table，计划存于 losing_weight_plan(_details)_table：
 * 每天的计划一行，其明细以该行 ID 为 planScheduleId；加餐、替换、生理期替换计划以负的 planScheduleId 存放。
 */
public class LosingWeightDao extends LosingWeightDao2 {
	private static final String USER_TABLE = "losing_weight_userinfo_table";
	private static final String GROUP_TABLE = "losing_weight_groupinfo_table";
	private static final String COACH_TABLE = "losing_weight_coachinfo_table";
	private static final String PLAN_TABLE = "losing_weight_plan_table";
	private static final String DETAIL_TABLE = "losing_weight_plan_details_table";
	private static final int EAT_MORE = -1, SWAP = -2, SLQ_SWAP = -3;

	private static LosingWeightDao instance;

	public static LosingWeightDao getInstance() {
		if (instance == null) {
			instance = new LosingWeightDao();
		}
		return instance;
	}

	/**
	 * 今天跑步与室内训练记录的卡路里之和
	 */
	public float getTodayCalories(Context context) {
		DatabaseHelper.getInstance(context);
		Date now = new Date();
		String user = DLApplication.userId, from = HealthScaleUtil.dateToDate00(now), to = HealthScaleUtil.dateToDate59(now);
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select (select ifnull(sum(calorie),0) from paobu_table where userid=? and start_time between ? and ?)"
				+ " + (select ifnull(sum(calorie),0) from user_indoor_record where user_id=? and start_time between ? and ?)",
				new String[]{user, from, to, user, from, to});
		float calorie = cursor.moveToNext() ? cursor.getFloat(0) : 0;
		cursor.close();
		return calorie;
	}

	public synchronized void saveInfo(LosingWeightBean.LosingWeightInfoBean info) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		db.beginTransaction();
		try {
			db.delete(USER_TABLE, "", null);
			db.delete(GROUP_TABLE, "", null);
			db.delete(COACH_TABLE, "", null);
			ContentValues values = values(db, USER_TABLE, info.jfVip, info.jfInfo, info.phase);
			values.put("userId", DLApplication.userId);
			db.insert(USER_TABLE, null, values);
			if (info.groupInfo != null)
				db.insert(GROUP_TABLE, null, values(db, GROUP_TABLE, info.groupInfo));
			if (info.coachInfo != null)
				db.insert(COACH_TABLE, null, values(db, COACH_TABLE, info.coachInfo));
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 当前用户保存过的信息，没有时为空的信息（jfVip 为 null）
	 */
	public LosingWeightBean.LosingWeightInfoBean loadInfo() {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		LosingWeightBean.LosingWeightInfoBean info = new LosingWeightBean.LosingWeightInfoBean();
		Cursor cursor = db.rawQuery("select * from " + USER_TABLE + " where userId=?", new String[]{DLApplication.userId});
		if (cursor.moveToNext()) {
			info.jfVip = new LosingWeightBean.LosingWeightJfVipBean();
			info.jfInfo = new LosingWeightBean.LosingWeightJfInfoBean();
			info.phase = new LosingWeightBean.LosingWeightPhaseBean();
			EntityMapper.fillFromCursor(info.jfVip, cursor);
			EntityMapper.fillFromCursor(info.jfInfo, cursor);
			EntityMapper.fillFromCursor(info.phase, cursor);
		}
		cursor.close();
		if (info.jfVip != null) {
			cursor = db.rawQuery("select * from " + GROUP_TABLE, null);
			if (cursor.moveToNext()) {
				info.groupInfo = new LosingWeightBean.LosingWeightGroupInfoBean();
				EntityMapper.fillFromCursor(info.groupInfo, cursor);
			}
			cursor.close();
			cursor = db.rawQuery("select * from " + COACH_TABLE, null);
			if (cursor.moveToNext()) {
				info.coachInfo = new LosingWeightBean.LosingWeightCoachInfoBean();
				EntityMapper.fillFromCursor(info.coachInfo, cursor);
			}
			cursor.close();
		}
		return info;
	}

	public synchronized void savePlan(LosingWeightBean.LosingWeightPlanBean plan) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		db.beginTransaction();
		try {
			db.delete(PLAN_TABLE, "", null);
			db.delete(DETAIL_TABLE, "", null);
			if (plan.twoDays != null) {
				for (LosingWeightBean.LosingWeightToDayPlanBean day : plan.twoDays) {
					long id = db.insert(PLAN_TABLE, null, values(db, PLAN_TABLE, day));
					if (day.details != null)
						for (LosingWeightBean.LosingWeightPlanDetailsBean detail : day.details)
							saveDetail(db, detail, id);
				}
			}
			saveDetail(db, plan.eatMorePlan, EAT_MORE);
			saveDetail(db, plan.swapPlan, SWAP);
			saveDetail(db, plan.slqSwapPlan, SLQ_SWAP);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void saveDetail(SQLiteDatabase db, LosingWeightBean.LosingWeightPlanDetailsBean detail, long scheduleId) {
		if (detail == null)
			return;
		ContentValues values = values(db, DETAIL_TABLE, detail);
		values.put("planScheduleId", scheduleId);
		db.insert(DETAIL_TABLE, null, values);
	}

	/**
	 * 保存过的计划（不含 planName），没有时为空计划；明细的运动分段由 LosingWeightManager.buildCyclePlans 生成
	 */
	public LosingWeightBean.LosingWeightPlanBean loadPlan() {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from " + PLAN_TABLE + " order by ID", null);
		LosingWeightBean.LosingWeightPlanBean plan = new LosingWeightBean.LosingWeightPlanBean();
		plan.twoDays = new ArrayList<LosingWeightBean.LosingWeightToDayPlanBean>();
		while (cursor.moveToNext()) {
			LosingWeightBean.LosingWeightToDayPlanBean day = new LosingWeightBean.LosingWeightToDayPlanBean();
			EntityMapper.fillFromCursor(day, cursor);
			day.details = loadDetails(db, cursor.getLong(cursor.getColumnIndex("ID")));
			plan.twoDays.add(day);
		}
		cursor.close();
		plan.eatMorePlan = first(loadDetails(db, EAT_MORE));
		plan.swapPlan = first(loadDetails(db, SWAP));
		plan.slqSwapPlan = first(loadDetails(db, SLQ_SWAP));
		return plan;
	}

	private ArrayList<LosingWeightBean.LosingWeightPlanDetailsBean> loadDetails(SQLiteDatabase db, long scheduleId) {
		ArrayList<LosingWeightBean.LosingWeightPlanDetailsBean> list = new ArrayList<LosingWeightBean.LosingWeightPlanDetailsBean>();
		Cursor cursor = db.rawQuery("select * from " + DETAIL_TABLE + " where planScheduleId=? order by ID",
				new String[]{String.valueOf(scheduleId)});
		while (cursor.moveToNext()) {
			LosingWeightBean.LosingWeightPlanDetailsBean detail = new LosingWeightBean.LosingWeightPlanDetailsBean();
			EntityMapper.fillFromCursor(detail, cursor);
			detail.jfPlanToSportPlan = LosingWeightManager.getInstance().buildCyclePlans(detail);
			list.add(detail);
		}
		cursor.close();
		return list;
	}

	private static LosingWeightBean.LosingWeightPlanDetailsBean first(ArrayList<LosingWeightBean.LosingWeightPlanDetailsBean> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 把各对象与表中同名列对应的字段放入一行
	 */
	private static ContentValues values(SQLiteDatabase db, String table, Object... beans) {
		Cursor cursor = db.rawQuery("select * from " + table + " limit 0", null);
		String[] columns = cursor.getColumnNames();
		cursor.close();
		ContentValues values = new ContentValues();
		for (Object bean : beans)
			if (bean != null)
				EntityMapper.toContentValues(bean, values, columns);
		return values;
	}
}
