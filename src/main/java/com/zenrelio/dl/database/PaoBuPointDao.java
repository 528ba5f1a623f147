/*
 * Records location points for running tracks in SQLite, one row per point holding a user id,
 * activity id, start time, longitude and latitude. addPoint inserts a point and returns its
 * generated id, and getPointsByUser loads one user's points by passing each row to readPoint. Each
 * method takes its database from the DatabaseHelper on every call.
 */
package com.zenrelio.dl.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.PaoBuPointItem;

import java.util.ArrayList;

/**
 * 跑步轨迹数据库
 *
 *
 */
public class PaoBuPointDao {

	public static final String TABLE_NAME = "paobu_locat_table";
	public static final String ID = "id";
	public static final String USER_ID = "userid";
	public static final String ACT_ID = "act_id";
	public static final String START_TIME = "start_time";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	/**
	 * USER_ID is TEXT here although readPoint reads it as an int. SQLite treats VARCHAR(20) as
	 * TEXT and does not enforce the length.
	 */
	public static final String CREATE_TABLE_SQL = //
			"CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME
					+ " ("
					+ ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ USER_ID + " TEXT, "
					+ ACT_ID + " INTEGER, "
					+ START_TIME + " VARCHAR(20), "
					+ LONGITUDE + " DOUBLE, "
					+ LATITUDE + " DOUBLE" +
					"); ";
	private DatabaseHelper dbHelper;

	public PaoBuPointDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	//增加定位
	public synchronized Integer addPoint(PaoBuPointItem item) {
		// Returns the new row id, or -1 if the database isn't open or the id query yields no row.
		// synchronized keeps this instance's insert and its last_insert_rowid read together, as in
		// the invite insert.
		int id = -1;
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		if (sqLiteDatabase.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(USER_ID, item.getUser_id());
			values.put(ACT_ID, item.getAct_id());
			values.put(START_TIME, item.getStart_time());
			values.put(LONGITUDE, item.getLongitude());
			values.put(LATITUDE, item.getLatitude());

			sqLiteDatabase.insert(TABLE_NAME, null, values);

			Cursor c = sqLiteDatabase.rawQuery("select last_insert_rowid() from " + TABLE_NAME,null);
			if(c.moveToFirst()){
				id = c.getInt(0);
			}
			c.close();
		}

		return id;
	}

	//查询定位
	public ArrayList<PaoBuPointItem> getPointsByUser(String userid) {
		ArrayList<PaoBuPointItem> list = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Matches the user id text exactly; there is no ORDER BY, so points come back in whatever
		// order SQLite returns them.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " where " + USER_ID + "=?", new String[]{userid});
		if (cursor!=null&&cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				PaoBuPointItem item=new PaoBuPointItem();
				readPoint(item, cursor);
				list.add(item);
			}
		}
		if (cursor!=null)
		{
			cursor.close();
		}

		return list;
	}

	/**
	 * Copies one row into point, so the cursor must already sit on a row that has all six columns.
	 * USER_ID is read with getInt, which turns a stored "42" into 42.
	 */
	public void readPoint(PaoBuPointItem point,Cursor cursor){
		@SuppressLint("Range") int _id = cursor.getInt(cursor.getColumnIndex(ID));
		@SuppressLint("Range") int _user_id = cursor.getInt(cursor.getColumnIndex(USER_ID));
		@SuppressLint("Range") int _act_id = cursor.getInt(cursor.getColumnIndex(ACT_ID));
		@SuppressLint("Range") String _start_time = cursor.getString(cursor.getColumnIndex(START_TIME));
		@SuppressLint("Range") double _longitude = cursor.getDouble(cursor.getColumnIndex(LONGITUDE));
		@SuppressLint("Range") double _latitude = cursor.getDouble(cursor.getColumnIndex(LATITUDE));

		point.setId(_id);
		point.setUser_id(_user_id);
		point.setAct_id(_act_id);
		point.setStart_time(_start_time);
		point.setLongitude(_longitude);
		point.setLatitude(_latitude);
	}

	//清空定位信息
	public boolean deleteAllPoints() {
		// An empty where clause deletes every point for all users; returns true only if some row
		// was removed.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		int deletedRows = sqLiteDatabase.delete(TABLE_NAME, "", null);
		return deletedRows > 0;
	}
}
