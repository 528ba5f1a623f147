/*
 * Stores and reads match history in user_record_game_table, keeping one row per matchId.
 * insertIfAbsent adds a row only when no row has that matchId; the update methods then change
 * single columns of that row, found by matchId. The read methods fill UserSportRecordGameItem
 * objects by column position, so the table must keep ID first, followed by the 26 columns in the
 * order that insertIfAbsent lists them. Every call goes through the helper's
 * getWritableDatabase(), and each query closes its cursor before it returns.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenrelio.dl.mode.UserSportRecordGameItem;

import java.util.ArrayList;

/**
 * 历史赛事
 */
public class GameDao {
    /**
     * Source of the database for every method here. Reads also use getWritableDatabase(), so all
     * calls share one database handle.
     */
    private DatabaseHelper dbHelper;

    public GameDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Returns true only when a new row was written. When a row with model.matchId already exists,
     * nothing from the model is stored; changes to an existing row must go through the update
     * methods.
     */
    public boolean insertIfAbsent(UserSportRecordGameItem model) {
        boolean res = false;
        // Existence check keyed only by matchId. Selecting just ID is enough, because only the row
        // count is used.
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select ID from user_record_game_table where matchId=?", new String[]{model.matchId});
        // A null cursor counts as "no row", so the insert still goes ahead.
        if (cur == null || cur.getCount() == 0) {
            // The values array must match the column list one for one. ID is left for the database
            // to assign, and the queries expect it at position 0.
            dbHelper.getWritableDatabase().execSQL("insert into user_record_game_table (matchId,matchName,sportId,matchSportName,matchOrganer,matchType,contactPerson,contactPhone,signStartTime,signEndTime,maxPerson,minPerson,signPerson,expenses,startTime,endTime,matchAddress,matchZone,matchStatus,bonus,comments,userPhone,signTime,type,startTimeYear,userId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{model.matchId, model.matchName, model.sportId, model.matchSportName, model.matchOrganer, model.matchType, model.contactPerson, model.contactPhone, model.signStartTime, model.signEndTime, model.maxPerson, model.minPerson, model.signPerson, model.expenses, model.startTime, model.endTime, model.matchAddress, model.matchZone, model.matchStatus, model.bonus, model.comments, model.userPhone, model.signTime, model.type, model.startTimeYear, model.userId});
            res = true;
        }
        // Closes the cursor whether or not the insert ran.
        if (cur != null) {
            cur.close();
        }
        return res;
    }

    /**
     * Returns every stored match, newest start first. An empty table gives an empty list, never
     * null.
     */
    public ArrayList<UserSportRecordGameItem> queryAll() {
        ArrayList<UserSportRecordGameItem> list = new ArrayList<UserSportRecordGameItem>();
        // startTime is read back with getString, so the descending order follows SQLite's
        // comparison of the stored startTime values.
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select * from user_record_game_table order by startTime desc", null);
        if (cur != null && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                UserSportRecordGameItem item = new UserSportRecordGameItem();
                // Indices are positions in select *. Position 0 is ID, and positions 1 to 26
                // follow the insert's column order, so adding or reordering table columns shifts
                // every index below.
                item.id = cur.getInt(0);
                item.matchId = cur.getString(1);
                item.matchName = cur.getString(2);
                item.sportId = cur.getString(3);
                item.matchSportName = cur.getString(4);
                item.matchOrganer = cur.getString(5);
                item.matchType = cur.getInt(6);
                item.contactPerson = cur.getString(7);
                item.contactPhone = cur.getString(8);
                item.signStartTime = cur.getString(9);
                item.signEndTime = cur.getString(10);
                item.maxPerson = cur.getInt(11);
                item.minPerson = cur.getInt(12);
                item.signPerson = cur.getInt(13);
                item.expenses = cur.getInt(14);
                item.startTime = cur.getString(15);
                item.endTime = cur.getString(16);
                item.matchAddress = cur.getString(17);
                item.matchZone = cur.getString(18);
                item.matchStatus = cur.getInt(19);
                item.bonus = cur.getInt(20);
                item.comments = cur.getString(21);
                item.userPhone = cur.getString(22);
                item.signTime = cur.getString(23);
                item.type = cur.getInt(24);
                item.startTimeYear = cur.getString(25);
                item.userId = cur.getString(26);
                list.add(item);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return list;
    }

    /**
     * Same row mapping as queryAll, limited to rows whose type and userId both match. type is
     * bound as text (type + "") because rawQuery takes only String arguments; for example, 2 is
     * bound as "2".
     */
    public ArrayList<UserSportRecordGameItem> queryByTypeAndUser(int type, String userId) {
        ArrayList<UserSportRecordGameItem> list = new ArrayList<UserSportRecordGameItem>();
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select * from user_record_game_table where type=? and userId=? order by startTime desc", new String[]{type + "", userId});
        if (cur != null && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                UserSportRecordGameItem item = new UserSportRecordGameItem();
                item.id = cur.getInt(0);
                item.matchId = cur.getString(1);
                item.matchName = cur.getString(2);
                item.sportId = cur.getString(3);
                item.matchSportName = cur.getString(4);
                item.matchOrganer = cur.getString(5);
                item.matchType = cur.getInt(6);
                item.contactPerson = cur.getString(7);
                item.contactPhone = cur.getString(8);
                item.signStartTime = cur.getString(9);
                item.signEndTime = cur.getString(10);
                item.maxPerson = cur.getInt(11);
                item.minPerson = cur.getInt(12);
                item.signPerson = cur.getInt(13);
                item.expenses = cur.getInt(14);
                item.startTime = cur.getString(15);
                item.endTime = cur.getString(16);
                item.matchAddress = cur.getString(17);
                item.matchZone = cur.getString(18);
                item.matchStatus = cur.getInt(19);
                item.bonus = cur.getInt(20);
                item.comments = cur.getString(21);
                item.userPhone = cur.getString(22);
                item.signTime = cur.getString(23);
                item.type = cur.getInt(24);
                item.startTimeYear = cur.getString(25);
                item.userId = cur.getString(26);
                list.add(item);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return list;
    }

    /**
     * Looks up a row by the table's own ID. When no row matches, it still returns a new item
     * holding only that class's default field values, never null. Only the first row is read.
     */
    public UserSportRecordGameItem queryById(int id) {
        UserSportRecordGameItem item = new UserSportRecordGameItem();
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select * from user_record_game_table where ID=?", new String[]{id + ""});
        if (cur != null && cur.getCount() >= 0 && cur.moveToNext()) {
            item.id = cur.getInt(0);
            item.matchId = cur.getString(1);
            item.matchName = cur.getString(2);
            item.sportId = cur.getString(3);
            item.matchSportName = cur.getString(4);
            item.matchOrganer = cur.getString(5);
            item.matchType = cur.getInt(6);
            item.contactPerson = cur.getString(7);
            item.contactPhone = cur.getString(8);
            item.signStartTime = cur.getString(9);
            item.signEndTime = cur.getString(10);
            item.maxPerson = cur.getInt(11);
            item.minPerson = cur.getInt(12);
            item.signPerson = cur.getInt(13);
            item.expenses = cur.getInt(14);
            item.startTime = cur.getString(15);
            item.endTime = cur.getString(16);
            item.matchAddress = cur.getString(17);
            item.matchZone = cur.getString(18);
            item.matchStatus = cur.getInt(19);
            item.bonus = cur.getInt(20);
            item.comments = cur.getString(21);
            item.userPhone = cur.getString(22);
            item.signTime = cur.getString(23);
            item.type = cur.getInt(24);
            item.startTimeYear = cur.getString(25);
            item.userId = cur.getString(26);
        }
        if (cur != null) {
            cur.close();
        }
        return item;
    }

    /**
     * Same lookup keyed by matchId. insertIfAbsent never adds a second row for a matchId, so one
     * row is expected, and only the first row is read either way.
     */
    public UserSportRecordGameItem queryByMatchId(String matchId) {
        UserSportRecordGameItem item = new UserSportRecordGameItem();
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select * from user_record_game_table where matchId=?", new String[]{matchId});
        if (cur != null && cur.getCount() >= 0 && cur.moveToNext()) {
            item.id = cur.getInt(0);
            item.matchId = cur.getString(1);
            item.matchName = cur.getString(2);
            item.sportId = cur.getString(3);
            item.matchSportName = cur.getString(4);
            item.matchOrganer = cur.getString(5);
            item.matchType = cur.getInt(6);
            item.contactPerson = cur.getString(7);
            item.contactPhone = cur.getString(8);
            item.signStartTime = cur.getString(9);
            item.signEndTime = cur.getString(10);
            item.maxPerson = cur.getInt(11);
            item.minPerson = cur.getInt(12);
            item.signPerson = cur.getInt(13);
            item.expenses = cur.getInt(14);
            item.startTime = cur.getString(15);
            item.endTime = cur.getString(16);
            item.matchAddress = cur.getString(17);
            item.matchZone = cur.getString(18);
            item.matchStatus = cur.getInt(19);
            item.bonus = cur.getInt(20);
            item.comments = cur.getString(21);
            item.userPhone = cur.getString(22);
            item.signTime = cur.getString(23);
            item.type = cur.getInt(24);
            item.startTimeYear = cur.getString(25);
            item.userId = cur.getString(26);
        }
        if (cur != null) {
            cur.close();
        }
        return item;
    }

    /**
     * Overwrites signPerson on the row or rows with this matchId. Returns true when at least one
     * row changed, and false when no row has that matchId; no row is created in that case.
     */
    public boolean updateSignPerson(int signPerson, String matchId) {
        ContentValues values = new ContentValues();
        values.put("signPerson", signPerson);
        int number = dbHelper.getWritableDatabase().update("user_record_game_table", values, "matchId=?", new String[]{matchId});
        return number > 0;
    }

    /**
     * Sets type and userId in a single update, so the row then falls into the set that
     * queryByTypeAndUser(type, userId) returns.
     */
    public boolean updateTypeAndUser(int type, String matchId, String userId) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("userId", userId);
        int number = dbHelper.getWritableDatabase().update("user_record_game_table", values, "matchId=?", new String[]{matchId});
        return number > 0;
    }

    /**
     * Changes only signTime on the rows with this matchId. Returns false when none exist.
     */
    public boolean updateSignTime(String signTime, String matchId) {
        ContentValues values = new ContentValues();
        values.put("signTime", signTime);
        int number = dbHelper.getWritableDatabase().update("user_record_game_table", values, "matchId=?", new String[]{matchId});
        return number > 0;
    }

    /**
     * Changes only userPhone on the rows with this matchId. Returns false when none exist.
     */
    public boolean updateUserPhone(String userPhone, String matchId) {
        ContentValues values = new ContentValues();
        values.put("userPhone", userPhone);
        int number = dbHelper.getWritableDatabase().update("user_record_game_table", values, "matchId=?", new String[]{matchId});
        return number > 0;
    }

    /**
     * With an empty where clause, SQLiteDatabase.delete removes every row. Returns false when the
     * table was already empty.
     */
    public boolean deleteAll() {
        int count = dbHelper.getWritableDatabase().delete("user_record_game_table", "", null);
        return count > 0;
    }
}
