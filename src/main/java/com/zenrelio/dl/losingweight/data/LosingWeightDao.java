/*
 * Keeps weight-loss data in the SQLite database returned by DatabaseHelper.getDatabase(). One part
 * stores a single snapshot of the user's info and two-day plan: the save methods clear their
 * tables and rewrite them in one transaction, and the load methods rebuild the beans, including
 * each plan detail's sport segments. The other part is a generic store for BaseDataObject records:
 * the table is named after the object's class name with any outer prefix cut at '$', and rows are
 * matched by id or recordTime. Query helpers over those tables give today's, weekly and paged
 * results, most of them filtered to DLApplication.userId. saveInfo, savePlan and saveRecord are
 * synchronized on the single shared instance.
 */
package com.zenrelio.dl.losingweight.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.healthscale.util.HealthScaleUtil;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 减肥用户信息与计划的本地缓存，以及当天运动消耗。
 * 信息存于 losing_weight_userinfo/groupinfo/coachinfo_table，计划存于 losing_weight_plan(_details)_table：
 * 每天的计划一行，其明细以该行 ID 为 planScheduleId；加餐、替换、生理期替换计划以负的 planScheduleId 存放。
 */
public class LosingWeightDao {
	private static final String USER_TABLE = "losing_weight_userinfo_table";
	private static final String GROUP_TABLE = "losing_weight_groupinfo_table";
	private static final String COACH_TABLE = "losing_weight_coachinfo_table";
	private static final String PLAN_TABLE = "losing_weight_plan_table";
	private static final String DETAIL_TABLE = "losing_weight_plan_details_table";
	/**
	 * Negative on purpose, so these extras never share a planScheduleId with a day row, whose IDs
	 * come from insert and are positive.
	 */
	private static final int EAT_MORE = -1, SWAP = -2, SLQ_SWAP = -3;

	/**
	 * Created on the first getInstance call and shared afterwards; the synchronized writers lock
	 * on this object.
	 */
	private static LosingWeightDao instance;
	/**
	 * Column names used by the generic record tables.
	 */
	public static final String ID = "id";
	public static final String RECORD_TIME = "recordTime";
	public static final String UPLOAD_STATUS = "uploadStatus";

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
		// The bounds are HealthScaleUtil's 00:00 and 23:59 strings for the current day, and both
		// sub-queries use them in their between filters.
		String user = DLApplication.userId, from = HealthScaleUtil.dateToDate00(now), to = HealthScaleUtil.dateToDate59(now);
		// Each sub-sum falls back to 0 through ifnull, so a day with no running or indoor rows
		// gives 0 instead of null. Note that the two tables spell the user column differently:
		// userid and user_id.
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select (select ifnull(sum(calorie),0) from paobu_table where userid=? and start_time between ? and ?)"
				+ " + (select ifnull(sum(calorie),0) from user_indoor_record where user_id=? and start_time between ? and ?)",
				new String[]{user, from, to, user, from, to});
		// A select with no FROM at top level yields one row, so the fallback to 0 applies only if
		// the cursor has no row at all.
		float calorie = cursor.moveToNext() ? cursor.getFloat(0) : 0;
		cursor.close();
		return calorie;
	}

	public synchronized void saveInfo(LosingWeightBean.LosingWeightInfoBean info) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		db.beginTransaction();
		try {
			// All three tables are cleared with no user filter, so only the most recently saved
			// info remains. The deletes and inserts commit together or not at all.
			db.delete(USER_TABLE, "", null);
			db.delete(GROUP_TABLE, "", null);
			db.delete(COACH_TABLE, "", null);
			// jfVip, jfInfo and phase are merged into one user row. values keeps only the fields
			// that have a matching column in the table.
			ContentValues values = values(db, USER_TABLE, info.jfVip, info.jfInfo, info.phase);
			values.put("userId", DLApplication.userId);
			db.insert(USER_TABLE, null, values);
			// Group and coach rows are written only when present. Without them, loadInfo leaves
			// those fields null.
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
		// One cursor row fills all three beans, the same way saveInfo wrote them into a single
		// row.
		if (cursor.moveToNext()) {
			info.jfVip = new LosingWeightBean.LosingWeightJfVipBean();
			info.jfInfo = new LosingWeightBean.LosingWeightJfInfoBean();
			info.phase = new LosingWeightBean.LosingWeightPhaseBean();
			EntityMapper.fillFromCursor(info.jfVip, cursor);
			EntityMapper.fillFromCursor(info.jfInfo, cursor);
			EntityMapper.fillFromCursor(info.phase, cursor);
		}
		cursor.close();
		// Group and coach are read only when a user row was found. They are read without a user
		// filter because saveInfo leaves at most one row in each of those tables.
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
			// Old day rows and every detail row, including the negative-ID extras, are removed
			// inside the transaction before the new plan is written.
			db.delete(PLAN_TABLE, "", null);
			db.delete(DETAIL_TABLE, "", null);
			if (plan.twoDays != null) {
				for (LosingWeightBean.LosingWeightToDayPlanBean day : plan.twoDays) {
					// The row ID that insert returns becomes the planScheduleId of this day's
					// details. This link is how loadPlan finds them again.
					long id = db.insert(PLAN_TABLE, null, values(db, PLAN_TABLE, day));
					if (day.details != null)
						for (LosingWeightBean.LosingWeightPlanDetailsBean detail : day.details)
							saveDetail(db, detail, id);
				}
			}
			// Each extra goes under its fixed negative schedule ID. saveDetail skips an extra that
			// is null, so loadPlan then gets null back for it.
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
		// This is put after the bean's own columns, and ContentValues.put overwrites, so the given
		// schedule ID always wins over any planScheduleId the bean carried.
		values.put("planScheduleId", scheduleId);
		db.insert(DETAIL_TABLE, null, values);
	}

	/**
	 * 保存过的计划（不含 planName），没有时为空计划；明细的运动分段由 LosingWeightManager.buildCyclePlans 生成
	 */
	public LosingWeightBean.LosingWeightPlanBean loadPlan() {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// Ordering by ID returns the days in insertion order, which is the order plan.twoDays had
		// when it was saved.
		Cursor cursor = db.rawQuery("select * from " + PLAN_TABLE + " order by ID", null);
		LosingWeightBean.LosingWeightPlanBean plan = new LosingWeightBean.LosingWeightPlanBean();
		plan.twoDays = new ArrayList<LosingWeightBean.LosingWeightToDayPlanBean>();
		while (cursor.moveToNext()) {
			LosingWeightBean.LosingWeightToDayPlanBean day = new LosingWeightBean.LosingWeightToDayPlanBean();
			EntityMapper.fillFromCursor(day, cursor);
			// Details are fetched once per day, keyed by that day row's ID.
			day.details = loadDetails(db, cursor.getLong(cursor.getColumnIndex("ID")));
			plan.twoDays.add(day);
		}
		cursor.close();
		// Only the first detail stored under each negative ID is used. first returns null when
		// none was stored.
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
			// The sport segments are not stored. They are rebuilt from each loaded detail every
			// time the plan is loaded.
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
		// A zero-row query is run only to learn the table's column names, so bean fields without a
		// matching column are left out of the row.
		Cursor cursor = db.rawQuery("select * from " + table + " limit 0", null);
		String[] columns = cursor.getColumnNames();
		cursor.close();
		ContentValues values = new ContentValues();
		// Null beans are skipped, which lets callers pass optional parts such as a missing phase.
		for (Object bean : beans)
			if (bean != null)
				EntityMapper.toContentValues(bean, values, columns);
		return values;
	}

	/**
	 * Insert-only save. If the object has no positive id, it takes reportId, or diaryId for a
	 * diary, from the three known bean types. saveRecord with type 1 then returns the ID of an
	 * existing row that matches by id or recordTime, without writing anything.
	 */
	public int save(BaseDataObject obj) {
		if (obj.getId() <= 0) {
			if (obj instanceof LosingWeightBean.LosingWeightDailyBean) {
				obj.setId(((LosingWeightBean.LosingWeightDailyBean) obj).reportId);
			} else if (obj instanceof LosingWeightBean.LosingWeightWeeklyReportBean) {
				obj.setId(((LosingWeightBean.LosingWeightWeeklyReportBean) obj).reportId);
			} else if (obj instanceof LosingWeightBean.LosingWeightDiaryBean) {
				obj.setId(((LosingWeightBean.LosingWeightDiaryBean) obj).diaryId);
			}
		}
		// An empty recordTime is set to the current time. Later saves match on this value as well.
		if (StringUtils.isEmpty(obj.recordTime)) {
			obj.recordTime = DateUtils2.getCurrentDateTime();
		}
		return saveRecord(obj, 1);
	}

	/**
	 * Saves every element through save inside one transaction, and diaries take their recordTime
	 * from crateDate first. If any element throws, the loop stops and the transaction is never
	 * marked successful, so the whole call's writes roll back. Nothing is thrown to the caller in
	 * that case.
	 */
	public void saveAll(List<? extends BaseDataObject> list) {
		try {
			DatabaseHelper.getDatabase().beginTransaction();
			for (int i = 0, s = list.size(); i < s; i++) {
				if (list.get(i) instanceof LosingWeightBean.LosingWeightDailyBean) {
					list.get(i).setId(((LosingWeightBean.LosingWeightDailyBean) list.get(i)).reportId);
				} else if (list.get(i) instanceof LosingWeightBean.LosingWeightWeeklyReportBean) {
					list.get(i).setId(((LosingWeightBean.LosingWeightWeeklyReportBean) list.get(i)).reportId);
				} else if (list.get(i) instanceof LosingWeightBean.LosingWeightDiaryBean) {
					list.get(i).setId(((LosingWeightBean.LosingWeightDiaryBean) list.get(i)).diaryId);
					list.get(i).recordTime = ((LosingWeightBean.LosingWeightDiaryBean) list.get(i)).crateDate;
				}
				if (StringUtils.isEmpty(list.get(i).recordTime)) {
					list.get(i).recordTime = DateUtils2.getCurrentDateTime();
				}
				save(list.get(i));
			}
			DatabaseHelper.getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			DatabaseHelper.getDatabase().endTransaction();
		}
	}

	/**
	 * Prepares id and recordTime the same way save does, but saveRecord with type 0 then
	 * overwrites a matched row instead of keeping it.
	 */
	public int update3(BaseDataObject obj) {
		if (obj.getId() <= 0) {
			if (obj instanceof LosingWeightBean.LosingWeightDailyBean) {
				obj.setId(((LosingWeightBean.LosingWeightDailyBean) obj).reportId);
			} else if (obj instanceof LosingWeightBean.LosingWeightWeeklyReportBean) {
				obj.setId(((LosingWeightBean.LosingWeightWeeklyReportBean) obj).reportId);
			} else if (obj instanceof LosingWeightBean.LosingWeightDiaryBean) {
				obj.setId(((LosingWeightBean.LosingWeightDiaryBean) obj).diaryId);
			}
		}
		if (StringUtils.isEmpty(obj.recordTime)) {
			obj.recordTime = DateUtils2.getCurrentDateTime();
		}
		return saveRecord(obj, 0);
	}


	/**
	 * Returns the text after the last '$', or the whole name if there is none, since lastIndexOf
	 * gives -1 and substring then starts at 0. For example, "Outer$Inner" gives "Inner", and a
	 * null or empty name gives "". The result is the table name in every generic query.
	 */
	public String stripOuterName(String simpleClaaName) {
		if (StringUtils.isEmpty(simpleClaaName)) {
			return "";
		}
		int index = simpleClaaName.lastIndexOf("$");
		return simpleClaaName.substring(index + 1);
	}

	// type 1 keeps an already stored row untouched; any other type updates or replaces it
	public synchronized int saveRecord(BaseDataObject obj, int type) {
		// Stays -1, which is what the method returns, when the database is not open.
		int id = -1;
		if (DatabaseHelper.getDatabase().isOpen()) {
			if (obj instanceof LosingWeightBean.LosingWeightWeeklyReportBean) {
				// A negative weekOrder is stored as 0.
				if (((LosingWeightBean.LosingWeightWeeklyReportBean) obj).weekOrder < 0) {
					((LosingWeightBean.LosingWeightWeeklyReportBean) obj).weekOrder = 0;
				}
			}
			ContentValues values = EntityMapper.toContentValues(obj);
			// recordTime is put explicitly so the row carries the object's time even if the mapper
			// skipped it.
			values.put("recordTime", obj.recordTime);
			if (obj.getId() > 0) {
				// Only objects with a positive id are matched against a row with the same id or,
				// when recordTime is set, the same recordTime. Objects with an id of 0 or less
				// always fall through to an insert.
				id = findMatchingId(obj.getId(), obj.recordTime, stripOuterName(obj.getClass().getSimpleName()));
				if (id > 0) {
					if (type == 1) {
						return id;
					}
					// A rewritten row gets uploadStatus 1, but only when the mapped values include
					// that column.
					if (values.containsKey("uploadStatus")) values.put("uploadStatus", 1);
					// The match came from recordTime under another id, so that row and any row
					// already holding this id are deleted, and this object is inserted with its own
					// id. Afterwards only one row holds this recordTime.
					if (obj.getId() != id) {
						delete(id, obj);
						delete(obj.getId(), obj);
						DatabaseHelper.getDatabase().insert(stripOuterName(obj.getClass().getSimpleName()), null, values);
					} else {
						// On a same-id match, id and recordTime are dropped from the values, so
						// the update keeps the row's key and its stored time.
						values.remove("id");
						values.remove("recordTime");
						updateById(id, values, obj);
					}
					return id;
				}
			}

			// Dropping an id of 0 lets SQLite assign the row ID. For example, if the table's
			// largest rowid is 4, the new row gets 5 and setId stores 5.
			if (obj.getId() == 0) {
				values.remove("id");
			}

			// insert returns the new row ID, or -1 if it fails, and the value is narrowed to int.
			id = Long.valueOf(
					DatabaseHelper.getDatabase().insert(stripOuterName(obj.getClass().getSimpleName()), null, values))
					.intValue();
			// A positive id set by the caller is kept. Only an unset id takes the inserted row ID.
			if (obj.getId() <= 0) {
				obj.setId(id);
			}
		}
		return id;
	}

	/**
	 * Returns the id of the row that holds this id, or 0 when there is none.
	 */
	private int findIdInTable(int id, String table) {
		int existId = 0;
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + table + " where id=?",
				new String[]{String.valueOf(id)});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			existId = cursor.getInt(cursor.getColumnIndex("id"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return existId;
	}

	/**
	 * Without a recordTime only the id is matched; with one, either value may match. When two rows
	 * match, the id of whichever row the cursor returns first is used. 0 means no match was found.
	 */
	private int findMatchingId(int id, String timestamp, String table) {
		int existId = 0;

		Cursor cursor;
		if (StringUtils.isEmpty(timestamp)) {
			cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + table + " where id=? ",
					new String[]{String.valueOf(id)});
		} else {
			cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + table + " where id=? or recordTime=?",
					new String[]{String.valueOf(id), timestamp});
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			existId = cursor.getInt(cursor.getColumnIndex("id"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return existId;
	}


	public BaseDataObject findById(int id, BaseDataObject object) {
		return findByIdString(String.valueOf(id), object);
	}


	/**
	 * Reads the row with this id from the table named after the sample object's class, and returns
	 * a new instance of that class filled from it; the sample itself is not changed. Returns null
	 * when there is no row or when the class cannot be built through its no-argument constructor.
	 */
	public BaseDataObject findByIdString(String id, BaseDataObject object) {
		BaseDataObject obj = null;
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select * from " + stripOuterName(object.getClass().getSimpleName()) + " where id=? ",
						new String[]{id});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			try {
				obj = (BaseDataObject) object.getClass().newInstance();
			} catch (Exception e) {
				return obj;
			}
			fillFromCursor(obj, cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return obj;
	}


	/**
	 * Unlike findByIdString, this returns a new unfilled instance when no row matches, and returns
	 * null only if instantiation fails. columnName is pasted into the SQL, so it has to be an
	 * actual column name; only the value is bound as a parameter.
	 */
	public BaseDataObject findFirstByColumn(String columnValue, Class clazz, String columnName) {

		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select * from " + stripOuterName(clazz.getSimpleName()) + " where " + columnName + "=? ",
						new String[]{columnValue});
		BaseDataObject obj = null;
		try {
			obj = (BaseDataObject) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();

			fillFromCursor(obj, cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return obj;
	}

	/**
	 * Returns the latest row with resonable=1 whose timestampColumn is below the given value, or
	 * null when there is none. The column is compared as stored, without datetime(), so timestamp
	 * must use the same format as the column.
	 */
	public BaseDataObject findLatestBefore(final String timestamp, Class clazz, String timestampColumn) {
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + stripOuterName(clazz.getSimpleName()) + " where "
				+ timestampColumn + "<? and resonable=1 order by " + timestampColumn + " DESC limit 0,1", new String[]{timestamp});

		BaseDataObject obj = null;
		if (cursor != null && cursor.getCount() > 0) {
			try {
				obj = (BaseDataObject) clazz.newInstance();
				cursor.moveToNext();
				fillFromCursor(obj, cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return obj;
	}

	public float getTodayWeight(Class clazz) {
		float result = 0;
		Date now = new Date();
		String dateDate00 = HealthScaleUtil.dateToDate00(now);
		String dataDate59 = HealthScaleUtil.dateToDate59(now);

		// There is no ORDER BY, so any row with resonable=1 from today may be the one returned. 0
		// means no such row exists.
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select weight from " + stripOuterName(clazz.getSimpleName())
								+ " where resonable=1 and datetime(recordTime) Between ? and ? limit 0,1",
						new String[]{dateDate00, dataDate59});
		if (cursor != null && cursor.getCount() > 0) {
			try {
				cursor.moveToNext();
				result = cursor.getFloat(0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		return result;
	}


	/**
	 * Counts today's rows whatever their resonable value. If the query fails, the count stays 0
	 * and the method returns false.
	 */
	public boolean hasRecordToday(Class clazz) {
		boolean result = false;
		Date now = new Date();
		String dateDate00 = HealthScaleUtil.dateToDate00(now);
		String dataDate59 = HealthScaleUtil.dateToDate59(now);
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = DatabaseHelper
					.getDatabase().rawQuery("select count(*) from " + stripOuterName(clazz.getSimpleName())
									+ " where datetime(recordTime) between ? and ?",
							new String[]{dateDate00, dataDate59});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				count = cursor.getInt(0);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (count > 0) {
			result = true;
		}
		return result;
	}


	/**
	 * The window runs from 00:00 seven days before currentDate to 23:59 on the day before it, so
	 * currentDate's own day is left out. Returns {weight, days} from the latest row with
	 * resonable=1 in that window, or {0, 0} when there is none.
	 */
	public float[] getRecentWeightAndDays(Date currentDate, Class clazz) {
		float weight = 0;
		int days = 0;
		String dateFrom = HealthScaleUtil.getDateAdd00(currentDate, -7);
		String dateTo = HealthScaleUtil.getDateAdd59(currentDate, -1);
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select weight,recordTime from " + stripOuterName(clazz.getSimpleName())
								+ " where userId=? and resonable=1 and datetime(recordTime) Between ? and ? "
								+ "order by datetime(recordTime) DESC limit 0,1",
						new String[]{DLApplication.userId, dateFrom, dateTo});
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					weight = cursor.getFloat(0);
					// The first 11 characters keep the date and the separator after it. days is
					// then counted by getDateDays from that record's midnight to the present
					// moment, not to currentDate. If this line throws, weight is already set but
					// days stays 0.
					String dateStr = cursor.getString(1).substring(0, 11) + "00:00:00";
					days = HealthScaleUtil.getDateDays(dateStr, new Date());
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return new float[]{weight, days};
	}


	/**
	 * Returns the latest weight with resonable=1 from 00:00 the day before currentDate through
	 * 23:59 on currentDate, so a day with no record falls back to the day before. Returns 0 when
	 * neither day has one.
	 */
	public float getWeightOfDay(Date currentDate, Class clazz) {
		float weight = 0;
		String dateFrom = HealthScaleUtil.getDateAdd00(currentDate, -1);
		String dateTo = HealthScaleUtil.getDateAdd59(currentDate, 0);
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select weight from " + stripOuterName(clazz.getSimpleName())
								+ " where userId=? and resonable=1 and datetime(recordTime) Between ? and ? "
								+ "order by datetime(recordTime) DESC limit 0,1",
						new String[]{DLApplication.userId, dateFrom, dateTo});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				weight = cursor.getFloat(0);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return weight;
	}


	/**
	 * Returns the lowest weight with resonable=1 in the same seven-day window that
	 * getRecentWeightAndDays uses, or 0 when there is none.
	 */
	public float getMinWeightInWeek(Date currentDate, Class clazz) {
		float weight = 0;
		String dateFrom = HealthScaleUtil.getDateAdd00(currentDate, -7);
		String dateTo = HealthScaleUtil.getDateAdd59(currentDate, -1);
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select weight from " + stripOuterName(clazz.getSimpleName())
								+ " where userId=? and resonable=1 and datetime(recordTime) Between ? and ? "
								+ "order by weight ASC limit 0,1",
						new String[]{DLApplication.userId, dateFrom, dateTo});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				weight = cursor.getFloat(0);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return weight;
	}


	/**
	 * Counts the current user's rows with resonable=1 and the given dietStatus in that same
	 * seven-day window.
	 */
	public int countDietStatusInWeek(Date currentDate, Class clazz, int status) {
		int count = 0;
		String dateFrom = HealthScaleUtil.getDateAdd00(currentDate, -7);
		String dateTo = HealthScaleUtil.getDateAdd59(currentDate, -1);
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select count(*) from " + stripOuterName(clazz.getSimpleName())
								+ " where userId=? and resonable=1 and dietStatus=? and datetime(recordTime) Between ? and ? ",
						new String[]{DLApplication.userId, String.valueOf(status), dateFrom, dateTo});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				count = cursor.getInt(0);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * Same count, but with caller-given bounds. They are compared with datetime(recordTime), which
	 * SQLite renders as YYYY-MM-DD HH:MM:SS, so the bounds should use that form.
	 */
	public int countDietStatusBetween(String dateFrom, String dateTo, Class clazz, int status) {
		int count = 0;
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select count(*) from " + stripOuterName(clazz.getSimpleName())
								+ " where userId=? and resonable=1 and dietStatus=? and datetime(recordTime) Between ? and ? ",
						new String[]{DLApplication.userId, String.valueOf(status), dateFrom, dateTo});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				count = cursor.getInt(0);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}


	/**
	 * Returns rows whose field lies between the two bounds, sorted by that field. field and the
	 * table name are placed directly into the SQL; only the bounds are bound. If building an
	 * object throws, the loop stops and the rows read so far are returned.
	 */
	public ArrayList<? extends BaseDataObject> listBetween(Class clazz, String field, String timeFrom, String timeTo) {

		ArrayList<BaseDataObject> list = new ArrayList<BaseDataObject>();

		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select * from " + stripOuterName(clazz.getSimpleName()) + " where " + field
								+ " between ? and ? order by " + field,
						new String[]{timeFrom, timeTo});
		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					BaseDataObject obj = (BaseDataObject) clazz.newInstance();
					fillFromCursor(obj, cursor);
					list.add(obj);
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns the rows with the given uploadStatus, such as the rows saveRecord flagged with 1,
	 * using the same stop-on-exception loop.
	 */
	public ArrayList<? extends BaseDataObject> listByUploadStatus(int uploadStatus, Class clazz) {
		ArrayList<BaseDataObject> list = new ArrayList<BaseDataObject>();


		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select * from " + stripOuterName(clazz.getSimpleName()) + " where uploadStatus=?",
						new String[]{String.valueOf(uploadStatus)});
		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					BaseDataObject obj = (BaseDataObject) clazz.newInstance();
					fillFromCursor(obj, cursor);
					list.add(obj);
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns every row, newest recordTime first.
	 */
	public ArrayList<? extends BaseDataObject> listAll(Class clazz) {
		ArrayList<BaseDataObject> list = new ArrayList<BaseDataObject>();
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select * from " + stripOuterName(clazz.getSimpleName()) + " order by recordTime DESC", null);
		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					BaseDataObject obj = (BaseDataObject) clazz.newInstance();
					fillFromCursor(obj, cursor);
					list.add(obj);
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns 0 if the count query yields no row.
	 */
	public int countAll(Class clazz) {
		int count = 0;
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select count(*) from " + stripOuterName(clazz.getSimpleName()), null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			count = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * SQLite's avg is read with getInt, so the fraction is cut off. For example, the values 3 and
	 * 4 average 3.5 and this returns 3.
	 */
	public int averageColumn(Class clazz, String columnName) {
		int result = 0;
		ArrayList<BaseDataObject> list = new ArrayList<BaseDataObject>();
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select avg(" + columnName + ") from " + stripOuterName(clazz.getSimpleName()), null);
		if (cursor != null && cursor.getCount() > 0) {
			try {
				while (cursor.moveToNext()) {
					result = cursor.getInt(0);
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * page is zero-based and the arguments are SQLite's LIMIT offset,count. For example, page 2
	 * skips 20 rows and asks for up to 10.
	 */
	public ArrayList<? extends BaseDataObject> listPage(BaseDataObject clazz, int page) {
		ArrayList<BaseDataObject> list = new ArrayList<BaseDataObject>();
		// Both the table and the new instances come from the runtime class of the sample object
		// passed in.
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + stripOuterName(clazz.getClass().getSimpleName()) + " order by recordTime DESC LIMIT ?,?",
				new String[]{String.valueOf(page * 10), String.valueOf(10)});
		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					BaseDataObject obj = (BaseDataObject) clazz.getClass().newInstance();
					fillFromCursor(obj, cursor);
					list.add(obj);
				}
			} catch (Exception e) {
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Pages the same way as listPage, ten rows per page, but orders by id newest first and takes a
	 * Class instead of a sample object.
	 */
	public ArrayList listPageById(Class clazz, int page) {
		ArrayList<BaseDataObject> list = new ArrayList<BaseDataObject>();
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select * from " + stripOuterName(clazz.getSimpleName()) + " order by id DESC LIMIT ?,?",
						new String[]{String.valueOf(page * 10), String.valueOf(10)});
		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					BaseDataObject obj = (BaseDataObject) clazz.newInstance();
					fillFromCursor(obj, cursor);
					list.add(obj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * After EntityMapper fills the fields, id is set explicitly from the id column whenever the
	 * cursor has one.
	 */
	public void fillFromCursor(BaseDataObject obj, Cursor cursor) {
		EntityMapper.fillObject(obj, cursor);
		if (StringUtils.contains(cursor.getColumnNames(), "id")) {
			obj.setId(cursor.getInt(cursor.getColumnIndex("id")));
		}
	}


	/**
	 * Removes the row with this id from the object's table. Finding no matching row is not an
	 * error.
	 */
	public void delete(int id, BaseDataObject object) {
		DatabaseHelper.getDatabase().delete(stripOuterName(object.getClass().getSimpleName()), "id=? ",
				new String[]{String.valueOf(id)});
	}

	/**
	 * Returns true only when at least one row was changed. The same holds for the update methods
	 * below.
	 */
	public boolean updateUploadStatus(int recordStatus, int id, BaseDataObject object) {
		ContentValues values = new ContentValues();
		values.put("uploadStatus", recordStatus);
		return DatabaseHelper.getDatabase().update(stripOuterName(object.getClass().getSimpleName()), values, "id=?",
				new String[]{id + ""}) > 0;
	}

	public boolean updateUploadStatusByClass(int recordStatus, int id, Class clazz) {
		ContentValues values = new ContentValues();
		values.put("uploadStatus", recordStatus);
		return DatabaseHelper.getDatabase().update(stripOuterName(clazz.getSimpleName()), values, "id=?",
				new String[]{id + ""}) > 0;
	}

	/**
	 * saveRecord calls this for a same-id overwrite, with id and recordTime already removed from
	 * the values.
	 */
	public boolean updateById(int id, ContentValues values, BaseDataObject object) {
		return DatabaseHelper.getDatabase().update(stripOuterName(object.getClass().getSimpleName()), values, "id=?",
				new String[]{String.valueOf(id)}) > 0;
	}

	public boolean updateByIdAndClass(int id, ContentValues values, Class clazz) {
		return DatabaseHelper.getDatabase().update(stripOuterName(clazz.getSimpleName()), values, "id=?",
				new String[]{String.valueOf(id)}) > 0;
	}

	/**
	 * The empty where clause means every row of the class's table is removed.
	 */
	public boolean deleteAll(Class clazz) {
		return DatabaseHelper.getDatabase().delete(stripOuterName(clazz.getSimpleName()), "", null) > 0;
	}

	public boolean deleteTable(String tableName) {
		return DatabaseHelper.getDatabase().delete(tableName, "", null) > 0;
	}


	/**
	 * Returns the current user's weekly report with the highest weekOrder below the given one, or
	 * null when there is none.
	 */
	public LosingWeightBean.LosingWeightWeeklyReportBean findLatestWeekBefore(String before) {
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select * from LosingWeightWeeklyReportBean"
								+ " where userId=? and weekOrder<? order by weekOrder Desc limit 0,1",
						new String[]{DLApplication.userId, before});
		LosingWeightBean.LosingWeightWeeklyReportBean record = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			record = new LosingWeightBean.LosingWeightWeeklyReportBean();
			fillFromCursor(record, cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return record;
	}


	// whole weeks between the latest earlier startDay and the given time, or "" if none
	public String getWeeksSinceStart(final String timestamp, int count, Class clazz) {
		// The start is the current user's latest startDay strictly before the timestamp.
		Date start = null;
		Cursor cursor = DatabaseHelper.getDatabase()
				.rawQuery("select * from " + stripOuterName(clazz.getSimpleName())
								+ " where userId=? and datetime(startDay)<? order by datetime(startDay) Desc limit 0,1",
						new String[]{DLApplication.userId, timestamp});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			int index = cursor.getColumnIndex("startDay");
			if (index > -1) {
				String dateDB = cursor.getString(index);
				start = DateUtils2.parseDate(dateDB, "yyyy-MM-dd HH:mm:ss");
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (start != null) {
			Date end = DateUtils2.parseDate(timestamp, "yyyy-MM-dd HH:mm:ss");
			if (end != null) {
				// The milliseconds are divided by one week, 604800000, which still fits in an int,
				// and the result is truncated. For example, 20 days is 1728000000 ms and gives 2.
				long seconds = (end.getTime() - start.getTime()) / (1000 * 60 * 60 * 24 * 7);
				// Less than a whole week, an end before the start, or a timestamp that does not
				// parse all give "", just as a missing start does.
				if (seconds > 0) {
					return String.valueOf(seconds);
				}
			}
		}
		return "";
	}
}
