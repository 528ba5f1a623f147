/*
 * Inserts, lists and deletes the motion rows of user plan units in one SQLite table. Rows are
 * written by copying the listed columns through EntityMapper. Listing a unit reads its rows in
 * unit_sort order and fetches each motion's library entry through a SysMotionLibrarySql built with
 * the helper kept from the constructor. All other calls use the shared database from
 * DatabaseHelper.getDatabase.
 */
package com.zenrelio.dl.indoorsport.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.util.EntityMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户计划单元动作数据表 user_indoor_unit_motion
 */
public class UserIndoorUnitMotionSql {
    public final static String TABLE_NAME = "user_indoor_unit_motion";

    /**
     * Columns copied on insert; _id is not listed, so SQLite assigns it.
     */
    public final static String[] columns = {"user_id", "plan_id", "unit_id", "unit_sort", "motion_id", "motion_num",
            "motion_duration", "rest_duration"};

    private DatabaseHelper dbOpenHelper;

    public UserIndoorUnitMotionSql(DatabaseHelper helper) {
        dbOpenHelper = helper;
    }

    public synchronized void pureAdd(UserIndoorUnitMotion motion) {
        pureAdd(motion, DatabaseHelper.getDatabase());
    }

    /**
     * 直接插入一行，新的 _id 写回 motion.id
     */
    public void pureAdd(UserIndoorUnitMotion motion, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        EntityMapper.copyToValues(motion, values, columns);
        // The returned row id, or -1 when the insert fails, becomes motion.id.
        motion.id = (int) db.insert(TABLE_NAME, null, values);
    }

    /**
     * 按 unit_sort 排序的动作，带上动作说明
     */
    public List<UserIndoorUnitMotion> getList(String planId, String unitId) {
        List<UserIndoorUnitMotion> list = new ArrayList<UserIndoorUnitMotion>();
        SysMotionLibrarySql motionSql = new SysMotionLibrarySql(dbOpenHelper);
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + TABLE_NAME + " where plan_id=? and unit_id=? order by unit_sort ASC",
                new String[]{planId, unitId});
        while (cursor.moveToNext()) {
            UserIndoorUnitMotion motion = new UserIndoorUnitMotion();
            EntityMapper.fillFromCursor(motion, cursor);
            // The library lookup runs once per row, so a unit of n motions costs n+1 queries.
            motion.montionInfo = motionSql.getListByMotion(motion.motionId);
            list.add(motion);
        }
        cursor.close();
        return list;
    }

    public void delete(String id) {
        DatabaseHelper.getDatabase().delete(TABLE_NAME, "_id=?", new String[]{id});
    }

    public void deleteByPlanId(int planId) {
        // Removes every motion of the plan across all its units.
        DatabaseHelper.getDatabase().delete(TABLE_NAME, "plan_id=?", new String[]{String.valueOf(planId)});
    }

    public boolean clear() {
        // Empties the whole table; returns true only if at least one row was removed.
        return DatabaseHelper.getDatabase().delete(TABLE_NAME, "", null) > 0;
    }
}
