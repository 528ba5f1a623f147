/*
 * Reads and writes rows of recommend_plan_detail_table through a shared DatabaseHelper, turning
 * each row into a PlanDetailItem. Every query method binds its filters as string arguments, walks
 * the cursor row by row and closes it in a finally block. A failed query yields whatever was
 * collected so far, an empty list, null or 0, rather than an exception. The update and delete
 * methods report success as whether at least one row was affected, while insert passes any failure
 * on to its caller. Row mapping depends on the table's column order, with ID first and planId
 * fifteenth.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenrelio.dl.mode.PlanDetailItem;

import java.util.ArrayList;

public class PlanDetailDao {

    /**
     * Supplies the database for every call; each method asks it for the writable database afresh,
     * including the read-only queries.
     */
    private DatabaseHelper dbHelper;

    public PlanDetailDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Binds 13 values by position, so the array order must match the column list exactly. ID and
     * planId are not written here, so their values come from the table itself.
     */
    public void insert(PlanDetailItem item) {

        try {
            String sql = "insert into recommend_plan_detail_table (userId,username,date,start_time,end_time,project_id,"
                    + "status,content,project_type,week_days,calorie,duration,week_str)"
                    + " values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
            dbHelper.getWritableDatabase().execSQL(
                    sql,
                    new Object[]{item.userId, item.username, item.date,
                            item.start_time, item.end_time,
                            item.project_id, item.status, item.content,
                            item.project_type, item.week_days, item.calorie,
                            item.duration, item.week_str});
        } catch (Exception e) {
            // Rethrown unchanged, so callers see the failure, unlike the query methods, which
            // absorb it and return a default.
            throw e;
        }
    }

    // Maps a full row of recommend_plan_detail_table to an item, by column position
    private PlanDetailItem parseValue(Cursor cursor) {
        PlanDetailItem item = new PlanDetailItem();
        // Indices assume select * returns the columns in table order; adding or reordering a
        // column shifts every index after it.
        item.ID = cursor.getInt(0);
        item.userId = cursor.getString(1);
        item.username = cursor.getString(2);
        item.date = cursor.getString(3);
        item.start_time = cursor.getString(4);
        item.end_time = cursor.getString(5);
        item.project_id = cursor.getInt(6);
        item.status = cursor.getInt(7);
        item.content = cursor.getString(8);
        item.project_type = cursor.getInt(9);
        item.week_days = cursor.getString(10);
        item.calorie = cursor.getInt(11);
        item.duration = cursor.getInt(12);
        item.week_str = cursor.getString(13);
        // planId is read from the last column, index 14, though insert never supplies it.
        item.planId = cursor.getString(14);
        return item;
    }

    /**
     * Returns every row for the user, in the order the database yields them. An empty result or a
     * failed query gives an empty list, never null.
     */
    public ArrayList<PlanDetailItem> queryByUserId(String userId) {
        Cursor cursor = null;
        ArrayList<PlanDetailItem> dataList = new ArrayList<PlanDetailItem>();
        try {
            String sql = "select * from recommend_plan_detail_table where userId=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql,
                    new String[]{userId});
            // getCount() is never negative, so this only guards against a null cursor; the loop
            // then maps each row through parseValue.
            if (cursor != null && cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    PlanDetailItem detailItem = parseValue(cursor);
                    dataList.add(detailItem);
                }
            }
        } catch (Exception ex) {
        } finally {
            // Closing here releases the cursor whether the loop finished or an exception was
            // absorbed.
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /**
     * Same pattern as queryByUserId, but a row must match both planId and userId.
     */
    public ArrayList<PlanDetailItem> queryByPlanIdAndUserId(String planId, String userId) {
        Cursor cursor = null;
        ArrayList<PlanDetailItem> dataList = new ArrayList<PlanDetailItem>();
        try {
            String sql = "select * from recommend_plan_detail_table where planId=? and userId=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql,
                    new String[]{planId, userId});
            if (cursor != null && cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    PlanDetailItem detailItem = parseValue(cursor);
                    dataList.add(detailItem);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    public ArrayList<PlanDetailItem> queryByProjectIdAndUserId(int projectId, String userId) {
        Cursor cursor = null;
        ArrayList<PlanDetailItem> dataList = new ArrayList<PlanDetailItem>();
        try {
            String sql = "select * from recommend_plan_detail_table where project_id=? and userId=?";
            // rawQuery takes only string arguments, so the int is turned into its decimal text;
            // for example, 7 becomes "7".
            cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{projectId + "", userId});
            if (cursor != null && cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    PlanDetailItem detailItem = parseValue(cursor);
                    dataList.add(detailItem);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /**
     * Same pattern as queryByProjectIdAndUserId, with project_type bound as text in the same way.
     */
    public ArrayList<PlanDetailItem> queryByProjectTypeAndUserId(int projectType, String userId) {
        Cursor cursor = null;
        ArrayList<PlanDetailItem> dataList = new ArrayList<PlanDetailItem>();
        try {
            String sql = "select * from recommend_plan_detail_table where project_type=? and userId=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{projectType + "", userId});
            if (cursor != null && cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    PlanDetailItem detailItem = parseValue(cursor);
                    dataList.add(detailItem);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /**
     * Matches week_str exactly as stored, so the caller must pass the same text that insert wrote.
     */
    public ArrayList<PlanDetailItem> queryByWeekStrAndUserId(String weekStr, String userId) {
        Cursor cursor = null;
        ArrayList<PlanDetailItem> dataList = new ArrayList<PlanDetailItem>();
        try {
            String sql = "select * from recommend_plan_detail_table where week_str=? and userId=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{weekStr, userId});
            if (cursor != null && cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    PlanDetailItem detailItem = parseValue(cursor);
                    dataList.add(detailItem);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /**
     * Matches date exactly as stored; a differently formatted date string finds no rows.
     */
    public ArrayList<PlanDetailItem> queryByDateAndUserId(String date, String userId) {
        Cursor cursor = null;
        ArrayList<PlanDetailItem> dataList = new ArrayList<PlanDetailItem>();
        try {
            String sql = "select * from recommend_plan_detail_table where date=? and userId=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{date, userId});
            if (cursor != null && cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    PlanDetailItem detailItem = parseValue(cursor);
                    dataList.add(detailItem);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }


    /**
     * Collects only start_time, one entry per row of this user whose status is 0, with the status
     * bound as the string "0". Duplicates stay, so two rows at the same time give two equal
     * entries.
     */
    public ArrayList<String> getUnfinishedStartTimes(String userId) {
        Cursor cursor = null;
        ArrayList<String> dataList = new ArrayList<String>();
        try {
            String sql = "select start_time from recommend_plan_detail_table where status=? and userId=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{"0", userId});
            if (cursor != null && cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    dataList.add(cursor.getString(0));
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }


    /**
     * Same as getUnfinishedStartTimes but limited to one date, so its result is a subset of that
     * method's list for the same user.
     */
    public ArrayList<String> getStartTimesByDate(String date, String userId) {
        Cursor cursor = null;
        ArrayList<String> dataList = new ArrayList<String>();
        try {
            String sql = "select start_time from recommend_plan_detail_table where date=? and status=? and userId=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{date, "0", userId});
            if (cursor != null && cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    dataList.add(cursor.getString(0));
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dataList;
    }

    /**
     * Returns the first row matching ID, or null when none matches or the query fails. The field
     * mapping repeats parseValue's column indices, so a change to the column order must be made in
     * both places.
     */
    public PlanDetailItem queryById(int ID) {
        Cursor cursor = null;
        PlanDetailItem data = null;
        try {
            String sql = "select * from recommend_plan_detail_table where ID=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{ID + ""});
            if (cursor != null && cursor.getCount() >= 0) {
                if (cursor.moveToNext()) {
                    data = new PlanDetailItem();
                    data.ID = cursor.getInt(0);
                    data.userId = cursor.getString(1);
                    data.username = cursor.getString(2);
                    data.date = cursor.getString(3);
                    data.start_time = cursor.getString(4);
                    data.end_time = cursor.getString(5);
                    data.project_id = cursor.getInt(6);
                    data.status = cursor.getInt(7);
                    data.content = cursor.getString(8);
                    data.project_type = cursor.getInt(9);
                    data.week_days = cursor.getString(10);
                    data.calorie = cursor.getInt(11);
                    data.duration = cursor.getInt(12);
                    data.week_str = cursor.getString(13);
                    data.planId = cursor.getString(14);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return data;
    }

    /**
     * Counts matching rows by fetching them all and reading getCount(). For example, three rows
     * for the name give 3, while no rows or a failed query give 0.
     */
    public int countByUsername(String username) {
        Cursor cursor = null;
        int num = 0;
        try {
            String sql = "select * from recommend_plan_detail_table where username=?";
            cursor = dbHelper.getWritableDatabase().rawQuery(sql,
                    new String[]{username});
            if (cursor != null) {
                if (cursor.getCount() > 0)
                    num = cursor.getCount();
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return num;
    }


    /**
     * Overwrites start_time, end_time and week_days of one row, found by ID. Returns true when at
     * least one row changed; for an ID with no row, such as 5 when row 5 does not exist, update
     * returns 0 and this returns false.
     */
    public boolean updateTime(int ID, String startTime, String endTime, String week_days) {
        ContentValues values = new ContentValues();
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("week_days", week_days);

        String WHERE = "ID=?";
        String[] WHERE_VALUE = {ID + ""};
        int rs = dbHelper.getWritableDatabase().update(
                "recommend_plan_detail_table", values, WHERE, WHERE_VALUE);
        return rs > 0;
    }

    /**
     * Changes only content, found by ID; every other column keeps its value, and false means no
     * row had that ID.
     */
    public boolean updateContent(int ID, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);

        String WHERE = "ID=?";
        String[] WHERE_VALUE = {ID + ""};
        int rs = dbHelper.getWritableDatabase().update(
                "recommend_plan_detail_table", values, WHERE, WHERE_VALUE);
        return rs > 0;
    }


    /**
     * The empty where clause leaves the delete unfiltered, so every row for every user is removed.
     * Returns false when the table was already empty.
     */
    public boolean deleteAll() {
        int rs = dbHelper.getWritableDatabase().delete(
                "recommend_plan_detail_table", "", null);
        return rs > 0;
    }

    /**
     * Deletes by username rather than userId, so rows are matched on the name column; true means
     * at least one row went.
     */
    public boolean deleteByUsername(String username) {
        int rs = dbHelper.getWritableDatabase().delete(
                "recommend_plan_detail_table", "username=?", new String[]{username});
        return rs > 0;
    }

    /**
     * ID arrives as a String here and is bound as given, unlike queryById and the update methods,
     * which take an int.
     */
    public boolean deleteById(String ID) {
        int rs = dbHelper.getWritableDatabase().delete(
                "recommend_plan_detail_table", "ID=?", new String[]{ID});

        return rs > 0;

    }
}
