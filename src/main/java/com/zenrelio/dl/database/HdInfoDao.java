/*
 * Stores a user's activity records in the huodong_table SQLite table. createTableSql builds the
 * schema from the column-name constants, and the query, update and delete methods use those same
 * constants with values bound through ? placeholders. Each query, update and delete method takes
 * its SQLiteDatabase from the caller, so the caller decides when it is opened and closed;
 * getDatabase separately offers a lazily opened writable handle from the DatabaseHelper. Each list
 * or lookup method walks its cursor, creates one HdInfoItem per row, passes it to fillFromCursor
 * and closes the cursor before returning.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.tools.DateUtils2;

import java.util.ArrayList;
import java.util.Date;

/**
 * 主动健康数据库访问DAO
 */
public class HdInfoDao {
	/** 数据库中活动数据表名 huodong_table */
	public static final String tableName = "huodong_table";
	
	/**
	 * These column names appear both in createTableSql and in every where clause, so renaming one
	 * changes the schema and the queries together. Because the create statement uses IF NOT
	 * EXISTS, a table that already exists keeps its old columns.
	 */
	public static final String idColumn="id";
	public static final String userIdColumn="userid";
	public static final String organizerIdColumn="organizer_id";
	public static final String organizerNameColumn="organizer_name";
	public static final String organizerNickNameColumn="organizer_nick_name";
	public static final String actIdColumn="act_id";
	public static final String actTypeColumn="act_type";
	public static final String actSubTypeColumn="act_sub_type";
	public static final String actStatusColumn="act_status";
	public static final String signPrecisionColumn="sign_precision";
	public static final String gatherRangeColumn="gather_range";
	public static final String userRankColumn="user_rank";
	public static final String calorieColumn="calorie";
	public static final String distanceColumn="distance";
	public static final String elevationColumn="elevation";
	public static final String speedColumn="speed";
	public static final String htBeatColumn="ht_beat";
	public static final String durationColumn="duration";
	public static final String endTypeColumn="end_type";
	public static final String finishedColumn="finished";
	public static final String historyColumn="history";
	public static final String nameColumn="name";
	public static final String photoColumn="photo";
	public static final String contentColumn="content";
	/**
	 * The time columns are VARCHAR, so the methods below compare and sort them as text. That gives
	 * chronological order only while every value uses the same fixed-width "yyyy-MM-dd HH:mm:ss"
	 * layout that listCurrentByUserAndHistory builds.
	 */
	public static final String startTimeColumn="start_time";
	public static final String endTimeColumn="end_time";
	public static final String userStartTimeColumn="user_start_time";
	public static final String userEndTimeColumn="user_end_time";
	public static final String signTimeColumn="sign_time";
	public static final String applyEndTimeColumn="apply_end_time";
	public static final String maxNumberColumn="max_number";
	public static final String signPersonColumn="signPerson";
	public static final String minNumberColumn="min_number";
	public static final String rangeColumn="range";
	public static final String groupIdColumn="group_id";
	public static final String groupNameColumn="group_name";
	public static final String otherThingColumn="other_thing";
	public static final String shareUrlColumn="share_url";
	public static final String scoreSendedColumn="score_sended";
	public static final String pointSendedColumn="point_sended";
	public static final String locatSendedColumn="locat_sended";
	public static final String yuepaoTypeColumn="yuepao_type";
	public static final String yuepaoTypeParamColumn="yuepao_type_param";
	public static final String updateTimeColumn="update_time";
	public static final String uploadPathColumn="upload_path";
	public static final String sportNameColumn="sport_name";
	public static final String rankFlagColumn="rankFlag";
	public static final String passwordColumn="password";
	public static final String officialSignIdColumn="officialSignId";
	
	/** 活动数据表创建sql语句 */
	public static final String createTableSql =
			"CREATE TABLE IF NOT EXISTS " + tableName + " ("
					+ idColumn 	+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ userIdColumn + " INTEGER, "
					+ organizerIdColumn + " INTEGER, "
					+ organizerNameColumn + " VARCHAR(20), "
					+ organizerNickNameColumn + " VARCHAR(20), "
					+ actIdColumn + " INTEGER, "
					+ actTypeColumn + " INTEGER, "
					+ actSubTypeColumn + " INTEGER, "
					+ uploadPathColumn + " VARCHAR(50), "
					+ actStatusColumn + " INTEGER, "
					+ signPrecisionColumn + " INTEGER, "
					+ gatherRangeColumn + " INTEGER, "
					+ userRankColumn + " INTEGER, "
					+ calorieColumn + " DOUBLE, "
					+ distanceColumn + " INTEGER, "
					+ elevationColumn + " DOUBLE, "
					+ speedColumn + " DOUBLE, "
					+ htBeatColumn + " INTEGER, "
					+ durationColumn + " INTEGER, "
					+ endTypeColumn + " INTEGER, "
					+ finishedColumn + " INTEGER, "
					+ historyColumn +" INTEGER, "
					+ nameColumn +" VARCHAR(50), "
					+ photoColumn+" VARCHAR(50), "
					+ contentColumn +" VARCHAR(50), "
					+ startTimeColumn+" VARCHAR(20), "
					+ endTimeColumn +" VARCHAR(20), "
					+ userStartTimeColumn+" VARCHAR(20), "
					+ userEndTimeColumn +" VARCHAR(20), "
					+ signTimeColumn+" VARCHAR(20), "
					+ applyEndTimeColumn +" VARCHAR(20), "
					+ maxNumberColumn +" INTEGER, "
					+ signPersonColumn +" INTEGER, "
					+ minNumberColumn +" INTEGER, "
					+ rangeColumn+" INTEGER, "
					+ groupIdColumn+" INTEGER, "
					+ yuepaoTypeColumn+" INTEGER, "
					+ yuepaoTypeParamColumn+" INTEGER, "
					+ groupNameColumn+" VARCHAR(20), "
					+ otherThingColumn+" VARCHAR(20), "
					+ shareUrlColumn+" VARCHAR(20), "
					+ scoreSendedColumn+" INTEGER, "
					+ pointSendedColumn+" INTEGER, "
					+ locatSendedColumn+" INTEGER, "
					+ updateTimeColumn +" VARCHAR(20), "
					+ rankFlagColumn +" INTEGER, "
					+ passwordColumn +" VARCHAR(20), "
					+ officialSignIdColumn +" INTEGER, "
					+ sportNameColumn +" VARCHAR(20)); "
			;
	/**
	 * Cached handle, filled on the first getDatabase call from the helper passed to the
	 * one-argument constructor.
	 */
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * Keeps the helper that getDatabase uses; no database is opened until getDatabase is called.
	 */
	public HdInfoDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;	
	}

	public HdInfoDao() {
		super();
	}

	/**
	 * Opens the writable database on first use and returns that same instance afterwards. The
	 * other methods here do not read this field and work only on their db argument.
	 */
	public SQLiteDatabase getDatabase() {
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	
	/**
	 * Returns the new row id narrowed to Integer, or -1 when db is closed or SQLiteDatabase.insert
	 * reports failure. synchronized only serialises callers that share this DAO instance.
	 */
	public synchronized Integer insert (HdInfoItem action,SQLiteDatabase db) {
		long id = -1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			id = db.insert(tableName, null, values);
		}
		return Long.valueOf(id).intValue();		
	}
	
	/**
	 * 列出活动数据
	 * @param userId 用户ID
	 * @param db 数据库
	 * @param His 历史标记
	 * @return ArrayList<HdInfoItem>
	 */
	public ArrayList<HdInfoItem> listByUserAndHistory(String userId,SQLiteDatabase db,String His) {
		ArrayList<HdInfoItem> itemList = new ArrayList<HdInfoItem>();		
		// Rows with a null name or start_time are left out. history is matched against His, which
		// SQLite converts to a number because the column has INTEGER affinity. Rows come back in
		// ascending start_time text order.
		Cursor cursor = db.rawQuery("select * from " + tableName + " where "+ userIdColumn + "=? and "+ historyColumn+"=? and "+nameColumn+" is not null and "+startTimeColumn+" is not null" + " ORDER BY " + startTimeColumn + " " ,new String[] { userId, His});
		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				HdInfoItem item=new HdInfoItem();
				fillFromCursor(item,cursor);
				itemList.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		Log.d("zgzg","list.size---------------="+itemList.size());
		return itemList;
	}
	
	/**
	 * 列出活动数据，按开始时间倒序
	 * @param userId 用户ID
	 * @param db 数据库
	 * @return ArrayList<HdInfoItem>
	 */
	public ArrayList<HdInfoItem> listSortedByUser(String userId,SQLiteDatabase db) {
		ArrayList<HdInfoItem> itemList = new ArrayList<HdInfoItem>();		
		// Uses the same user, name and start_time filter as listByUser, newest start_time first,
		// with no history condition.
		Cursor cursor = db.rawQuery("select * from " + tableName + " where "+ userIdColumn + "=? and "+ nameColumn+" is not null and "+startTimeColumn+" is not null"+ " ORDER BY "  + startTimeColumn +" DESC" ,new String[] { userId});
		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				HdInfoItem item=new HdInfoItem();
				fillFromCursor(item,cursor);
				itemList.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		Log.d("zgzg","list.size---------------="+itemList.size());
		return itemList;
	}

	/**
	 * 列出未结束且开始时间在当前时间前10分钟到后5分钟之间的活动
	 * @param userId 用户ID
	 * @param db 数据库
	 * @param His 历史标记
	 * @return ArrayList<HdInfoItem>
	 */
	public ArrayList<HdInfoItem> listCurrentByUserAndHistory(String userId,SQLiteDatabase db,String His) {
		ArrayList<HdInfoItem> itemList = new ArrayList<HdInfoItem>();
		// Selects unfinished activities: end_time must be later than now, and start_time must fall
		// between ten minutes before now and five minutes after. Both tests are text comparisons;
		// for example, at 14:00:00 the start bounds become 13:50:00 and 14:05:00 on the same day.
		String queryNoteSql = "select * from " + tableName + " where "+ userIdColumn + "=? and "+ historyColumn+"=? and "+nameColumn+" is not null and "+endTimeColumn+">? and "+startTimeColumn+" between ? and ?"+ " ORDER BY "  + startTimeColumn +" " ;
		// The arguments must stay in placeholder order: userId, His, now, now minus 600000 ms, now
		// plus 300000 ms. Each Date is created separately, so the three instants can differ by a
		// few milliseconds.
		Cursor cursor = db.rawQuery(queryNoteSql ,
				new String[] { userId, His,DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"),DateUtils2.formatDate(new Date(System.currentTimeMillis()-10*60*1000), "yyyy-MM-dd HH:mm:ss"),DateUtils2.formatDate(new Date(System.currentTimeMillis()+5*60*1000), "yyyy-MM-dd HH:mm:ss")});
		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				HdInfoItem item=new HdInfoItem();
				fillFromCursor(item,cursor);
				itemList.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		Log.d("zgzg","list.size---------------="+itemList.size());
		return itemList;
	}
	/**
	 * 列出活动数据，按开始时间倒序
	 * @param userId 用户ID
	 * @param db 数据库
	 * @return ArrayList<HdInfoItem>
	 */
	public ArrayList<HdInfoItem> listByUser(String userId,SQLiteDatabase db) {
		ArrayList<HdInfoItem> itemList = new ArrayList<HdInfoItem>();		
		// Applies the same filter and newest-first order as listSortedByUser: only rows with a
		// name and a start_time.
		String queryNoteSql = "select * from " + tableName + " where "+ userIdColumn + "=? and "+nameColumn+" is not null and "+startTimeColumn+" is not null"+ " ORDER BY "  + startTimeColumn +" DESC" ;
		Cursor cursor = db.rawQuery(queryNoteSql ,new String[] { userId });
		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				HdInfoItem item=new HdInfoItem();
				fillFromCursor(item,cursor);
				itemList.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		Log.d("zgzg","list.size---------------="+itemList.size());
		return itemList;
	}
	
	
	/**
	 * Every list and lookup method calls this once per row, with the cursor already positioned on
	 * that row. Whatever this body copies from the cursor is all the returned items carry.
	 */
	public void fillFromCursor(HdInfoItem item,Cursor cursor){
		// 当前不从游标读取任何字段
	}
	
	/**
	 * 方法描述：按成绩同步状态和用户列出已结束的活动
	 * @return ArrayList<HdInfoItem>
	 */
	public ArrayList<HdInfoItem> listByScoreSended(int startDate,  int organizerId,SQLiteDatabase db) {
		ArrayList<HdInfoItem> itemList = new ArrayList<HdInfoItem>();		
		// startDate is bound to score_sended and organizerId to userid. Both become strings, and
		// SQLite compares them numerically against the INTEGER columns. Only rows with end_type
		// above 2 and a non-null name qualify, and no ordering is applied.
		Cursor cursor = db.rawQuery("select * from " + tableName + " where "+ scoreSendedColumn + "=? and "+ nameColumn+" is not null and "+userIdColumn+"=? and "+endTypeColumn+" > 2 " ,new String[] { startDate + "",organizerId+""});
		if (cursor != null && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				HdInfoItem item=new HdInfoItem();
				fillFromCursor(item,cursor);
				itemList.add(item);
			}
		}
		if (cursor != null)
			cursor.close();
		return itemList;
	}
	
	/**
	 * 方法描述：根据ID获取对象
	 * @param id
	 * @return HdInfoItem
	 */
	public HdInfoItem getById(int id,SQLiteDatabase db){
		HdInfoItem item = null;
		// id is the primary key, so at most one row can match; the method returns null when none
		// does.
		Cursor cursor = db.rawQuery("select * from " + tableName + " where " + "id=?",
				new String[] { id + "" });
		if (cursor != null && cursor.getCount() >= 0) {
			if (cursor.moveToNext()) {
				item = new HdInfoItem();
				fillFromCursor(item,cursor);
			}
		}
		if (cursor != null)
			cursor.close();
		return item;
	}
	
	/**
	 * 方法描述：根据活动ID获取对象
	 * @param actId
	 * @return HdInfoItem
	 */
	public HdInfoItem getByActId(String userId, String actId,SQLiteDatabase db){
		HdInfoItem item = null;
		// Matches on act_id alone and returns the first row SQLite yields, or null if no row
		// matches.
		Cursor cursor = db.rawQuery("select * from " + tableName + " where " + "act_id=?",
				new String[] { actId + "" });
		if (cursor != null && cursor.getCount() >= 0) {
			if (cursor.moveToNext()) {
				item = new HdInfoItem();
				fillFromCursor(item,cursor);
			}
		}
		if (cursor != null)
			cursor.close();
		return item;
	}
	
	/**
	 * 方法描述：更新同步数据
	 * @param id
	 * @return boolean
	 */
	public boolean updateSendStatus(int scoreSended, int locatSended,String userId,int id,SQLiteDatabase db) {
		
		ContentValues values = new ContentValues();
		values.put(scoreSendedColumn, scoreSended);
		values.put(locatSendedColumn, locatSended);
		// Sets both sync flags on the row with this primary key; returns true only if a row was
		// changed.
		return db.update(tableName, values, "id"+"=?", new String[] { id + "" }) > 0;
	}
	
	/**
	 * 根据id更新数据
	 * @param id
	 * @return
	 */
	public boolean updateById(int id,ContentValues values,SQLiteDatabase db) {
		// values must be keyed by the column constants above. Returns true when a row with this id
		// exists and was updated.
		return db.update(tableName, values, "id"+"=?", new String[] { id + "" }) > 0;
	}
	
	public void deleteByUserAndAct(String userId, String actId,SQLiteDatabase db) {
		// A closed db is skipped silently, so the caller gets no signal that nothing was deleted.
		if (db.isOpen()) {
			db.delete(
					tableName,
					userIdColumn + " = ? and " +
					actIdColumn + " = ?",
					new String[] { userId, actId });
		}
	}
	
	public void deleteById(int id,SQLiteDatabase db){
		if (db.isOpen()) {
			// Deletes by primary key; nothing happens if db is already closed.
			db.delete(
					tableName,
					idColumn + " = ? ",
					new String[] { id + "" });
		}
	}

	public boolean deleteAll(SQLiteDatabase db) {
		// An empty where clause makes SQLiteDatabase.delete remove every row. Returns false when
		// the table was already empty.
		return db.delete(tableName, "", null) > 0;
	}
	
}
