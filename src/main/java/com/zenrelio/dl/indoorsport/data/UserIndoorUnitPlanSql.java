/*
 * Stores the units of indoor training plans in the SQLite table user_indoor_unit_plan, one row per
 * plan_id and unit_id pair, and tracks each unit's flag. Writes go through add or addAll. Both
 * look up an existing row with getOne, then update that row in place or insert a new one. addAll
 * also writes each unit's motions through UserIndoorUnitMotionSql inside one transaction. Reads
 * build beans with EntityMapper, and getList(String) also attaches each unit's motions.
 */
package com.zenrelio.dl.indoorsport.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.util.EntityMapper;

import java.util.ArrayList;
import java.util.List;

public class UserIndoorUnitPlanSql {

    // 数据库表及字段
    public final static String TABLE_NAME = "user_indoor_unit_plan";
    public static final String add_time = "add_time";

    /**
     * The schema defaults unit_id to 1 and flag to 0, so a row stored without a flag is matched by
     * the flag=0 query in isAllFinish.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + "_id                  INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "user_id              INTEGER not null ,"
            + "plan_id              INTEGER ,"
            + "unit_id              INTEGER not null default 1,"
            + "unit_name            varchar(100) ,"
            + "start_time           datetime ,"
            + "end_time             datetime ,"
            + "duration             INTEGER,"
            + "calorie              INTEGER,"
            + "motion_num           INTEGER,"
            + "motion_suite         INTEGER,"
            + "train_way            INTEGER,"
            + "flag                 INTEGER default 0" + ");";

    /**
     * Names handed to EntityMapper.copyToValues to pick the values to store; _id is among them,
     * which is why the update branches remove it.
     */
    public final static String[] columns = {"_id", "user_id", "plan_id", "unit_id", "unit_name", "start_time", "end_time", "duration", "calorie", "motion_num",
            "motion_suite", "flag", "train_way"};

    /**
     * Used here only to construct UserIndoorUnitMotionSql; this class's own queries call
     * DatabaseHelper.getDatabase() instead.
     */
    private DatabaseHelper dbOpenHelper;

    public UserIndoorUnitPlanSql(DatabaseHelper helper) {
        dbOpenHelper = helper;
    }

    /**
     * 添加一条记录
     */
    public synchronized int add(UserIndoorUnitPlan bean) {
        // Works as an upsert keyed on plan_id and unit_id: a positive id from getOne updates that
        // row, and 0 leads to an insert. Returns the row id, or -1 when the database is closed or
        // the insert fails.
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            EntityMapper.copyToValues(bean, values, columns);
            id = getOne(bean.planId, bean.unitId);
            if (id > 0) {
                // Dropped so the bean's own _id cannot overwrite the primary key of the matched
                // row.
                values.remove("_id");
                update(id, values);
            } else {
                id = Long.valueOf(db.insert(TABLE_NAME, null, values)).intValue();
            }
        }
        return id;
    }

    /**
     * 添加多条记录
     */
    public synchronized int addAll(List<UserIndoorUnitPlan> beans, int planId) {
        // Each bean is set to planId and upserted as in add, and each of its motions is written on
        // the same db. Returns the id of the last unit handled, or -1 for an empty list or any
        // exception.
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        int id = -1;
        try {
            if (db.isOpen()) {
                UserIndoorUnitMotionSql sql = new UserIndoorUnitMotionSql(dbOpenHelper);
                ContentValues values = new ContentValues();
                // All unit rows and motion rows commit together: if any step throws,
                // setTransactionSuccessful is skipped and endTransaction rolls everything back.
                db.beginTransaction();
                for (UserIndoorUnitPlan bean : beans) {
                    bean.planId = planId;
                    EntityMapper.copyToValues(bean, values, columns);
                    id = getOne(bean.planId, bean.unitId);
                    if (id > 0) {
                        values.remove("_id");
                        update(id, values, db);
                    } else {
                        id = Long.valueOf(db.insert(TABLE_NAME, null, values)).intValue();
                    }
                    // unitMontion must be non-null for every bean; a failure here undoes the whole
                    // batch.
                    for (UserIndoorUnitMotion motion : bean.unitMontion) {
                        motion.planId = planId;
                        motion.unitId = bean.unitId;
                        sql.pureAdd(motion, db);
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // 失败时事务不标记成功，结束时回滚
            id = -1;
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                // 忽略结束事务时的异常
            }
        }
        return id;
    }

    /**
     * 获取一条记录
     */
    public int getOne(int planId, int unitId) {
        // 0 means no row; callers treat only a positive id as found. If several rows match, the
        // first row the cursor returns is used.
        int id = 0;
        Cursor cur = DatabaseHelper.getDatabase().rawQuery("select * from user_indoor_unit_plan where plan_id=? and unit_id=? ", new String[]{String.valueOf(planId), String.valueOf(unitId)});
        if (cur != null
                && cur.getCount() > 0) {
            cur.moveToNext();
            id = cur.getInt(cur.getColumnIndex("_id"));
        }
        if (cur != null) {
            cur.close();
        }
        return id;
    }

    /**
     * 获取记录
     */
    public ArrayList<UserIndoorUnitPlan> getList() {
        ArrayList<UserIndoorUnitPlan> beans = new ArrayList<UserIndoorUnitPlan>();
        // Returns unit rows of every plan without their motions, unlike getList(String); an empty
        // table gives an empty list.
        Cursor cur = DatabaseHelper.getDatabase().rawQuery("select * from user_indoor_unit_plan order by unit_id ASC", null);
        if (cur != null
                && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                UserIndoorUnitPlan bean = new UserIndoorUnitPlan();
                fillValueFromCursor(bean, cur);
                beans.add(bean);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return beans;
    }

    /**
     * 获取记录
     */
    public ArrayList<UserIndoorUnitPlan> getList(String planId) {
        ArrayList<UserIndoorUnitPlan> beans = new ArrayList<UserIndoorUnitPlan>();
        Cursor cur = DatabaseHelper.getDatabase().rawQuery("select * from user_indoor_unit_plan where plan_id=? order by unit_id ASC", new String[]{planId});
        if (cur != null
                && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                UserIndoorUnitPlan bean = new UserIndoorUnitPlan();
                fillValueFromCursor(bean, cur);
                // Runs one motion query per unit row. For example, planId "7" with units 1 and 2
                // runs two lookups.
                bean.unitMontion = new UserIndoorUnitMotionSql(dbOpenHelper).getList(planId, String.valueOf(bean.unitId));
                beans.add(bean);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return beans;
    }

    /**
     * 专项是否全部完成
     */
    public boolean isAllFinish(int planId) {
        boolean result = false;
        // Looks for rows of the plan still at flag 0. Flags 1, 1, 0 give false; flags 1, 1 give
        // true. A plan with no rows also gives true.
        Cursor cur = DatabaseHelper.getDatabase().rawQuery("select * from user_indoor_unit_plan where plan_id=? and flag=0", new String[]{String.valueOf(planId)});
        if (cur == null
                || cur.getCount() <= 0) {
            result = true;
        }
        if (cur != null) {
            cur.close();
        }
        return result;
    }

    /**
     * 根据数据库列名，对bean相应成员变量赋值
     */
    public void fillValueFromCursor(UserIndoorUnitPlan bean, Cursor cursor) {
        EntityMapper.fillFromCursor(bean, cursor);
    }

    public void delete(String id) {
        DatabaseHelper.getDatabase().delete(UserIndoorUnitPlanSql.TABLE_NAME, "_id=? ", new String[]{id});
    }

    public void deleteByPlanId(int planId) {
        DatabaseHelper.getDatabase().delete(UserIndoorUnitPlanSql.TABLE_NAME, "plan_id=? ", new String[]{String.valueOf(planId)});
    }

    public boolean updateStatus(int status, int id) {
        ContentValues values = new ContentValues();
        // The unit's status is its flag column: 1 means finished.
        values.put("flag", status);
        return DatabaseHelper.getDatabase().update(TABLE_NAME, values, "_id=?", new String[]{id + ""}) > 0;
    }

    public boolean updateFlag(int flag, int planId, int unitId) {
        ContentValues values = new ContentValues();
        // Selects by the plan_id and unit_id pair rather than _id as updateStatus does; true if
        // any row changed.
        values.put("flag", flag);
        return DatabaseHelper.getDatabase().update(TABLE_NAME, values, "plan_id=? and unit_id=?", new String[]{String.valueOf(planId), String.valueOf(unitId)}) > 0;
    }

    /**
     * 更新
     *
     * @return true:表示更新成功，false表示不成功
     */
    public boolean update(int id, ContentValues values) {
        return DatabaseHelper.getDatabase().update(TABLE_NAME, values, "_id=?", new String[]{id + ""}) > 0;
    }

    /**
     * 更新
     *
     * @return true:表示更新成功，false表示不成功
     */
    public boolean update(int id, ContentValues values, SQLiteDatabase db) {
        // Lets addAll run the update on the database that holds its open transaction.
        return db.update(TABLE_NAME, values, "_id=?", new String[]{id + ""}) > 0;
    }

    /**
     * 清空表的内容
     */
    public boolean clear() {
        // True only if at least one row was removed, so clearing an empty table reports false.
        return DatabaseHelper.getDatabase().delete(TABLE_NAME, "", null) > 0;
    }

}
