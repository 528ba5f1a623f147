/*
 * Stores and reads rows of recommend_plan_detail_table as RecommendPlanDetailItem objects, using
 * the SQLiteDatabase that the shared DatabaseHelper provides. The insert binds fourteen of an
 * item's fields by position. Both queries rebuild items by reading columns by position, so the
 * table's columns must be in a fixed order: an id column first, then the fourteen inserted columns
 * in insert order. Queries return a new list, which is empty when nothing matches, and close their
 * cursor before returning. Deletes report whether at least one row was removed.
 */
package com.zenrelio.dl.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.RecommendPlanDetailItem;

import java.util.ArrayList;

public class RecommendPlanStore {
    /**
     * Supplies the writable database to every method; each call asks it again instead of keeping a
     * SQLiteDatabase in a field.
     */
    private DatabaseHelper helper;

    public RecommendPlanStore(DatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * 插入平台推荐计划详情
     *
     * @param item
     */
    public void insertRecommendDetail(RecommendPlanDetailItem item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // id is not part of the insert, so its value comes from the table itself; the queries read
        // it back as column 0.
        db.execSQL("insert into recommend_plan_detail_table (userId,sysSportPlanId,sysCycleOrder,sysCycleNum,planSortId,guideCom,duration,sportComments,pliable,power,sensitive1,stamina,startTime,endTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{item.userId, item.sysSportPlanId, item.sysCycleOrder, item.sysCycleNum, item.planSortId, item.guideCom,
                        item.duration, item.sportComments, item.pliable, item.power, item.sensitive1, item.stamina, item.startTime, item.endTime});
    }

    /**
     * 查询所有平台推荐计划
     *
     * @return
     */
    public ArrayList<RecommendPlanDetailItem> queryAllRecommendDetails() {
        ArrayList<RecommendPlanDetailItem> detailList = new ArrayList<RecommendPlanDetailItem>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // select * returns columns in table order, and the positional getInt and getString calls
        // below depend on that order; adding a column before endTime in the table would shift
        // every later index.
        Cursor cursor = db.rawQuery("select * from recommend_plan_detail_table ", null);
        if (cursor != null) {
            if (cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    RecommendPlanDetailItem detail = new RecommendPlanDetailItem();
                    detail.id = cursor.getInt(0);
                    detail.userId = cursor.getString(1);
                    detail.sysSportPlanId = cursor.getString(2);
                    detail.sysCycleOrder = cursor.getString(3);
                    detail.sysCycleNum = cursor.getString(4);
                    detail.planSortId = cursor.getString(5);
                    detail.guideCom = cursor.getString(6);
                    detail.duration = cursor.getString(7);
                    detail.sportComments = cursor.getString(8);
                    // pliable, power, sensitive1 and stamina are read as ints; the other fields
                    // are read as strings, and a SQL NULL comes back as null.
                    detail.pliable = cursor.getInt(9);
                    detail.power = cursor.getInt(10);
                    detail.sensitive1 = cursor.getInt(11);
                    detail.stamina = cursor.getInt(12);
                    detail.startTime = cursor.getString(13);
                    detail.endTime = cursor.getString(14);
                    detailList.add(detail);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // An empty table gives an empty list, not null.
        return detailList;
    }

    /**
     * 查询一次平台推荐计划
     *
     * @param sysSportPlanId
     * @param sysCycleOrder
     * @return
     */
    public ArrayList<RecommendPlanDetailItem> queryRecommendDetails(String sysSportPlanId, String sysCycleOrder) {
        ArrayList<RecommendPlanDetailItem> detailList = new ArrayList<RecommendPlanDetailItem>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Both values are bound rather than concatenated and must equal the stored strings
        // exactly; matching rows use the same column layout as in queryAllRecommendDetails.
        Cursor cursor = db.rawQuery("select * from recommend_plan_detail_table where sysSportPlanId=? and sysCycleOrder=?",
                new String[]{sysSportPlanId, sysCycleOrder});
        if (cursor != null) {
            if (cursor.getCount() >= 0) {
                while (cursor.moveToNext()) {
                    RecommendPlanDetailItem detail = new RecommendPlanDetailItem();
                    detail.id = cursor.getInt(0);
                    detail.userId = cursor.getString(1);
                    detail.sysSportPlanId = cursor.getString(2);
                    detail.sysCycleOrder = cursor.getString(3);
                    detail.sysCycleNum = cursor.getString(4);
                    detail.planSortId = cursor.getString(5);
                    detail.guideCom = cursor.getString(6);
                    detail.duration = cursor.getString(7);
                    detail.sportComments = cursor.getString(8);
                    detail.pliable = cursor.getInt(9);
                    detail.power = cursor.getInt(10);
                    detail.sensitive1 = cursor.getInt(11);
                    detail.stamina = cursor.getInt(12);
                    detail.startTime = cursor.getString(13);
                    detail.endTime = cursor.getString(14);
                    detailList.add(detail);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return detailList;
    }

    /**
     * 清除所有平台推荐计划详情
     *
     * @return
     */
    public boolean deleteAllRecommendDetails() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The empty where clause puts no condition on the delete, so every row is removed; the
        // result is false when the table was already empty.
        int row = db.delete("recommend_plan_detail_table", "", null);
        if (row > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据用户id清除计划详情
     *
     * @param userId
     * @return
     */
    public boolean deleteRecommendDetailsByUserId(String userId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only rows whose userId equals the argument are removed; false means that no row matched.
        int row = db.delete("recommend_plan_detail_table", "userId=?", new String[]{userId});
        if (row > 0) {
            return true;
        }
        return false;
    }
}
