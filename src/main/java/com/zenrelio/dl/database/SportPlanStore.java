/*
 * Keeps a user's training plans in plan_table and each plan's action list in plan_detail,
 * converting rows to and from SportPlanItem and UserAllSportPlanItemDetailCycle objects. A plan
 * row and its detail rows share no row id; they are linked only by equal week_str and week_days
 * values, and detail rows carry the user id held in DLApplication.userId. insertPlan and
 * insertPlans write both tables inside one transaction on the static DatabaseHelper.getDatabase(),
 * while the other methods use the injected helper. Reads look columns up by name and fill plan
 * details through queryDetails while the plan cursor is still open; updates and deletes return
 * whether any row changed.
 */
package com.zenrelio.dl.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.tools.DLApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SportPlanStore {
	/**
	 * Opens the writable database for every method except insertPlan and insertPlans, which call
	 * DatabaseHelper.getDatabase() instead.
	 */
	private DatabaseHelper helper;

	public SportPlanStore(DatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * Changes the start and end time of the current user's plans that have the given week_days
	 * value. week_str is left as it is, so the detail rows found through it are not affected.
	 * Returns false when no row matched.
	 */
	public boolean updateTimesByWeekDays(String beginTime, String endTime, String weekDays) {
		ContentValues values = new ContentValues();
		values.put("start_time", beginTime);
		values.put("end_time", endTime);
		SQLiteDatabase db = helper.getWritableDatabase();
		int row = db.update("plan_table", values, "user_id = ? and week_days = ?",
				new String[] { DLApplication.userId, weekDays }) ;
		if (row > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 插入训练计划
	 * 
	 * @param item
	 */
	public void insertPlan(SportPlanItem item) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
 		// The plan row and its detail rows are written in one transaction. If an insertDetails
 		// insert fails, nothing is kept and the exception is passed to the caller.
		db.beginTransaction();
 		try {
			// Every inserted plan gets project_id and plan_id set to 1 and project_name set to
			// "test", whatever the item holds.
			db.execSQL("insert into plan_table(user_id,date,start_time,end_time,project_id,status,"
					+ "project_name,plan_id,week_days,week_str,itemCom,sportPlanId,actType) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { item.getUserId(), item.getExeDate(), item.getBegin_time(), item.getEnd_time(), 1, item.getExeStatus(),
							"test", 1, item.getWeek_days(), item.getWeek_str(), item.getSportName(), item.getUserSportPlanId(), item.getActType() });
			// Detail rows get the same week_str and week_days as the plan row, because those two
			// values are the key used later to find them. A null plan list throws inside
			// insertDetails and is passed on by the catch below.
			insertDetails(item.getPlanList(), item.getWeek_str(), item.getWeek_days(), db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 一次插入多个计划
	 *
	 * @param list
	 */
	public void insertPlans(List<SportPlanItem> list) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		// All items share one transaction. If any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every item of the list, and the empty catch lets
		// the method return without an exception. An empty list commits an empty transaction.
		try {
			// 开启事务
			db.beginTransaction();
			for (SportPlanItem item : list) {
				db.execSQL(
						"insert into plan_table(user_id,date,start_time,end_time,project_id,status,"
								+ "project_name,plan_id,week_days,week_str,itemCom,sportPlanId,actType) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { item.getUserId(), item.getExeDate(), item.getBegin_time(), item.getEnd_time(),
								1, item.getExeStatus(), "test", 1,
								item.getWeek_days(), item.getWeek_str(), item.getSportName(), item.getUserSportPlanId(), item.getActType() });
				// Each item's details are keyed by that item's own week_str and week_days, so two
				// items with equal values share their detail rows on later reads.
				insertDetails(item.getPlanList(), item.getWeek_str(),
						item.getWeek_days(), db);
			}
			// 事务的设置要成功，不然事务会回滚
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			try {
				// An exception from endTransaction is ignored as well.
				db.endTransaction();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据本人删除此人动作的周期
	 * 
	 * @return
	 */
	public boolean deleteDetailsForUser() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only plan_detail is touched; the user's plan_table rows remain, and queryDetails then
		// returns empty lists for them.
		int row = db.delete("plan_detail", "user_id=?", new String[] { DLApplication.userId });
		if (row > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 清除所有行动周期
	 * 
	 * @return
	 */
	public boolean deleteAllDetails() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The empty where clause removes the detail rows of all users; false means the table had
		// none.
		int row = db.delete("plan_detail", "", null);
		if (row > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 插入周期的动作 周期
	 * 
	 * @param list
	 * @param weekstr
	 * @param weekdays
	 * @param db
	 */
	public void insertDetails(List<UserAllSportPlanItemDetailCycle> list, String weekstr, String weekdays, SQLiteDatabase db) {
		// Does not open a database or start a transaction; it runs on the caller's db, so inside
		// insertPlan these inserts are covered by that transaction. Each row takes its user_id
		// from DLApplication.userId, not from the plan item, and rows are written in list order.
		// An empty list writes nothing.
		for (int i = 0; i < list.size(); i++) {
			UserAllSportPlanItemDetailCycle item = list.get(i);
			db.execSQL(
					"insert into plan_detail(user_id,week_days,week_str,do_time,do_speed,do_number,"
							+ "action_id,action_com,action_name) values(?,?,?,?,?,?,?,?,?)",
					new Object[] { DLApplication.userId, weekdays, weekstr, item.getDoTime(), item.getDoSpeed(), item.getDoNumber(),
							item.getActionId(), item.getActionCom(), item.getActionName() });
		}
	}

	/**
	 * 查询一次训练的动作
	 * 
	 * @param beginTime
	 * @param weekdays
	 * @return
	 */
	public ArrayList<UserAllSportPlanItemDetailCycle> queryDetails(String beginTime, String weekdays) {
		ArrayList<UserAllSportPlanItemDetailCycle> detailList = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// week_str is matched against the parameter named beginTime, together with week_days
			// and the current DLApplication.userId.
			cursor = db.rawQuery("select * from plan_detail where week_str=? and week_days=? and user_id=?",
					new String[] { beginTime, weekdays, DLApplication.userId });
			if (cursor != null) {
				if (cursor.getCount() >= 0) {
					while (cursor.moveToNext()) {
						UserAllSportPlanItemDetailCycle detail = new UserAllSportPlanItemDetailCycle();
						// Columns are found by name, so the table's column order does not matter
						// here.
						detail.setActionCom(cursor.getString(cursor.getColumnIndex("action_com")));
						detail.setActionId(cursor.getInt(cursor.getColumnIndex("action_id")));
						detail.setActionName(cursor.getString(cursor.getColumnIndex("action_name")));
						detail.setDoTime(cursor.getInt(cursor.getColumnIndex("do_time")));
						// new BigDecimal(double) keeps the exact binary value, so a stored 1.1
						// comes back as 1.100000000000000088817841970012523233890533447265625, not
						// 1.1.
						detail.setDoSpeed(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("do_speed"))));
						detail.setDoNumber(cursor.getInt(cursor.getColumnIndex("do_number")));
						detailList.add(detail);
					}
				}
			}

		} catch (Exception e) {
			// On an exception the method returns the actions read so far, so a failure part-way
			// gives a shorter list instead of an error; the finally block still closes the cursor.
			return detailList;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return detailList;
	}

	/**
	 * 查询一次训练的动作
	 * 
	 * @param beginTime
	 * @param weekdays
	 * @return
	 */
	public ArrayList<UserAllSportPlanItemDetailCycle> queryDetailsByWeek(String beginTime, String weekdays) {
		ArrayList<UserAllSportPlanItemDetailCycle> detailList = new ArrayList<UserAllSportPlanItemDetailCycle>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Same as queryDetails but without the user_id condition, so it returns detail rows of
			// any user that have the same week_str and week_days.
			cursor = db.rawQuery("select * from plan_detail where week_str=? and week_days=?", new String[] { beginTime, weekdays });
			if (cursor != null) {
				if (cursor.getCount() >= 0) {
					while (cursor.moveToNext()) {
						UserAllSportPlanItemDetailCycle detail = new UserAllSportPlanItemDetailCycle();
						detail.setActionCom(cursor.getString(cursor.getColumnIndex("action_com")));
						detail.setActionId(cursor.getInt(cursor.getColumnIndex("action_id")));
						detail.setActionName(cursor.getString(cursor.getColumnIndex("action_name")));
						detail.setDoTime(cursor.getInt(cursor.getColumnIndex("do_time")));
						detail.setDoSpeed(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("do_speed"))));
						detail.setDoNumber(cursor.getInt(cursor.getColumnIndex("do_number")));
						detailList.add(detail);
					}
				}
			}

		} catch (Exception e) {
			return detailList;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return detailList;
	}

	/**
	 * 根据日期查询计划
	 * 
	 * @return
	 */
	public SportPlanItem queryPlanByDate(String date) {
		// Stays null when no row has the date or when the query fails before a row is read.
		SportPlanItem item = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// There is no user filter here: when several plans share the date, only the first row
			// the cursor returns is used.
			cursor = db.rawQuery("select * from plan_table where date=?", new String[] { date });
			if (cursor != null) {
				if (cursor.getCount() >= 0) {
					if (cursor.moveToNext()) {
						// This method does not fill userId or userSportPlanId, unlike
						// queryPlansByUser.
						item = new SportPlanItem();
						item.setBegin_time(cursor.getString(cursor.getColumnIndex("start_time")));
						item.setExeDate(cursor.getString(cursor.getColumnIndex("date")));
						item.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
						item.setWeek_str(cursor.getString(cursor.getColumnIndex("week_str")));
						item.setWeek_days(cursor.getString(cursor.getColumnIndex("week_days")));
						item.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
						item.setProjectName(cursor.getString(cursor.getColumnIndex("project_name")));
						item.setExeStatus(cursor.getString(cursor.getColumnIndex("status")));
						item.setSportName(cursor.getString(cursor.getColumnIndex("itemCom")));
						// Runs a second query while this cursor is still open; the details are
						// limited to DLApplication.userId.
						List<UserAllSportPlanItemDetailCycle> list = queryDetails(item.getWeek_str(), item.getWeek_days());
						item.setPlanList(list);
						// actType is read after the details. If this read or an earlier one in the
						// block throws, item is already set but only partly filled, and that
						// partial item is returned.
						item.setActType(cursor.getInt(cursor.getColumnIndex("actType")));
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return item;
	}

	/**
	 * 根据用户查询所有计划
	 * 
	 * @return
	 */
	@SuppressLint("ParserError")
	public ArrayList<SportPlanItem> queryPlansByUser(String userId) {
		SportPlanItem item = null;
		ArrayList<SportPlanItem> ret = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			cursor = db.rawQuery("select * from plan_table where user_id=?", new String[] { userId });
			if (cursor != null) {
				if (cursor.getCount() >= 0) {
					while (cursor.moveToNext()) {
						item = new SportPlanItem();
						// The item's userId is taken from the argument, not read from the row.
						item.setUserId(userId);
						item.setBegin_time(cursor.getString(cursor.getColumnIndex("start_time")));
						item.setExeDate(cursor.getString(cursor.getColumnIndex("date")));
						item.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
						item.setWeek_str(cursor.getString(cursor.getColumnIndex("week_str")));
						item.setWeek_days(cursor.getString(cursor.getColumnIndex("week_days")));
						item.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
						item.setProjectName(cursor.getString(cursor.getColumnIndex("project_name")));
						item.setExeStatus(cursor.getString(cursor.getColumnIndex("status")));
						item.setSportName(cursor.getString(cursor.getColumnIndex("itemCom")));
						// The details come from queryDetails, so only the current user's rows are
						// included.
						List<UserAllSportPlanItemDetailCycle> list = queryDetails(item.getWeek_str(),
								item.getWeek_days());
						item.setPlanList(list);
						item.setUserSportPlanId(cursor.getInt(cursor.getColumnIndex("sportPlanId")));
						item.setActType(cursor.getInt(cursor.getColumnIndex("actType")));
						// An item is added only after all its fields are read; if a read throws,
						// the catch returns the items already added, without the one being built.
						ret.add(item);
					}
				}
			}
		} catch (Exception e) {
			return ret;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * 根据用户遍历计划
	 * 
	 * @return
	 */
	@SuppressLint("ParserError")
	public ArrayList<SportPlanItem> scanPlansByUser(String userId) {
		SportPlanItem item = null;
		ArrayList<SportPlanItem> ret = new ArrayList<SportPlanItem>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Selects the same rows as queryPlansByUser, but reads only the time and week fields
			// and runs no detail query per row. projectId, projectName, status, sportName,
			// planList, userSportPlanId and actType stay unset.
			cursor = db.rawQuery("select * from plan_table where user_id=?", new String[] { userId });
			if (cursor != null) {
				if (cursor.getCount() >= 0) {
					while (cursor.moveToNext()) {
						item = new SportPlanItem();
						item.setUserId(userId);
						item.setBegin_time(cursor.getString(cursor.getColumnIndex("start_time")));
						item.setExeDate(cursor.getString(cursor.getColumnIndex("date")));
						item.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
						item.setWeek_str(cursor.getString(cursor.getColumnIndex("week_str")));
						item.setWeek_days(cursor.getString(cursor.getColumnIndex("week_days")));
						ret.add(item);
					}
				}
			}
		} catch (Exception e) {
			return ret;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * 根据日期查询开始时间
	 * 
	 * @param date
	 * @return
	 */
	public String queryStartTimeByDate(String date) {
		// Returned unchanged, as an empty string, when no plan has the date or the query fails; a
		// NULL start_time gives null.
		String ret = "";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			cursor = db.rawQuery("select start_time from plan_table where date=?", new String[] { date });
			if (cursor != null) {
				if (cursor.getCount() >= 0) {
					if (cursor.moveToNext()) {
						// Column 0 is start_time, the only column selected; any later plan on the
						// same date is ignored.
						ret = cursor.getString(0);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * 根据用户查询存在此用户的多少计划
	 *
	 * @param userId
	 * @return
	 */
	public int countPlansByUser(String userId) {
		int ret = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Fetches whole rows only to count them through getCount; 0 is returned both when
			// there are no rows and when the query fails.
			cursor = db.rawQuery("select * from plan_table where user_id=?", new String[] { userId });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					ret = cursor.getCount();
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	public boolean updateSentFlag(int flag) {
		ContentValues values = new ContentValues();
		values.put("isSend", flag);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The empty where clause sets isSend on every row of plan_table, for all users.
		int row = db.update("plan_table", values, "", null);
		if (row > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 更新时间
	 * 
	 * @param id
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public boolean updateTimesById(int id, String beginTime, String endTime, String weekDays) {
		ContentValues values = new ContentValues();
		values.put("start_time", beginTime);
		values.put("end_time", endTime);
		values.put("week_days", weekDays);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The int id is turned into a string for binding; for example, 42 becomes "42".
		int row = db.update("plan_table", values, "ID=?", new String[] { id + "" });
		if (row > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 更新时间
	 *
	 * @param planId
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public boolean updateTimesByPlanId(String planId, String beginTime, String endTime) {
		ContentValues values = new ContentValues();
		values.put("start_time", beginTime);
		values.put("end_time", endTime);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only the start and end times change; week_days and week_str are left alone.
		int row = db.update("plan_table", values, "plan_id=?", new String[] { planId });
		if (row > 0) {
			return true;
		}
		return false;
	}

	public boolean updateContentById(int id, String content) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Sets the content column of the plans whose ID equals id.
		int row = db.update("plan_table", values, "ID=?", new String[] { id + "" });
		if (row > 0) {
			return true;
		}
		return false;
	}

	public boolean updateCycleStr(String content) {
		ContentValues values = new ContentValues();
		values.put("cycle_str", content);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Writes the same cycle_str to every row of plan_table, because the where clause is empty.
		int row = db.update("plan_table", values, "", null);
		if (row > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 删除所有计划
	 * 
	 * @return
	 */
	public boolean deleteAllPlans() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes plan rows only; the plan_detail rows stay until deleteAllDetails or
		// deleteDetailsForUser is called.
		int row = db.delete("plan_table", "", null);
		if (row > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 根据用户删除计划
	 * 
	 * @return
	 */
	public boolean deletePlansByUsername(String username) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches on the username column, not on user_id as deletePlansByUserId does.
		int row = db.delete("plan_table", "username=?", new String[] { username });
		if (row > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 根据用户删除计划
	 *
	 * @return
	 */
	public boolean deletePlansByUserId(String userId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// This user's detail rows remain in plan_detail.
		int row = db.delete("plan_table", "user_id=?", new String[] { userId });
		if (row > 0) {
			return true;
		}
		return false;
	}

	public boolean deletePlanById(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The id is bound as given. The plan's detail rows are not removed, and other plans with
		// the same week_str and week_days still find them.
		int row = db.delete("plan_table", "ID=?", new String[] { id });
		if (row > 0) {
			return true;
		}
		return false;
	}

}
