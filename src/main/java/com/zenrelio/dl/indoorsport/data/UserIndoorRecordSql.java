/*
 * Stores training records and their motion rows in two SQLite tables linked by record_id, and
 * reads them back newest first. Writes copy the listed columns through EntityMapper, with unitId
 * put into plan_unit by hand. Reads fill each record and then run one extra query for its motions.
 * After an upload, updateStatus moves a record and its motions from the local id to the server id,
 * replacing any row that already holds that id. Every method uses the shared database from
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
 * 室内训练记录 user_indoor_record 及其动作 user_indoor_record_motion。
 * 记录的 unitId 存于 plan_unit 列；上传成功后记录改用服务器 id 作为 _id。
 */
public class UserIndoorRecordSql {
    public final static String TABLE_NAME = "user_indoor_record";
    public final static String MOTION_TABLE_NAME = "user_indoor_record_motion";

    /**
     * Record columns copied by EntityMapper on insert; _id and plan_unit are set separately, so a
     * new record field is saved only once its column is added here.
     */
    public final static String[] columns = {"user_id", "plan_id", "start_time", "end_time", "duration", "calorie",
            "numbers", "motion_id", "status", "plan_name", "finish_flag", "plan_type"};
    public final static String[] motionColumns = {"motion_id", "unit_sort", "duration", "numbers"};

    /**
     * The helper argument is not kept; each call fetches the database from DatabaseHelper instead.
     */
    public UserIndoorRecordSql(DatabaseHelper helper) {
    }

    /**
     * 保存记录及其动作，返回本地 id；记录已有 id 时替换该行
     */
    public synchronized int add(UserIndoorRecord record) {
        return add2List(record, DatabaseHelper.getDatabase());
    }

    /**
     * Takes the database as a parameter, so a caller can run several saves on one database; only
     * add wraps it in synchronized.
     */
    public int add2List(UserIndoorRecord record, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        EntityMapper.copyToValues(record, values, columns);
        values.put("plan_unit", record.unitId);
        // A record that already has an id keeps it: its old row and motions are deleted first, so
        // the insert replaces them rather than hitting the key or leaving duplicate motion rows.
        if (record.getId() > 0) {
            values.put("_id", record.getId());
            delete(record.getId(), db);
        }
        // insert returns the new row id, or -1 on failure, and that value becomes both the record
        // id and the record_id of its motions.
        record.setId((int) db.insert(TABLE_NAME, null, values));
        if (record.recordList != null) {
            for (UserIndoorRecordMotion motion : record.recordList) {
                ContentValues mv = new ContentValues();
                EntityMapper.copyToValues(motion, mv, motionColumns);
                mv.put("record_id", record.getId());
                db.insert(MOTION_TABLE_NAME, null, mv);
            }
        }
        return record.getId();
    }

    public UserIndoorRecord getItem(String id) {
        List<UserIndoorRecord> list = query("_id=?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 计划的训练记录，最近的在前
     */
    public ArrayList<UserIndoorRecord> getList(int planId) {
        return query("plan_id=?", String.valueOf(planId));
    }

    /**
     * @param status 0未上传 1已上传
     */
    public ArrayList<UserIndoorRecord> getListByStatus(int status) {
        return query("status=?", String.valueOf(status));
    }

    /**
     * 已完成次数：顺序计划(planLable=0)按记录数，按天计划按完成的不同天数
     */
    public int getListCount(int planId, int planLable) {
        // Example: records for plan 5 with plan_unit 1, 1 and 2 give 3 when planLable is 0 and 2
        // otherwise.
        String count = planLable == 0 ? "count(*)" : "count(distinct plan_unit)";
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select " + count + " from " + TABLE_NAME + " where plan_id=?",
                new String[]{String.valueOf(planId)});
        // A cursor with no row yields 0.
        int result = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();
        return result;
    }

    private ArrayList<UserIndoorRecord> query(String where, String value) {
        ArrayList<UserIndoorRecord> list = new ArrayList<UserIndoorRecord>();
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // where is placed into the SQL text and only value is bound, so where must be a fixed
        // condition with exactly one ? placeholder.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + where + " order by start_time DESC", new String[]{value});
        while (cursor.moveToNext()) {
            UserIndoorRecord record = new UserIndoorRecord();
            EntityMapper.fillFromCursor(record, cursor);
            // plan_unit is read into unitId by hand, mirroring the put in add2List.
            record.unitId = cursor.getInt(cursor.getColumnIndex("plan_unit"));
            record.recordList = new ArrayList<UserIndoorRecordMotion>();
            // One motion query per record row, so n records cost n+1 queries.
            Cursor mc = db.rawQuery("select * from " + MOTION_TABLE_NAME + " where record_id=? order by unit_sort ASC",
                    new String[]{String.valueOf(record.getId())});
            while (mc.moveToNext()) {
                UserIndoorRecordMotion motion = new UserIndoorRecordMotion();
                EntityMapper.fillFromCursor(motion, mc);
                record.recordList.add(motion);
            }
            mc.close();
            list.add(record);
        }
        cursor.close();
        return list;
    }

    /**
     * 上传结果：设置状态，并把本地记录 id 换成服务器记录 id
     */
    public boolean updateStatus(int status, int id, int indoorId) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Only a positive server id that differs from the local one moves the record. A row
        // already at the server id is removed first, the motions are repointed, and the final
        // update changes _id together with status. Example: local 12 uploaded as 340 leaves record
        // 340 with the new status and its motions under record_id 340.
        if (indoorId > 0 && indoorId != id) {
            delete(indoorId, db);
            values.put("_id", indoorId);
            ContentValues mv = new ContentValues();
            mv.put("record_id", indoorId);
            db.update(MOTION_TABLE_NAME, mv, "record_id=?", new String[]{String.valueOf(id)});
        }
        // Returns false when no row has the local id.
        return db.update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(id)}) > 0;
    }

    public void delete(int id) {
        delete(id, DatabaseHelper.getDatabase());
    }

    private void delete(int id, SQLiteDatabase db) {
        String[] args = {String.valueOf(id)};
        // Motions are removed first so none remain pointing at a deleted record.
        db.delete(MOTION_TABLE_NAME, "record_id=?", args);
        db.delete(TABLE_NAME, "_id=?", args);
    }

    public boolean clear() {
        // Both tables are emptied, motions first; the result reports only whether any record row
        // was removed.
        DatabaseHelper.getDatabase().delete(MOTION_TABLE_NAME, "", null);
        return DatabaseHelper.getDatabase().delete(TABLE_NAME, "", null) > 0;
    }
}
