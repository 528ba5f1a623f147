/*
 * Saves the GPS points of a run to run_point_table, one row per latitude and longitude pair tagged
 * with userId and runId. The points can be read back by run alone or by run and user. Readers map
 * columns by position (id, userId, runId, lat, lng), and each call takes the writable database
 * from the shared DatabaseHelper.
 */
package com.zenrelio.dl.database;

import android.database.Cursor;

import com.zenrelio.dl.mode.RunPointItem;

import java.util.ArrayList;

public class RunPointDao {
	private DatabaseHelper dbHelper;

	public RunPointDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	// 保存点
	public void insert(RunPointItem item) {
		// Each call adds a new row, so saving the same point twice stores it twice.
		dbHelper.getWritableDatabase().execSQL(
				"insert into run_point_table(userId,runId,lat,lng) values(?,?,?,?)",
				new Object[] { item.userId, item.runId, item.latitude, item.longitude });
	}

	// 获得list
	public ArrayList<RunPointItem> listByRunAndUser(String userId, String runId) {
		ArrayList<RunPointItem> items = new ArrayList<RunPointItem>();

		// Values are bound as runId then userId, matching the placeholders in the query rather
		// than the method's argument order.
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from run_point_table where runId=? and userId=?",
				new String[] { runId, userId });
		if (null != cursor && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				RunPointItem item = new RunPointItem();
				item.id = cursor.getInt(0);
				item.userId = cursor.getString(1);
				item.runId = cursor.getString(2);
				item.latitude = cursor.getDouble(3);
				item.longitude = cursor.getDouble(4);
				items.add(item);
			}
		}
		if (null != cursor)
			cursor.close();
		return items;
	}

	// 获得list
	public ArrayList<RunPointItem> listByRun(String runId) {
		ArrayList<RunPointItem> items = new ArrayList<RunPointItem>();

		// Returns points from every user that share this runId.
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from run_point_table where runId=?",
				new String[] { runId });
		if (null != cursor && cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				RunPointItem item = new RunPointItem();
				item.id = cursor.getInt(0);
				item.userId = cursor.getString(1);
				item.runId = cursor.getString(2);
				item.latitude = cursor.getDouble(3);
				item.longitude = cursor.getDouble(4);
				items.add(item);
			}
		}
		if (null != cursor)
			cursor.close();
		return items;
	}

	public boolean deleteAll() {
		// An empty where clause clears points of all runs; the result is false if the table was
		// already empty.
		return dbHelper.getWritableDatabase().delete("run_point_table", "", null) > 0;
	}

	// 删除此次跑步的所有点
	public boolean deleteByRun(String runId) {
		// True only if at least one point was removed, so a run with no stored points gives false.
		return dbHelper.getWritableDatabase().delete("run_point_table", "runId=?", new String[] { runId }) > 0;
	}
}
