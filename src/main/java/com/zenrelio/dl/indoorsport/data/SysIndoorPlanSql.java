/*
 * Stores and reads SysIndoorPlan rows in sys_indoor_plan. addAll upserts a batch inside one
 * transaction. Every read goes through query, which maps scalar columns with EntityMapper and then
 * rebuilds the apparatus and trainParts arrays with split, the reverse of join.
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
 * 系统训练计划数据表 sys_indoor_plan，以 plan_id 为键。
 * 器械、部位 id 数组按逗号连接存放在 apparatus、trainParts 列。
 */
public class SysIndoorPlanSql {
    public final static String TABLE_NAME = "sys_indoor_plan";

    /**
     * Scalar columns only; the two array columns are written and read outside this list.
     */
    public final static String[] columns = {"plan_id", "plan_name", "pic_path", "pic_name", "pre_pic_path", "pre_pic_name",
            "amount", "duration", "avg_duration", "plan_lable", "difficulty", "recommend_flag", "curr_person", "user_plan_tag",
            "calorie", "aim_describle", "time_describle", "require_describle", "apply_describle", "atten_describle",
            "summary", "comments"};

    /**
     * The helper is not kept, and every method reaches the database through
     * DatabaseHelper.getDatabase().
     */
    public SysIndoorPlanSql(DatabaseHelper helper) {
    }

    public synchronized void addAll(List<SysIndoorPlan> list) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            for (SysIndoorPlan plan : list) {
                ContentValues values = new ContentValues();
                EntityMapper.copyToValues(plan, values, columns);
                values.put("apparatus", join(plan.apparatus));
                values.put("trainParts", join(plan.trainParts));
                // Updates first and inserts only when no row has this plan_id, so each id stays a
                // single row. A repeated id later in the list overwrites the earlier copy.
                if (db.update(TABLE_NAME, values, "plan_id=?", new String[]{String.valueOf(plan.planId)}) <= 0)
                    db.insert(TABLE_NAME, null, values);
            }
            // Without this call, endTransaction rolls back, so an exception on any plan discards
            // the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public SysIndoorPlan getItem(int planId) {
        List<SysIndoorPlan> list = query("select * from " + TABLE_NAME + " where plan_id=?", new String[]{String.valueOf(planId)});
        // Null when no row has this id.
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<SysIndoorPlan> getList() {
        return query("select * from " + TABLE_NAME, null);
    }

    /**
     * @param planLable 0单次计划 1组合计划
     */
    public ArrayList<SysIndoorPlan> getList(int planLable) {
        return query("select * from " + TABLE_NAME + " where plan_lable=?", new String[]{String.valueOf(planLable)});
    }

    private ArrayList<SysIndoorPlan> query(String sql, String[] args) {
        ArrayList<SysIndoorPlan> list = new ArrayList<SysIndoorPlan>();
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            SysIndoorPlan plan = new SysIndoorPlan();
            EntityMapper.fillFromCursor(plan, cursor);
            plan.apparatus = split(cursor.getString(cursor.getColumnIndex("apparatus")));
            plan.trainParts = split(cursor.getString(cursor.getColumnIndex("trainParts")));
            list.add(plan);
        }
        cursor.close();
        return list;
    }

    /**
     * True only when at least one row was deleted, so clearing an already empty table returns
     * false.
     */
    public boolean clear() {
        return DatabaseHelper.getDatabase().delete(TABLE_NAME, "", null) > 0;
    }

    /**
     * Package-private so that UserIndoorPlanSql stores its id arrays in the same form. Null stays
     * null; otherwise ids are joined with commas, so {"3", "7"} becomes "3,7".
     */
    static String join(String[] ids) {
        if (ids == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * Reverses join, so "3,7" gives {"3", "7"}. A null or zero-length column gives null rather
     * than an empty array.
     */
    static String[] split(String ids) {
        return ids == null || ids.length() == 0 ? null : ids.split(",");
    }
}
