/*
 * Records per-distance pace samples of a run in run_pacer_table, where user_id plus start_time
 * identifies one run and distanceKM marks each sample's point within it. The insert, query and
 * delete methods work on an SQLiteDatabase the caller supplies. getDatabase can provide one by
 * lazily opening and caching a writable handle from the helper. Every query turns rows into
 * RunPacerItem objects through fillItem, which looks columns up by name. CREATE_TABLE_SQL defines
 * the schema these methods assume.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;

public class RunPacerDao {
    private DatabaseHelper dbHelper;
    /**
     * Stays null until getDatabase first runs, then holds the cached writable handle.
     */
    private SQLiteDatabase database;

    /**
     * id
     */
    public static final String COLUMN_ID = "id";
    /**
     * 用户id
     */
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * 活动类型
     */
    public static final String COLUMN_ACT_TYPE = "act_type";
    /**
     * 活动ID
     */
    public static final String COLUMN_ACT_ID = "act_id";

    /**
     * 开始时间
     */
    public static final String COLUMN_START_TIME = "start_time";
    /**
     * 当前里程
     */
    public static final String COLUMN_DISTANCE_KM = "distanceKM";
    /**
     * 配速
     */
    public static final String COLUMN_PACE = "pace";
    /**
     * 计划配速
     */
    public static final String COLUMN_PLAN_PACE = "plan_pace";
    /**
     * 持续时间
     */
    public static final String COLUMN_DURATION = "duration";
    /**
     * 结束时间
     */
    public static final String COLUMN_END_TIME = "end_time";

    /**
     * Must match the literal run_pacer_table written into the raw queries below, which do not use
     * this constant.
     */
    public static final String TABLE_NAME = "run_pacer_table";
    /**
     * 建表语句
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_USER_ID + " INTEGER, "
            + COLUMN_ACT_TYPE + " INTEGER, "
            + COLUMN_ACT_ID + " INTEGER, "
            + COLUMN_START_TIME + " VARCHAR(20), "
            + COLUMN_DISTANCE_KM + " INTEGER, "
            + COLUMN_PACE + " INTEGER, "
            + COLUMN_PLAN_PACE + " INTEGER, "
            + COLUMN_END_TIME + " VARCHAR(20), "
            + COLUMN_DURATION + " INTEGER); ";

    public RunPacerDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;

    }

    /**
     * 获取数据库
     */
    public SQLiteDatabase getDatabase() {
        // The handle is opened once and reused; later calls return the same object rather than
        // asking the helper again.
        if (database == null)
            database = dbHelper.getWritableDatabase();
        return database;
    }

    /**
     * Leaves dbHelper unset, so getDatabase cannot open a handle. Only the methods that take an
     * SQLiteDatabase argument work with this instance.
     */
    public RunPacerDao() {
    }

    /**
     * 插入配速数据
     */
    public synchronized Integer insert(RunPacerItem item, SQLiteDatabase database) {
        // -1 is kept when the database is closed, the same value SQLiteDatabase.insert returns on
        // failure, so callers see -1 in both cases.
        long row = -1;
        if (database.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_USER_ID, item.getUserId());
            cv.put(COLUMN_ACT_TYPE, item.getActType());
            cv.put(COLUMN_ACT_ID, item.getActid());
            cv.put(COLUMN_START_TIME, item.getStartTime());
            cv.put(COLUMN_DISTANCE_KM, item.getDistanceKM());
            cv.put(COLUMN_PACE, item.getPace());
            cv.put(COLUMN_PLAN_PACE, item.getPlanPace());
            cv.put(COLUMN_DURATION, item.getDuration());
            cv.put(COLUMN_END_TIME, item.getEnd_time());
            row = database.insert(TABLE_NAME, null, cv);
        }
        return (int) row;
    }

    /**
     * 列出某次运动开始时间所有数据
     */
    public ArrayList<RunPacerItem> listByStartTime(String userId, String start_time, SQLiteDatabase db) {
        ArrayList<RunPacerItem> items = new ArrayList<RunPacerItem>();

        // An empty userId or start_time returns the empty list without touching the database.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(start_time))
            return items;

        // There is no ORDER BY, so rows come back in whatever order SQLite scans them.
        Cursor cursor = db.rawQuery("select * from run_pacer_table where user_id=? and start_time=?",
                new String[]{userId, start_time});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                RunPacerItem item = new RunPacerItem();
                fillItem(item, cursor);
                items.add(item);
            }
        }
        if (cursor != null)
            cursor.close();
        Log.d("zgzg", "list.size---------------=" + items.size());
        return items;
    }


    /**
     * 获取某次运动中最大持续时间
     */
    public int getMaxDuration(String userId, String start_time, SQLiteDatabase db) {
        int duration = 0;
        // An empty key returns 0 without querying.
        if (StringUtils.isEmpty(start_time) || StringUtils.isEmpty(userId))
            return duration;
        // The aggregate max() yields one row even when no samples match, and in that case its
        // value is SQL NULL.
        Cursor cursor = db.rawQuery("select max(duration) from run_pacer_table where user_id=? and start_time=?",
                new String[]{userId, start_time});
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            duration = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return duration;

    }

    public RunPacerItem getByDistance(String userId, String start_time, SQLiteDatabase db, int distanceKM) {
        RunPacerItem item = null;
        // distanceKM is bound as text. SQLite applies the column's INTEGER affinity to it, so "5"
        // matches a stored 5. With no sample at that distance the result is null.
        Cursor cursor = db.rawQuery(
                "select * from run_pacer_table where user_id=? and start_time=? and distanceKM=?",
                new String[]{userId, start_time, String.valueOf(distanceKM)});
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            item = new RunPacerItem();
            fillItem(item, cursor);
        }
        if (cursor != null)
            cursor.close();
        return item;
    }

    /**
     * 查询最远里程数
     */
    public RunPacerItem getLongest(String userId, String start_time, SQLiteDatabase db) {
        RunPacerItem item = null;
        // Sorting by distanceKM descending with limit 1 picks the furthest sample: samples at 1, 2
        // and 3 yield the row with 3. Ties go to whichever row SQLite returns first, and no rows
        // give null. Unlike the methods above, empty keys are queried as given.
        Cursor cursor = db.rawQuery(
                "select * from run_pacer_table where user_id=? and start_time=? order by distanceKM desc limit 1",
                new String[]{userId, start_time});
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            item = new RunPacerItem();
            fillItem(item, cursor);
        }
        if (cursor != null)
            cursor.close();
        return item;
    }

    /**
     * Looks columns up by name through getColumnIndex, so it works for any select * cursor over
     * this table regardless of column order. The cursor must already be positioned on a row.
     */
    public void fillItem(RunPacerItem item, Cursor cursor) {
        item.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        item.setUserId(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID)));
        item.setActType(cursor.getInt(cursor.getColumnIndex(COLUMN_ACT_TYPE)));
        item.setActid(cursor.getInt(cursor.getColumnIndex(COLUMN_ACT_ID)));
        item.setStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_START_TIME)));
        item.setDistanceKM(cursor.getInt(cursor.getColumnIndex(COLUMN_DISTANCE_KM)));
        item.setPace(cursor.getInt(cursor.getColumnIndex(COLUMN_PACE)));
        item.setPlanPace(cursor.getInt(cursor.getColumnIndex(COLUMN_PLAN_PACE)));
        item.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
        item.setEnd_time(cursor.getString(cursor.getColumnIndex(COLUMN_END_TIME)));
    }

    /**
     * 删除所有
     */

    public boolean deleteAll(SQLiteDatabase database) {
        // An empty where clause removes every sample of every run; the result is true only if at
        // least one row was deleted.
        return database.delete(TABLE_NAME, "", null) > 0;
    }
}
