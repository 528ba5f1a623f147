/*
 * Stores single-run records in the hd_data_table SQLite table and converts between RunningItem
 * fields and rows. Each method opens its handle through the DatabaseHelper. insert writes every
 * field and reads back the new id, while listByUser and getById both rebuild items through
 * readItem, so the column-to-field mapping lives in one place. Rows can be removed by user and
 * action, by id or all together, and updateStatus changes actStatus for every row of one action.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.RunningItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 单人跑步数据访问
 *
 */
public class RunningItemDao {
	/** 数据库中跑步数据表名 hd_data_table */
	public static final String tableName = "hd_data_table";
	
	/**
	 * userid, action_id, startTime, endTime and appTime are TEXT columns, so matching and ordering
	 * on them follow string rules.
	 */
	public static final String idColumn="id";
	public static final String userIdColumn="userid";
	public static final String actIdColumn="action_id";
	public static final String calorieColumn="calorie";
	public static final String durationColumn="durationHaomiao";
	public static final String distanceColumn="distance";
	public static final String climbHeightColumn="climbHeigh";
	public static final String startTimeColumn="startTime";
	public static final String endTimeColumn="endTime";
	public static final String appTimeColumn="appTime";
	public static final String actStatusColumn="actStatus";
	public static final String realSpeedColumn="realSpeed";
	
	/** 跑步数据表创建sql语句 */
	public static final String createTableSql =
			"CREATE TABLE IF NOT EXISTS " + tableName + " ("
					+ idColumn 	+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ userIdColumn + " TEXT, "
					+ actIdColumn + " TEXT, "
					+ calorieColumn + " FLOAT(24), "
					+ durationColumn + " INTEGER, "
					+ distanceColumn + " FLOAT(24), "
					+ climbHeightColumn + " TEXT, "
					+ startTimeColumn + " TEXT, "
					+ endTimeColumn + " TEXT, "
					+ appTimeColumn + " TEXT, "
					+ actStatusColumn + " INTEGER, "
					+ realSpeedColumn + " FLOAT(24)); "
			;
	private DatabaseHelper dbHelper;

	public RunningItemDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;	
	}

	/**
	 * Returns the new row id from last_insert_rowid() on the same connection, or -1 when the
	 * database is not open. synchronized stops two inserts through this instance from interleaving
	 * between the insert and the id lookup.
	 */
	public synchronized Integer insert(RunningItem action) {		
		SQLiteDatabase db = dbHelper.getWritableDatabase();		
		int id = -1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(userIdColumn, action.userId);
			values.put(actIdColumn, action.actId);
			values.put(calorieColumn, action.calorie);
			values.put(durationColumn, action.durationHaomiao);
			values.put(distanceColumn, action.distance);
			values.put(climbHeightColumn, action.climbHeigh);
			values.put(startTimeColumn, action.startTime);
			values.put(endTimeColumn, action.endTime);
			values.put(appTimeColumn, action.appTime);
			values.put(actStatusColumn, action.actStatus);
			values.put(realSpeedColumn, action.realSpeed);
			db.insert(tableName, null, values);
			Cursor cursor = db.rawQuery("select last_insert_rowid() from " + tableName, null);				
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			cursor.close();
			
		}
		return id;		
	}
	
	
	public List<RunningItem> listByUser(String userId ) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();		
		List<RunningItem> itemList = new ArrayList<RunningItem>();		
		if (db.isOpen()) {
			// appTime is TEXT, so the newest-first order is lexicographic.
			Cursor cursor = db.rawQuery(
					"select * from " +
					tableName + 
					" where  " +
					userIdColumn + " = ?  order by " + appTimeColumn +" desc",
					new String[] { userId });
			while (cursor.moveToNext()) {
				RunningItem item = readItem(cursor);
				itemList.add(item);
			}
			cursor.close();
		}
		return itemList;		
	}

	/**
	 * Reads each column by name from the cursor's current row, so the caller must already have
	 * moved the cursor onto a row. calorie and realSpeed come back as float, durationHaomiao as
	 * long, and distance as int.
	 */
	public RunningItem readItem(Cursor cursor) {
		RunningItem action = new RunningItem();
		String userId = cursor.getString(cursor.getColumnIndex(userIdColumn));
		int id = cursor.getInt(cursor.getColumnIndex(idColumn));
		String actId = cursor.getString(cursor.getColumnIndex(actIdColumn));
		float calorie = cursor.getFloat(cursor.getColumnIndex(calorieColumn));
		long durationHaomiao = cursor.getLong(cursor.getColumnIndex(durationColumn));
		int distance = cursor.getInt(cursor.getColumnIndex(distanceColumn ));
		String climbHeigh = cursor.getString(cursor.getColumnIndex(climbHeightColumn ));
		String startTime = cursor.getString(cursor.getColumnIndex(startTimeColumn ));
		String endTime = cursor.getString(cursor.getColumnIndex(endTimeColumn ));
		String appTime = cursor.getString(cursor.getColumnIndex(appTimeColumn ));
		int actStatus = cursor.getInt(cursor.getColumnIndex(actStatusColumn ));
		float realSpeed= cursor.getFloat(cursor.getColumnIndex(realSpeedColumn ));
		action.userId = userId;
		action.id=id;
		action.actId = actId;
		action.calorie=calorie;
		action.durationHaomiao=durationHaomiao;
		action.distance=distance;
		action.climbHeigh=climbHeigh;
		action.startTime=startTime;
		action.endTime=endTime;
		action.appTime=appTime;
		action.actStatus=actStatus;
		action.realSpeed=realSpeed;
		return action;
	}

	public RunningItem getById(int id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		RunningItem item = null;
		// SQLite column names are case-insensitive, so ID matches the id column. Returns null when
		// no row has this id.
		Cursor cursor = db.rawQuery("select * from " + tableName + " where " + "ID=?",
				new String[] { id + "" });
		if (cursor != null && cursor.getCount() >= 0) {
			if (cursor.moveToNext()) {
				item = readItem(cursor);
			}
		}
		if (cursor != null)
			cursor.close();
		return item;
	}

	public void deleteByUserAndAction(String userId, String actId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes every run stored for this user and action; skipped if the database is closed.
		if (db.isOpen()) {
			db.delete(
					tableName,
					userIdColumn + " = ? and " +
					actIdColumn + " = ?",
					new String[] { userId, actId });
		}
	}
	
	/**
	 * 根据id删除
	 * @param id
	 */
	public void deleteById(int id){
		// Deletes by primary key; nothing happens when the database is closed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(
					tableName,
					idColumn + " = ? ",
					new String[] { id + "" });
		}
	}

	/**
	 * 按活动id更新状态
	 */
	public boolean updateStatus(int status, int actId) {
		// actId is converted to text to match the TEXT action_id column, so only rows stored with
		// exactly that string form change. Every such row gets the new status, and the result is
		// true if any row did.
		ContentValues values = new ContentValues();
		values.put(actStatusColumn, status);
		return dbHelper.getWritableDatabase().update(tableName, values, actIdColumn + "=?",
				new String[] { actId + "" }) > 0;
	}

	public boolean deleteAll() {
		// An empty where clause removes every row; returns false if the table was already empty.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete(tableName, "", null) > 0;
	}
	
}
