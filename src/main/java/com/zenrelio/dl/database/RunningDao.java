/*
 * Stores workout records in the running_table SQLite table and reads them back as RunningItem
 * objects, using the DatabaseHelper passed to the constructor for every call. insert binds an
 * item's fields to a fixed column list. The list and get methods run a select * query and copy
 * each row into a new RunningItem by column position, so reading depends on the table's column
 * order matching the indexes used below. updateSendState and the delete methods go through
 * SQLiteDatabase.update and delete, and report success as at least one affected row. The helper is
 * the only state kept, and each method fetches a writable database itself.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.RunningItem;

import java.util.ArrayList;

public class RunningDao {
    /**
     * Source of the database handle; each method asks it for a writable database instead of
     * caching one.
     */
    private DatabaseHelper db;

    public RunningDao(DatabaseHelper db) {
        this.db = db;
    }

    /**
     * Writes one record with execSQL and positional ? placeholders. The column list and the Object
     * array each hold 38 entries and are paired purely by position, so a column added or moved in
     * one must be added or moved at the same place in the other. ID is not in the list, so item.id
     * is not written and the row's ID comes from the table. execSQL returns nothing, so a failed
     * insert surfaces as an SQLException rather than as a return value.
     */
    public void insert(RunningItem item) {
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL("insert into running_table (userId,start_time,end_time,date,type,duration,calorie,hr_max,hr_average,hr_beats,hr_recovery_time,index_response ,endurance,strength,flexible,delicacy,distance,average_speed,warm_time,warm_speed,average_time,average_distance,relex_time,relex_speed,circuit,sprint_time,sprint_speed,sportId,climbHeigh,userSportPlanId,userSportPanItemId,warm_distance,relex_distance,sprint_distance,roadId,isSend,actType,actId) "
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{item.userId, item.start_time, item.end_time, item.date, item.type,
                        item.duration, item.calorie, item.hr_max, item.hr_average, item.hr_beats,
                        item.hr_recovery_time, item.index_response, item.endurance, item.strength,
                        item.flexible, item.delicacy,
                        item.distance, item.average_speed, item.warm_time, item.warm_speed, item.average_time, item.average_distance,
                        item.relex_time, item.relex_speed, item.circuit, item.sprint_time, item.sprint_speed,
                        item.sportId, item.climbHeigh, item.userSportPlanId, item.userSportPanItemId, item.warm_distance,
                        item.relex_distance, item.sprint_distance, item.roadId,item.isSend,item.actType,item.actId});
    }

    /**
     * Returns every record whose userId matches. With no ORDER BY, the rows come in whatever order
     * SQLite yields them. The result is a new list, and it is empty rather than null when nothing
     * matches.
     */
    public ArrayList<RunningItem> listByUserId(String userId) {
        ArrayList<RunningItem> items = new ArrayList<RunningItem>();
        SQLiteDatabase database = db.getWritableDatabase();
        // userId is bound as a selection argument, so its text is compared as a value and never
        // spliced into the SQL.
        Cursor cursor = database.rawQuery("select * from running_table where userId=?", new String[]{userId});
        // A cursor with zero rows passes this check; moveToNext then returns false at once,
        // leaving the list empty.
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                RunningItem item = new RunningItem();
                // Every value below is read by position from select *, so these indexes must
                // follow running_table's column order; inserting or reordering a column in the
                // table shifts every read after it.
                item.id = cursor.getInt(0);
                item.userId = cursor.getString(2);
                item.start_time = cursor.getString(3);
                item.end_time = cursor.getString(4);
                item.date = cursor.getString(5);
                item.type = cursor.getInt(6);
                item.duration = cursor.getInt(7);
                item.calorie = cursor.getFloat(8);
                item.hr_max = cursor.getInt(9);
                item.hr_average = cursor.getInt(10);
                item.hr_beats = cursor.getInt(11);
                item.hr_recovery_time = cursor.getInt(12);//休息心率
                item.index_response = cursor.getString(13);//反应指数
                item.endurance = cursor.getInt(14);//耐力
                item.strength = cursor.getInt(15);//力量
                item.flexible = cursor.getInt(16);//柔韧性
                item.delicacy = cursor.getInt(17);//灵敏度

                item.distance = cursor.getFloat(18);
                item.average_speed = cursor.getString(19);
                item.warm_time = cursor.getString(20);
                item.warm_speed = cursor.getString(21);

                item.average_time = cursor.getString(22);
                item.average_distance = cursor.getString(23);
                item.relex_time = cursor.getString(24);
                item.relex_speed = cursor.getString(25);

                item.circuit = cursor.getString(26);
                item.sprint_time = cursor.getString(27);
                item.sprint_speed = cursor.getString(28);
                item.sportId = cursor.getString(29);

                item.climbHeigh = cursor.getString(30);
                item.userSportPlanId = cursor.getString(31);
                item.userSportPanItemId = cursor.getString(32);
                item.warm_distance = cursor.getString(33);

                item.relex_distance = cursor.getString(34);
                item.sprint_distance = cursor.getString(34);
                item.roadId = cursor.getString(35);
                // isSend is the flag that listBySendStateAndUserId filters on and updateSendState
                // changes.
                item.isSend = cursor.getInt(36);

                item.actType = cursor.getInt(37);
                item.actId = cursor.getString(38);
                items.add(item);
            }
        }
        // The cursor is closed once the rows are copied; the returned items hold their own values
        // and no longer need it.
        if (cursor != null)
            cursor.close();
        return items;
    }

    /**
     * 获取不同状态的运动记录
     */
    public ArrayList<RunningItem> listBySendStateAndUserId(int isSend, String userId) {
        // Same row-to-item copy as listByUserId, narrowed to one send state. isSend is turned into
        // text because rawQuery takes only String arguments; for isSend 1 and userId "u7" the
        // arguments are {"1", "u7"}.
        ArrayList<RunningItem> items = new ArrayList<RunningItem>();
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from running_table where isSend=? and userId=?", new String[]{isSend+"", userId});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                RunningItem item = new RunningItem();
                item.id = cursor.getInt(0);
                item.userId = cursor.getString(2);
                item.start_time = cursor.getString(3);
                item.end_time = cursor.getString(4);
                item.date = cursor.getString(5);
                item.type = cursor.getInt(6);
                item.duration = cursor.getInt(7);
                item.calorie = cursor.getFloat(8);
                item.hr_max = cursor.getInt(9);
                item.hr_average = cursor.getInt(10);
                item.hr_beats = cursor.getInt(11);
                item.hr_recovery_time = cursor.getInt(12);//休息心率
                item.index_response = cursor.getString(13);//反应指数
                item.endurance = cursor.getInt(14);//耐力
                item.strength = cursor.getInt(15);//力量
                item.flexible = cursor.getInt(16);//柔韧性
                item.delicacy = cursor.getInt(17);//灵敏度

                item.distance = cursor.getFloat(18);
                item.average_speed = cursor.getString(19);
                item.warm_time = cursor.getString(20);
                item.warm_speed = cursor.getString(21);

                item.average_time = cursor.getString(22);
                item.average_distance = cursor.getString(23);
                item.relex_time = cursor.getString(24);
                item.relex_speed = cursor.getString(25);

                item.circuit = cursor.getString(26);
                item.sprint_time = cursor.getString(27);
                item.sprint_speed = cursor.getString(28);
                item.sportId = cursor.getString(29);

                item.climbHeigh = cursor.getString(30);
                item.userSportPlanId = cursor.getString(31);
                item.userSportPanItemId = cursor.getString(32);
                item.warm_distance = cursor.getString(33);

                item.relex_distance = cursor.getString(34);
                item.sprint_distance = cursor.getString(34);
                item.roadId = cursor.getString(35);
                item.isSend = cursor.getInt(36);

                item.actType = cursor.getInt(37);
                item.actId = cursor.getString(38);
                items.add(item);
            }
        }
        if (cursor != null)
            cursor.close();

        return items;
    }

    public RunningItem getById(int id) {
        // Stays null unless a row is found, so callers must check for null before using the
        // result.
        RunningItem item = null;
        SQLiteDatabase database = db.getWritableDatabase();
        // The int is passed as text, so id 42 binds as "42".
        Cursor cursor = database.rawQuery("select * from running_table where ID=?", new String[]{id + ""});
        // moveToNext in the condition both tests for a row and positions the cursor on the first
        // one; if it returns false the item stays null. Only that first row is read.
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            item = new RunningItem();
            item.id = cursor.getInt(0);
            item.userId = cursor.getString(2);
            item.start_time = cursor.getString(3);
            item.end_time = cursor.getString(4);
            item.date = cursor.getString(5);
            item.type = cursor.getInt(6);
            item.duration = cursor.getInt(7);
            item.calorie = cursor.getFloat(8);
            item.hr_max = cursor.getInt(9);
            item.hr_average = cursor.getInt(10);
            item.hr_beats = cursor.getInt(11);
            item.hr_recovery_time = cursor.getInt(12);//休息心率
            item.index_response = cursor.getString(13);//反应指数
            item.endurance = cursor.getInt(14);//耐力
            item.strength = cursor.getInt(15);//力量
            item.flexible = cursor.getInt(16);//柔韧性
            item.delicacy = cursor.getInt(17);//灵敏度

            item.distance = cursor.getFloat(18);
            item.average_speed = cursor.getString(19);
            item.warm_time = cursor.getString(20);
            item.warm_speed = cursor.getString(21);

            item.average_time = cursor.getString(22);
            item.average_distance = cursor.getString(23);
            item.relex_time = cursor.getString(24);
            item.relex_speed = cursor.getString(25);

            item.circuit = cursor.getString(26);
            item.sprint_time = cursor.getString(27);
            item.sprint_speed = cursor.getString(28);
            item.sportId = cursor.getString(29);

            item.climbHeigh = cursor.getString(30);
            item.userSportPlanId = cursor.getString(31);
            item.userSportPanItemId = cursor.getString(32);
            item.warm_distance = cursor.getString(33);

            item.relex_distance = cursor.getString(34);
            item.sprint_distance = cursor.getString(34);
            item.roadId = cursor.getString(35);
            item.isSend = cursor.getInt(36);

            item.actType = cursor.getInt(37);
            item.actId = cursor.getString(38);

        }
        if (cursor != null)
            cursor.close();
        return item;
    }

    /**
     * 更新运动记录
     */
    public boolean updateSendState(int isSend, int id) {
        // Changes only the isSend column of the row with this ID; all other columns are left as
        // stored. Returns true when at least one row was updated and false when no row has that
        // ID.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isSend", isSend);
     int index =    database.update("running_table", values, "ID=?", new String[]{id + ""});
        result = index > 0;return result;
    }

    /**
     * 清空所有数据
     */
    public boolean deleteAll() {
        // An empty where clause adds no WHERE to the DELETE, so every row is removed; the result
        // is false only when the table was already empty.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        int index = database.delete("running_table", "", null);
        result = index > 0;
        return result;
    }

    public boolean deleteByUserId(String userId, int type) {
        // Removes every record of this user, whatever its send state, and returns true if at least
        // one row was deleted.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        int index = database.delete("running_table", "userId=?", new String[]{userId});
        result = index > 0;
        return result;
    }

    public boolean delete(int id) {
        // Removes the record with this ID; returns false when no such row exists.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        int index = database.delete("running_table", "ID=?", new String[]{id + ""});
        result = index > 0;
        return result;
    }
}
