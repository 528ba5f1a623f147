/*
 * Stores recommended plans in recommend_plan_table, keyed by planId, and marks the selected plan
 * by setting its type column to 1 while selectPlan resets the others to 0. save upserts by
 * querying for the planId first. The readers map each row to a RecommendPlanItem by column
 * position, so they depend on the columns being ordered ID, planId, userId, title, descript, type.
 * Each call fetches the writable database from the shared DatabaseHelper.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenrelio.dl.mode.RecommendPlanItem;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;

public class RecommendPlanDao {
    private DatabaseHelper dbHelper;

    public RecommendPlanDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    // 保存推荐计划 如果数据库已有此计划则更新 否则插入 当插入计划是返回为true
    public boolean save(RecommendPlanItem planItem) {
        boolean inserted = false;
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select ID from recommend_plan_table where planId=?",
                new String[]{planItem.planId});
        // Any matching row means the plan exists. The update leaves type untouched, so an existing
        // plan keeps its selection state, while a newly inserted plan takes its type from the
        // item.
        if (null != cursor && cursor.getCount() != 0) {
            dbHelper.getWritableDatabase().execSQL(
                    "update recommend_plan_table set userId=?,title=?,descript=? where planId=?",
                    new Object[]{planItem.userId, planItem.title, planItem.descript, planItem.planId});
        } else {
            dbHelper.getWritableDatabase().execSQL(
                    "insert into recommend_plan_table (planId,userId,title,descript,type) values(?,?,?,?,?)",
                    new Object[]{planItem.planId, planItem.userId, planItem.title, planItem.descript, planItem.type});

            // True only on the insert path; e.g. saving planId "p1" twice returns true and then
            // false.
            inserted = true;
        }
        if (cursor != null)
            cursor.close();
        return inserted;
    }

    // 获取所有计划
    public ArrayList<RecommendPlanItem> getAll() {
        ArrayList<RecommendPlanItem> recomPlans = new ArrayList<RecommendPlanItem>();
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from recommend_plan_table ", null);
        if (null != cursor && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                RecommendPlanItem item = new RecommendPlanItem();
                // Columns are read by position, so index 0 is ID and 5 is type; reordering the
                // table's columns would shift every field.
                item.ID = cursor.getInt(0);
                item.planId = cursor.getString(1);
                item.userId = cursor.getString(2);
                item.title = cursor.getString(3);
                item.descript = cursor.getString(4);
                item.type = cursor.getInt(5);
                recomPlans.add(item);
            }
        }
        if (null != cursor)
            cursor.close();
        return recomPlans;
    }

    public RecommendPlanItem getByPlanId(String planId) {
        RecommendPlanItem planItem = null;
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from recommend_plan_table where planId=?",
                new String[]{planId});
        // Only the first matching row is read; with no match the method returns null.
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            planItem = new RecommendPlanItem();
            planItem.ID = cursor.getInt(0);
            planItem.planId = cursor.getString(1);
            planItem.userId = cursor.getString(2);
            planItem.title = cursor.getString(3);
            planItem.descript = cursor.getString(4);
            planItem.type = cursor.getInt(5);
        }
        if (cursor != null)
            cursor.close();
        return planItem;
    }

    public RecommendPlanItem getSelected() {
        RecommendPlanItem planItem = null;
        // type=1 marks the selected plan. If several rows carry it, whichever row SQLite returns
        // first wins, and null means nothing is selected.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from recommend_plan_table where type=1",
                new String[]{});
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            planItem = new RecommendPlanItem();
            planItem.ID = cursor.getInt(0);
            planItem.planId = cursor.getString(1);
            planItem.userId = cursor.getString(2);
            planItem.title = cursor.getString(3);
            planItem.descript = cursor.getString(4);
            planItem.type = cursor.getInt(5);
        }
        if (cursor != null)
            cursor.close();
        return planItem;
    }

    public boolean deleteAll() {
        // An empty where clause deletes every row; the result is false when the table was already
        // empty.
        return dbHelper.getWritableDatabase().delete("recommend_plan_table", "", null) > 0;
    }

    public boolean selectPlan(String planId) {
        ContentValues values = new ContentValues();
        values.put("type", 0);
        // Every row is reset to type 0 first, so afterwards only rows with the given planId can be
        // selected.
        dbHelper.getWritableDatabase().update("recommend_plan_table", values, "", null);
        // An empty planId only clears the selection and reports true. An unknown planId also
        // clears it but returns false, since the second update matches no row.
        if (!StringUtils.isEmpty(planId)) {
            ContentValues insertValues = new ContentValues();
            insertValues.put("type", 1);
            return dbHelper.getWritableDatabase().update("recommend_plan_table", insertValues, "planId=?",
                    new String[]{planId}) > 0;
        }
        return true;
    }

    public boolean clearSelection() {
        ContentValues values = new ContentValues();
        values.put("type", 0);
        // Returns false when the table has no rows, even though nothing is left selected.
        return dbHelper.getWritableDatabase().update("recommend_plan_table", values, "", null) > 0;
    }
}
