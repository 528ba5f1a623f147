/*
 * Keeps per-activity point records in the hd_main_dot SQLite table, mapping
 * HdFriendDetailPointItem objects to rows and back. Each method fetches its own handle from the
 * DatabaseHelper: readable for listing, writable otherwise. insert writes one row and reads back
 * its id with last_insert_rowid(), and listByUser rebuilds items column by column. The delete
 * methods remove rows by user and action, by id, or all at once.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.HdFriendDetailPointItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 主动健康数据库访问DAO
 */
public class HdPointDao {
	/** 数据库中活动点位数据表名 tableName */
	public static final String tableName = "hd_main_dot";
	
	/**
	 * Every column except id, sign, duration and dot_num is TEXT, so user ids, action ids and
	 * times are stored and matched as strings.
	 */
	public static final String idColumn="id";
	public static final String userIdColumn="userid";
	public static final String actionIdColumn="action_id";
	public static final String typeColumn="type";
	public static final String timeColumn="time";
	public static final String durationColumn="duration";
	public static final String signColumn="sign";
	public static final String dotNameColumn="dot_name";
	public static final String dotNumColumn="dot_num";
		
	
	/** 活动点位数据表创建sql语句 */
	public static final String createTableSql =
			"CREATE TABLE IF NOT EXISTS " + tableName + " ("
					+ idColumn 	+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ userIdColumn + " TEXT, "
					+ actionIdColumn + " TEXT, "
					+ typeColumn + " TEXT, "
					+ timeColumn + " TEXT, "
					+ signColumn + " INTEGER, "
					+ durationColumn + " INTEGER, "
					+ dotNameColumn + " TEXT, "
					+ dotNumColumn + " INTEGER); "
			;
	private DatabaseHelper dbHelper;

	public HdPointDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;	
	}

	
	/**
	 * Returns the new row id, or -1 if the database is not open.
	 */
	public synchronized Integer insert (HdFriendDetailPointItem item ) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int id = -1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(actionIdColumn, item.getAction_id());
			values.put(userIdColumn, item.getUserid());
			values.put(typeColumn, item.getType());
			values.put(timeColumn, item.getTime());
			// The boolean passed flag is stored in the INTEGER sign column as 1 or 0, and
			// listByUser turns any non-zero value back into true.
			values.put(signColumn, item.isPassed());
			values.put(durationColumn, item.getDuration());
			values.put(dotNameColumn, item.getName());
			values.put(dotNumColumn, item.getSeq());
			db.insert(tableName, null, values);
			// last_insert_rowid() belongs to the connection, so it must run on the same db right
			// after the insert. Selecting it from the table yields one identical row per stored
			// row, and only the first is read.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from " + tableName, null);				
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;		
	}
	
	public List<HdFriendDetailPointItem> listByUser(String userId ) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();		
		List<HdFriendDetailPointItem> itemList = new ArrayList<HdFriendDetailPointItem>();		
		if (db.isOpen()) {
			// time is TEXT, so the descending order is lexicographic and is newest-first only
			// while all values share one fixed-width format.
			Cursor cursor = db.rawQuery(
					"select * from " +
					tableName + 
					" where  " +
					userIdColumn + " = ?  order by " + timeColumn +" desc",
					new String[] { userId });
			while (cursor.moveToNext()) {
				HdFriendDetailPointItem item=new HdFriendDetailPointItem();
				// Columns are looked up by name, so their order in createTableSql does not matter
				// here.
				String userid = cursor.getString(cursor.getColumnIndex(userIdColumn));
				int id = cursor.getInt(cursor.getColumnIndex(idColumn));
				String actionId = cursor.getString(cursor.getColumnIndex(actionIdColumn));
				String type = cursor.getString(cursor.getColumnIndex(typeColumn));
				String time = cursor.getString(cursor.getColumnIndex(timeColumn));
				int isPassed = cursor.getInt(cursor.getColumnIndex(signColumn));
				long duration = cursor.getLong(cursor.getColumnIndex(durationColumn));
				String name = cursor.getString(cursor.getColumnIndex(dotNameColumn ));
				int seq = cursor.getInt(cursor.getColumnIndex(dotNumColumn ));
				
				// Concatenating with an empty string turns a null userid into the text "null"
				// rather than leaving it null.
				item.setUserid("" + userid);
				item.setId(id);
				item.setAction_id(actionId);
				item.setType(type);
				item.setTime(time);
				item.setDuration(duration);
				if(isPassed == 0) {
					item.setPassed(false);
				} else {
					item.setPassed(true);
				}
				item.setName(name);
				item.setSeq(seq);
				itemList.add(item);
			}
			cursor.close();
		}
		return itemList;		
	}
	

	
	public void deleteByUserAndAction(String userId, String actionId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every point stored for this user and action pair; skipped if the database is
		// closed.
		if (db.isOpen()) {
			db.delete(
					tableName,
					userIdColumn + " = ? and " +
							actionIdColumn + " = ?",
					new String[] { userId, actionId });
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

	public boolean deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// An empty where clause deletes every row; returns false if nothing was removed.
		return db.delete(tableName, "", null) > 0;
	}
	
}
