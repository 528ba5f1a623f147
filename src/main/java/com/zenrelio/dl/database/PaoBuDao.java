/*
 * Stores and retrieves run records in a local SQLite table, mapping each PaoBuItem field to one
 * column of paobu_table. CREATE_TABLE_SQL defines the table, and the COLUMN_ constants name its
 * columns for both writing and reading. Each insert builds a ContentValues from the item and
 * writes back the new row id. Every query selects all columns and hands each row to fillFromCursor
 * to build items. Most methods fetch the shared handle from DatabaseHelper.getDatabase(), while
 * the WithDatabase variants and queryByStartTime use a handle the caller passes in.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.ArrayList;

/**
 * 跑步数据库操作类
 */
public class PaoBuDao {
	private DatabaseHelper dbManager;// 数据库操作相关帮助类
	/**
	 * IF NOT EXISTS makes running this on a database that already has the table do nothing. Each
	 * column named here must match a COLUMN_ constant below, because fillFromCursor looks every
	 * column up by name.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS paobu_table ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "userid INTEGER, "
			+ "type INTEGER, "
			+ "act_id INTEGER, "
			+ "act_type INTEGER, "
			+ "app_act_id VARCHAR(20), "
			+ "status INTEGER, "
			+ "start_time VARCHAR(20), "
			+ "end_time VARCHAR(20), "
			+ "upload_path VARCHAR(50), "
			+ "duration INTEGER, "
			+ "calorie DOUBLE, "
			+ "elevation DOUBLE, "
			+ "hr_max INTEGER, "
			+ "hr_average INTEGER, "
			+ "hr_beat INTEGER, "
			+ "distance INTEGER, "
			+ "speed DOUBLE, "
			+ "warm_time INTEGER, "
			+ "warm_speed DOUBLE, "
			+ "warm_distance INTEGER, "
			+ "steady_time INTEGER, "
			+ "steady_speed DOUBLE, "
			+ "steady_distance INTEGER, "
			+ "relex_time INTEGER, "
			+ "relex_speed DOUBLE, "
			+ "relex_distance INTEGER, "
			+ "sprint_time INTEGER, "
			+ "sprint_speed DOUBLE, "
			+ "sprint_distance INTEGER, "
			+ "score_sended INTEGER, "
			+ "rankFlag INTEGER, "
			+ "hdOfficialId INTEGER, "
			+ "actionId INTEGER, "
			+ "hdOfficialSignId INTEGER, "
			+ "stepCount INTEGER, "
			+ "stepRate INTEGER, "
			+ "locat_sended INTEGER); ";

	/**
	 * The insert methods write these names and fillFromCursor reads them back, so renaming one
	 * here without changing CREATE_TABLE_SQL breaks both paths.
	 */
	public static final String TABLE_NAME = "paobu_table";
	public static final String COLUMN_ID = "id";// 本地数据库id
	public static final String COLUMN_USER_ID = "userid";// 运动者id
	public static final String COLUMN_TYPE = "type";// 运动类型
	public static final String COLUMN_ACT_TYPE = "act_type";// 活动类型
	public static final String COLUMN_ACT_ID = "act_id";// 活动id
	public static final String COLUMN_APP_ACT_ID = "app_act_id";
	public static final String COLUMN_HD_OFFICIAL_ID = "hdOfficialId";
	public static final String COLUMN_ACTION_ID = "actionId";// 动作ID
	public static final String COLUMN_HD_OFFICIAL_SIGN_ID = "hdOfficialSignId";
	public static final String COLUMN_STATUS = "status";// 状态
	public static final String COLUMN_START_TIME = "start_time";// 开始时间
	public static final String COLUMN_END_TIME = "end_time";// 结束时间
	public static final String COLUMN_UPLOAD_PATH = "upload_path";// 上传路径
	public static final String COLUMN_DURATION = "duration";// 总时长
	public static final String COLUMN_CALORIE = "calorie"; // 卡路里
	public static final String COLUMN_ELEVATION = "elevation"; // 海拔
	public static final String COLUMN_HR_MAX = "hr_max";// 最大心率
	public static final String COLUMN_HR_AVERAGE = "hr_average";// 平均心率
	public static final String COLUMN_HR_BEAT = "hr_beat";// 心跳
	public static final String COLUMN_DISTANCE = "distance";// 距离
	public static final String COLUMN_SPEED = "speed";// 速度
	public static final String COLUMN_WARM_TIME = "warm_time";// 热身时长
	public static final String COLUMN_WARM_SPEED = "warm_speed";// 热身速度
	public static final String COLUMN_WARM_DISTANCE = "warm_distance";// 热身距离
	public static final String COLUMN_STEADY_TIME = "steady_time";// 稳定时长
	public static final String COLUMN_STEADY_SPEED = "steady_speed";// 稳定速度
	public static final String COLUMN_STEADY_DISTANCE = "steady_distance";// 稳定距离
	public static final String COLUMN_RELEX_TIME = "relex_time";// 放松时长
	public static final String COLUMN_RELEX_SPEED = "relex_speed";// 放松速度
	public static final String COLUMN_RELEX_DISTANCE = "relex_distance";// 放松距离
	public static final String COLUMN_SPRINT_TIME = "sprint_time";// 冲刺时长
	public static final String COLUMN_SPRINT_SPEED = "sprint_speed";// 冲刺速度
	public static final String COLUMN_SPRINT_DISTANCE = "sprint_distance";// 冲刺距离
	public static final String COLUMN_SCORE_SENDED = "score_sended";// 成绩是否已提交
	public static final String COLUMN_LOCAT_SENDED = "locat_sended";// 定位数据是否已提交
	public static final String COLUMN_RANK_FLAG = "rankFlag";
	public static final String COLUMN_STEP_COUNT = "stepCount";// 步数
	public static final String COLUMN_STEP_RATE = "stepRate";// 步频

	/**
	 * The helper is kept in a field, but the methods shown obtain their database through the
	 * static DatabaseHelper.getDatabase() call.
	 */
	public PaoBuDao(DatabaseHelper dbManager) {
		super();
		this.dbManager = dbManager;
	}

	/**
	 * 添加一条新数据
	 */
	public synchronized int insert(PaoBuItem obj) {
		// A closed handle skips the whole block, leaves the item's id unchanged and returns -1.
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		int id = -1;

		if (database.isOpen()) {
			ContentValues attributes = new ContentValues();

			// Step count, step rate, the official ids and the action id are read as public fields,
			// while the other values come from getters.
			attributes.put(COLUMN_STEP_COUNT, obj.stepCount);
			attributes.put(COLUMN_STEP_RATE, obj.stepRate);

			attributes.put(COLUMN_USER_ID, obj.getUser_id());
			attributes.put(COLUMN_TYPE, obj.getType());
			attributes.put(COLUMN_ACT_TYPE, obj.getAct_type());
			attributes.put(COLUMN_ACT_ID, obj.getAct_id());
			attributes.put(COLUMN_APP_ACT_ID, obj.getApp_act_id());
			attributes.put(COLUMN_STATUS, obj.getStatus());
			attributes.put(COLUMN_START_TIME, obj.getStart_time());
			attributes.put(COLUMN_END_TIME, obj.getEnd_time());
			attributes.put(COLUMN_UPLOAD_PATH, obj.getUpload_path());
			attributes.put(COLUMN_DURATION, obj.getDuration());
			attributes.put(COLUMN_CALORIE, obj.getCalorie());
			attributes.put(COLUMN_ELEVATION, obj.getElevation());
			attributes.put(COLUMN_HR_MAX, obj.getHr_max());
			attributes.put(COLUMN_HR_AVERAGE, obj.getHr_average());
			attributes.put(COLUMN_HR_BEAT, obj.getHr_beat());
			attributes.put(COLUMN_DISTANCE, obj.getDistance());
			attributes.put(COLUMN_SPEED, obj.getSpeed());
			attributes.put(COLUMN_WARM_TIME, obj.getWarm_time());
			attributes.put(COLUMN_WARM_SPEED, obj.getWarm_speed());
			attributes.put(COLUMN_WARM_DISTANCE, obj.getWarm_distance());
			attributes.put(COLUMN_STEADY_TIME, obj.getSteady_time());
			attributes.put(COLUMN_STEADY_SPEED, obj.getSteady_speed());
			attributes.put(COLUMN_STEADY_DISTANCE, obj.getSteady_distance());
			attributes.put(COLUMN_RELEX_TIME, obj.getRelex_time());
			attributes.put(COLUMN_RELEX_SPEED, obj.getRelex_speed());
			attributes.put(COLUMN_RELEX_DISTANCE, obj.getRelex_distance());
			attributes.put(COLUMN_SPRINT_TIME, obj.getSprint_time());
			attributes.put(COLUMN_SPRINT_SPEED, obj.getSprint_speed());
			attributes.put(COLUMN_SPRINT_DISTANCE, obj.getSprint_distance());
			attributes.put(COLUMN_SCORE_SENDED, obj.getScore_sended());
			attributes.put(COLUMN_LOCAT_SENDED, obj.getLocat_sended());
			attributes.put(COLUMN_RANK_FLAG, obj.getRankFlag());
			attributes.put(COLUMN_HD_OFFICIAL_ID, obj.hdOfficialId);
			attributes.put(COLUMN_HD_OFFICIAL_SIGN_ID, obj.hdOfficialSignId);
			attributes.put(COLUMN_ACTION_ID, obj.actionId);

			// SQLiteDatabase.insert returns the rowid as a long, or -1 on failure. intValue keeps
			// only the low 32 bits, so a rowid beyond the int range would come back as a different
			// number.
			id = Long.valueOf(
					database.insert(TABLE_NAME, null, attributes)).intValue();
			// The id is written back even when it is -1, so callers can check obj's id after the
			// call as well as the return value.
			obj.setId(id);

			Log.d("paobu add", "id=" + id);
		}

		return id;
	}

	/**
	 * 使用指定的数据库添加一条新数据
	 */
	public synchronized int insertWithDatabase(PaoBuItem obj,
			SQLiteDatabase database) {
		// Works like insert but on a handle the caller supplies. The lock is this DAO instance,
		// not the database, so writes through other paths are not held back.
		int id = -1;

		if (database.isOpen()) {
			ContentValues attributes = new ContentValues();

			attributes.put(COLUMN_STEP_COUNT, obj.stepCount);
			attributes.put(COLUMN_STEP_RATE, obj.stepRate);

			attributes.put(COLUMN_USER_ID, obj.getUser_id());
			attributes.put(COLUMN_TYPE, obj.getType());
			attributes.put(COLUMN_ACT_TYPE, obj.getAct_type());
			attributes.put(COLUMN_ACT_ID, obj.getAct_id());
			attributes.put(COLUMN_APP_ACT_ID, obj.getApp_act_id());
			attributes.put(COLUMN_STATUS, obj.getStatus());
			attributes.put(COLUMN_START_TIME, obj.getStart_time());
			attributes.put(COLUMN_END_TIME, obj.getEnd_time());
			attributes.put(COLUMN_UPLOAD_PATH, obj.getUpload_path());
			attributes.put(COLUMN_DURATION, obj.getDuration());
			attributes.put(COLUMN_CALORIE, obj.getCalorie());
			attributes.put(COLUMN_ELEVATION, obj.getElevation());
			attributes.put(COLUMN_HR_MAX, obj.getHr_max());
			attributes.put(COLUMN_HR_AVERAGE, obj.getHr_average());
			attributes.put(COLUMN_HR_BEAT, obj.getHr_beat());
			attributes.put(COLUMN_DISTANCE, obj.getDistance());
			attributes.put(COLUMN_SPEED, obj.getSpeed());
			attributes.put(COLUMN_WARM_TIME, obj.getWarm_time());
			attributes.put(COLUMN_WARM_SPEED, obj.getWarm_speed());
			attributes.put(COLUMN_WARM_DISTANCE, obj.getWarm_distance());
			attributes.put(COLUMN_STEADY_TIME, obj.getSteady_time());
			attributes.put(COLUMN_STEADY_SPEED, obj.getSteady_speed());
			attributes.put(COLUMN_STEADY_DISTANCE, obj.getSteady_distance());
			attributes.put(COLUMN_RELEX_TIME, obj.getRelex_time());
			attributes.put(COLUMN_RELEX_SPEED, obj.getRelex_speed());
			attributes.put(COLUMN_RELEX_DISTANCE, obj.getRelex_distance());
			attributes.put(COLUMN_SPRINT_TIME, obj.getSprint_time());
			attributes.put(COLUMN_SPRINT_SPEED, obj.getSprint_speed());
			attributes.put(COLUMN_SPRINT_DISTANCE, obj.getSprint_distance());
			attributes.put(COLUMN_SCORE_SENDED, obj.getScore_sended());
			attributes.put(COLUMN_LOCAT_SENDED, obj.getLocat_sended());
			attributes.put(COLUMN_RANK_FLAG, obj.getRankFlag());
			attributes.put(COLUMN_HD_OFFICIAL_ID, obj.hdOfficialId);
			attributes.put(COLUMN_HD_OFFICIAL_SIGN_ID, obj.hdOfficialSignId);
			attributes.put(COLUMN_ACTION_ID, obj.actionId);

			// A failed insert gives -1 here, and that -1 is stored on the item and returned.
			id = Long.valueOf(database.insert(TABLE_NAME, null, attributes))
					.intValue();
			obj.setId(id);

			Log.d("paobu add", "id=" + id);
		}

		return id;
	}

	/**
	 * 通过用户ID查询跑步数据
	 * 
	 * @param userId
	 */
	public ArrayList<PaoBuItem> queryByUserId(String userId) {
		// An empty match leaves the list empty rather than null.
		ArrayList<PaoBuItem> list = new ArrayList<PaoBuItem>();
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		// userId is passed as a bound argument, so it is compared as a value and not spliced into
		// the SQL text.
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
				+ " where userid=?", new String[] { userId });

		// For a non-null cursor the count test always passes, so the loop alone decides how many
		// items are built; zero rows skips it.
		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				PaoBuItem obj = new PaoBuItem();
				fillFromCursor(obj, cursor);
				list.add(obj);
			}
		}
		if (cursor != null) {
			// The cursor is closed only on the normal path, so an exception from rawQuery or
			// fillFromCursor propagates without reaching this line.
			cursor.close();
		}
		return list;
	}

	/**
	 * 通过用户ID和活动类型查询跑步数据
	 * 
	 * @param userId
	 * @param actType
	 */
	public ArrayList<PaoBuItem> queryByUserIdAndActType(String userId,
			String actType) {
		// Unlike queryByUserId, any exception is swallowed, so a failure partway through returns
		// the rows read so far, or an empty list.
		ArrayList<PaoBuItem> list = new ArrayList<PaoBuItem>();
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TABLE_NAME
					+ " where userid=? and act_type=?", new String[] { userId,
					actType });

			if (cursor != null && cursor.getCount() >= 0) {
				while (cursor.moveToNext()) {
					PaoBuItem obj = new PaoBuItem();
					fillFromCursor(obj, cursor);
					list.add(obj);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 统计用户在某一天（开始时间前10位）的总时长
	 */
	public int sumDurationByDate(String userId, String date) {
		// Stays 0 when no row is read or when the query throws.
		int duration = 0;
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		Cursor cursor = null;
		try {
			// substr(start_time,1,10) takes the first ten characters, so date must match that
			// prefix exactly. For example, with date equal to the first ten characters of a row's
			// start_time, that row's duration is added, whatever time follows.
			cursor = database.rawQuery("select sum(" + COLUMN_DURATION
					+ ") from " + TABLE_NAME + " where userid=? and substr("
					+ COLUMN_START_TIME + ",1,10)=?", new String[] {
					userId, date });

			// An aggregate query yields one row even when nothing matches, and cursor.getInt(0)
			// then reads the column value SQLite returns for a sum over no rows.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					duration = cursor.getInt(0);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return duration;
	}

	/**
	 * 按状态、活动类型和用户ID查询，返回最后一条匹配记录
	 * 
	 * @param status
	 * @param actType
	 * @param userId
	 */
	public PaoBuItem queryByStatusActTypeUser(String status, String actType,
			String userId) {
		PaoBuItem obj = null;
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		// Appending "" to a String argument leaves it as it is, and a null argument would become
		// the text "null".
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
				+ " where status=? and act_type=? and userid=?", new String[] {
				status + "", actType, userId + "" });

		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				obj = new PaoBuItem();
				fillFromCursor(obj, cursor);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return obj;
	}

	/**
	 * 用游标当前行的数据填充对象
	 * 
	 * @param obj
	 * @param cursor
	 */
	public void fillFromCursor(PaoBuItem obj, Cursor cursor) {

		// The two insert methods do not put the id column, so the value read here is the one
		// SQLite assigned.
		obj.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
		obj.setUser_id(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID)));
		obj.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
		obj.setAct_type(cursor.getInt(cursor.getColumnIndex(COLUMN_ACT_TYPE)));
		obj.setAct_id(cursor.getInt(cursor.getColumnIndex(COLUMN_ACT_ID)));
		// Text columns are read with getString and numeric ones with getInt or getDouble, matching
		// the types declared in CREATE_TABLE_SQL.
		obj.setApp_act_id(cursor.getString(cursor
				.getColumnIndex(COLUMN_APP_ACT_ID)));
		obj.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
		obj.setStart_time(cursor.getString(cursor
				.getColumnIndex(COLUMN_START_TIME)));
		obj.setEnd_time(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME)));
		obj.setUpload_path(cursor.getString(cursor
				.getColumnIndex(COLUMN_UPLOAD_PATH)));
		obj.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
		obj.setCalorie(cursor.getDouble(cursor.getColumnIndex(COLUMN_CALORIE)));
		obj.setElevation(cursor.getDouble(cursor
				.getColumnIndex(COLUMN_ELEVATION)));
		obj.setHr_max(cursor.getInt(cursor.getColumnIndex(COLUMN_HR_MAX)));
		obj.setHr_average(cursor.getInt(cursor
				.getColumnIndex(COLUMN_HR_AVERAGE)));
		obj.setHr_beat(cursor.getInt(cursor.getColumnIndex(COLUMN_HR_BEAT)));
		obj.setDistance(cursor.getInt(cursor.getColumnIndex(COLUMN_DISTANCE)));
		obj.setSpeed(cursor.getDouble(cursor.getColumnIndex(COLUMN_SPEED)));
		obj.setWarm_time(cursor.getInt(cursor.getColumnIndex(COLUMN_WARM_TIME)));
		obj.setWarm_speed(cursor.getDouble(cursor
				.getColumnIndex(COLUMN_WARM_SPEED)));
		obj.setWarm_distance(cursor.getInt(cursor
				.getColumnIndex(COLUMN_WARM_DISTANCE)));
		obj.setSteady_time(cursor.getInt(cursor
				.getColumnIndex(COLUMN_STEADY_TIME)));
		obj.setSteady_speed(cursor.getDouble(cursor
				.getColumnIndex(COLUMN_STEADY_SPEED)));
		obj.setSteady_distance(cursor.getInt(cursor
				.getColumnIndex(COLUMN_STEADY_DISTANCE)));
		obj.setRelex_time(cursor.getInt(cursor
				.getColumnIndex(COLUMN_RELEX_TIME)));
		obj.setRelex_speed(cursor.getDouble(cursor
				.getColumnIndex(COLUMN_RELEX_SPEED)));
		obj.setRelex_distance(cursor.getInt(cursor
				.getColumnIndex(COLUMN_RELEX_DISTANCE)));
		obj.setSprint_time(cursor.getInt(cursor
				.getColumnIndex(COLUMN_SPRINT_TIME)));
		obj.setSprint_speed(cursor.getDouble(cursor
				.getColumnIndex(COLUMN_SPRINT_SPEED)));
		obj.setSprint_distance(cursor.getInt(cursor
				.getColumnIndex(COLUMN_SPRINT_DISTANCE)));
		obj.setScore_sended(cursor.getInt(cursor
				.getColumnIndex(COLUMN_SCORE_SENDED)));
		obj.setLocat_sended(cursor.getInt(cursor
				.getColumnIndex(COLUMN_LOCAT_SENDED)));
		obj.setRankFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_RANK_FLAG)));
		// These five values are assigned straight to public fields, matching how the insert
		// methods read them.
		obj.hdOfficialId = cursor.getInt(cursor
				.getColumnIndex(COLUMN_HD_OFFICIAL_ID));
		obj.hdOfficialSignId = cursor.getInt(cursor
				.getColumnIndex(COLUMN_HD_OFFICIAL_SIGN_ID));
		obj.stepCount = cursor.getInt(cursor.getColumnIndex(COLUMN_STEP_COUNT));
		obj.stepRate = cursor.getInt(cursor.getColumnIndex(COLUMN_STEP_RATE));
		obj.actionId = cursor.getInt(cursor.getColumnIndex(COLUMN_ACTION_ID));
	}

	/**
	 * 通过成绩提交标志、状态和用户ID查询跑步数据，按开始时间倒序
	 * 
	 * @param type
	 *            成绩提交标志
	 * @param userId
	 * @param status
	 */
	public ArrayList<PaoBuItem> queryByScoreAndStatus(int type, int userId,
			int status) {
		ArrayList<PaoBuItem> list = new ArrayList<PaoBuItem>();
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
				+ " where " + COLUMN_SCORE_SENDED + "=? and " + COLUMN_STATUS
				+ "=? and userid=?" + " order by start_time DESC", new String[] {
				type + "", status + "", userId + "" });

		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				PaoBuItem obj = new PaoBuItem();
				fillFromCursor(obj, cursor);
				list.add(obj);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 按成绩、定位提交标志、状态和用户ID查询活动id大于0的记录
	 * 
	 * @param type1
	 *            成绩提交标志
	 * @param type2
	 *            定位提交标志
	 * @param userId
	 * @param status
	 */
	public ArrayList<PaoBuItem> queryUnsentLocations(int type1, int type2,
			int userId, int status) {
		// Also requires act_id to be above zero, so rows whose act_id is 0 or below are never
		// returned even if both flags match.
		ArrayList<PaoBuItem> list = new ArrayList<PaoBuItem>();
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		// The two flags are bound with String.valueOf and the other two by appending "", and both
		// produce the same decimal text for an int.
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
				+ " where " + COLUMN_SCORE_SENDED + "=? and "
				+ COLUMN_LOCAT_SENDED + "=? and " + COLUMN_ACT_ID + ">0 and "
				+ COLUMN_STATUS + "=? and userid=? ", new String[] {
				String.valueOf(type1), String.valueOf(type2),
				status + "", userId + "" });

		// A non-null cursor always passes the count test, so no match returns an empty list.
		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				PaoBuItem obj = new PaoBuItem();
				fillFromCursor(obj, cursor);
				list.add(obj);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 根据活动id查询，返回最后一条匹配记录
	 * 
	 * @param actId
	 * @param userId
	 */
	public PaoBuItem queryByActId(String actId, String userId) {
		// Returns null when nothing matches. Otherwise each matching row overwrites obj, so the
		// row the cursor returns last is kept.
		PaoBuItem obj = null;
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
				+ " where act_id=? and userid=?", new String[] {
				actId + "", userId + "" });

		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				obj = new PaoBuItem();
				fillFromCursor(obj, cursor);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return obj;
	}

	/**
	 * 根据本地id查询
	 */
	public PaoBuItem queryById(int id) {
		// id is the AUTOINCREMENT primary key, so at most one row matches and a single moveToNext
		// is enough; a missing id returns null.
		PaoBuItem obj = null;
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
				+ " where id=?", new String[] { id + "" });

		if (cursor != null && cursor.getCount() >= 0) {
			if (cursor.moveToNext()) {
				obj = new PaoBuItem();
				fillFromCursor(obj, cursor);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return obj;
	}

	/**
	 * 通过开始时间查询
	 * 
	 * @param startTime
	 * @param userId
	 */
	public PaoBuItem queryByStartTime(String startTime, String userId,
			SQLiteDatabase database) {
		PaoBuItem obj = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TABLE_NAME
					+ " where start_time=? and userid=?", new String[] {
					startTime + "", userId + "" });

			if (cursor != null && cursor.getCount() >= 0) {
				if (cursor.moveToNext()) {
					obj = new PaoBuItem();
					fillFromCursor(obj, cursor);
				}
			}
		} catch (Exception e) {
			// Log.e records the exception message, and the method then falls through to return
			// null.
			Log.e("PaoBuSql", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return obj;
	}

	/**
	 * 按开始时间和用户ID删除
	 */
	public void deleteByStartTime(String startTime, String userId) {
		// Removes every row whose start_time and userid both equal the arguments, and reports
		// nothing about how many rows went.
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		database.delete(TABLE_NAME, COLUMN_START_TIME + "=? and " + COLUMN_USER_ID
				+ "=?", new String[] { startTime + "", userId + "" });
	}

	/**
	 * 更新提交结果
	 * 
	 * @param score_sended
	 * @param locat_sended
	 * @param uploadPath
	 *            为空时不更新
	 * @param act_id
	 *            为0时不更新
	 * @param id
	 */
	public boolean updateUploadResult(int score_sended, int locat_sended,
			String uploadPath, int act_id, int id) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_SCORE_SENDED, score_sended);
		values.put(COLUMN_LOCAT_SENDED, locat_sended);
		if (act_id != 0)
			values.put(COLUMN_ACT_ID, act_id);
		if (!FormatUtils.isBlank(uploadPath))
			values.put(COLUMN_UPLOAD_PATH, uploadPath);
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		int result = database.update(TABLE_NAME, values, "id=?",
				new String[] { String.valueOf(id) });
		// update returns the number of rows changed, so false means no row has this id.
		if (result <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 按id更新其他信息
	 * 
	 * @param id
	 * @param values
	 */
	public boolean updateById(int id, ContentValues values) {
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		int result = database.update(TABLE_NAME, values, "id=?",
				new String[] { String.valueOf(id) });
		if (result <= 0)
			return false;
		else
			return true;
	}

	/**
	 * 使用指定的数据库按id更新
	 */
	public boolean updateByIdWithDatabase(int id, ContentValues values,
			SQLiteDatabase database) {
		int result = database.update(TABLE_NAME, values, "id=?",
				new String[] { String.valueOf(id) });
		if (result <= 0)
			return false;
		else
			return true;
	}

	/**
	 * 删除所有数据
	 */
	public boolean deleteAll() {
		SQLiteDatabase database = DatabaseHelper.getDatabase();
		int result = database.delete(TABLE_NAME, "", null);
		if (result <= 0) {
			return false;
		} else {
			return true;
		}
	}

}
