/*
 * Persists UserIndoorPlan rows. Every write goes through the private add(plan, db), which adds the
 * derived columns (flag, start_time and the two id lists) to the EntityMapper copy and upserts on
 * plan_id. Every read goes through query, which reverses those conversions. Batch writes share one
 * transaction, and the update methods change single columns of one row by plan_id.
 */
package com.zenrelio.dl.indoorsport.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.util.EntityMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户训练计划数据表 user_indoor_plan，以 plan_id 为键。
 * finishFlag 存于 flag 列，startTime 按 yyyy-MM-dd HH:mm:ss 存放。
 */
public class UserIndoorPlanSql {
    public final static String TABLE_NAME = "user_indoor_plan";

    /**
     * Scalar columns copied by EntityMapper. flag, start_time, apparatus and trainParts are
     * converted and written in add instead.
     */
    public final static String[] columns = {"user_id", "sys_plan_id", "plan_id", "plan_name", "pic_path", "pic_name",
            "pre_pic_path", "pre_pic_name", "amount", "duration", "avg_duration", "plan_lable", "difficulty", "curr_num",
            "curr_amount", "curr_person", "plan_tag", "calorie", "aim_describle", "time_describle", "require_describle",
            "apply_describle", "atten_describle", "summary", "comments"};

    public UserIndoorPlanSql(DatabaseHelper helper) {
    }

    /**
     * Same as the helper constructor, since neither keeps any state.
     */
    public UserIndoorPlanSql() {
    }

    public synchronized void add(UserIndoorPlan plan) {
        add(plan, DatabaseHelper.getDatabase());
    }

    private void add(UserIndoorPlan plan, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        EntityMapper.copyToValues(plan, values, columns);
        // The column takes finishFlag, not the flag field, so setting only flag before a save
        // leaves the stored value unchanged.
        values.put("flag", plan.finishFlag);
        values.put("start_time", DateUtils2.formatDate(plan.startTime, DateUtils2.DATE_TIME_PATTERN));
        values.put("apparatus", SysIndoorPlanSql.join(plan.apparatus));
        values.put("trainParts", SysIndoorPlanSql.join(plan.trainParts));
        // Updates first and inserts when no row has this plan_id, so saving a plan again
        // overwrites it.
        if (db.update(TABLE_NAME, values, "plan_id=?", new String[]{String.valueOf(plan.planId)}) <= 0)
            db.insert(TABLE_NAME, null, values);
    }

    public synchronized void addAll(List<UserIndoorPlan> list) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            for (UserIndoorPlan plan : list)
                add(plan, db);
            // All plans commit together; an exception on any one of them rolls back the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @param planTag 写入每个计划的 planTag
     */
    public synchronized void addAll(List<UserIndoorPlan> list, int planTag) {
        // Overwrites planTag on the caller's own objects before saving. The nested addAll call
        // re-enters the same instance lock.
        for (UserIndoorPlan plan : list)
            plan.planTag = planTag;
        addAll(list);
    }

    public UserIndoorPlan getItem(int planId) {
        List<UserIndoorPlan> list = query("plan_id=?", planId);
        return list.isEmpty() ? null : list.get(0);
    }

    public UserIndoorPlan get(int planId) {
        // Alias of getItem.
        return getItem(planId);
    }

    public UserIndoorPlan getItemBySysPlanId(int sysPlanId) {
        // If several rows share the system plan id, the first one the query returns is used.
        List<UserIndoorPlan> list = query("sys_plan_id=?", sysPlanId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @param planTag 0为我的计划
     */
    public List<UserIndoorPlan> getList(int planTag) {
        return query("plan_tag=?", planTag);
    }

    /**
     * where must contain exactly one placeholder, which is bound to value.
     */
    private List<UserIndoorPlan> query(String where, int value) {
        List<UserIndoorPlan> list = new ArrayList<UserIndoorPlan>();
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + TABLE_NAME + " where " + where,
                new String[]{String.valueOf(value)});
        while (cursor.moveToNext()) {
            UserIndoorPlan plan = new UserIndoorPlan();
            EntityMapper.fillFromCursor(plan, cursor);
            // EntityMapper fills flag from the flag column. Copying it to finishFlag mirrors add,
            // which writes finishFlag into that column.
            plan.finishFlag = plan.flag;
            plan.startTime = DateUtils2.parseDate(cursor.getString(cursor.getColumnIndex("start_time")), DateUtils2.DATE_TIME_PATTERN);
            plan.apparatus = SysIndoorPlanSql.split(cursor.getString(cursor.getColumnIndex("apparatus")));
            plan.trainParts = SysIndoorPlanSql.split(cursor.getString(cursor.getColumnIndex("trainParts")));
            list.add(plan);
        }
        cursor.close();
        return list;
    }

    /**
     * 计划完成标志，1为已完成
     */
    public boolean updateFlag(int flag, int planId) {
        // Changes only flag, and returns true only when a row with that planId exists.
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        return DatabaseHelper.getDatabase().update(TABLE_NAME, values, "plan_id=?", new String[]{String.valueOf(planId)}) > 0;
    }

    /**
     * 训练后更新完成标志、当前天数和已完成次数
     */
    public boolean updateFlagNum(int flag, int currNum, int planId, int currAmount) {
        // Changes flag, curr_num and curr_amount in one update; all other columns keep their
        // values.
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        values.put("curr_num", currNum);
        values.put("curr_amount", currAmount);
        return DatabaseHelper.getDatabase().update(TABLE_NAME, values, "plan_id=?", new String[]{String.valueOf(planId)}) > 0;
    }

    public void delete(String planId) {
        DatabaseHelper.getDatabase().delete(TABLE_NAME, "plan_id=?", new String[]{planId});
    }

    public boolean clear() {
        // True only when at least one row was removed.
        return DatabaseHelper.getDatabase().delete(TABLE_NAME, "", null) > 0;
    }
}
