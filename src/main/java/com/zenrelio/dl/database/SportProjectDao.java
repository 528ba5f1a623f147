/*
 * Keeps sport project definitions in sport_table, each with an isAdd flag and an owning userId
 * that several queries and updates filter on or set. insertIfAbsent probes for an existing sportId
 * before inserting, so repeated calls with the same sportId leave the first row in place. Each
 * read runs select * and copies columns 0 to 12 into a SportProjectItem, with ID at 0 and columns
 * 1 to 12 in the same order as insert's column list. Updates and deletes return true when at least
 * one row was affected.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.SportProjectItem;

import java.util.ArrayList;

public class SportProjectDao {
    /**
     * Source of a writable database for each call; nothing else is cached.
     */
    private DatabaseHelper db;

    public SportProjectDao(DatabaseHelper db) {
        this.db = db;
    }

    /**
     * Inserts only when no row has item.sportId, and returns true only in that case. For example,
     * if sport_table already holds sportId "S1", a second item with "S1" finds one row, skips the
     * insert and returns false. The stored row stays unchanged even if the new item's other fields
     * differ.
     */
    public boolean insertIfAbsent(SportProjectItem item) {
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        // Only the ID column is selected because the probe needs just the row count.
        Cursor cursor = database.rawQuery("select ID from sport_table where sportId=?", new String[]{item.sportId});
        // A null cursor is treated the same as no match, so the insert still runs.
        if (cursor == null || cursor.getCount() == 0) {
            // Twelve columns are bound by position to the array below; ID is omitted, so item.id
            // is not written.
            database.execSQL("insert into sport_table (sportId,sportName,sportType,stamina,power,sensitive1,pliable,sportPicName,sportPicPath,comments,isAdd,userId) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{item.sportId,item.sportName, item.sportType,item.stamina,item.power,item.sensitive1,item.pliable,item.sportPicName,item.sportPicPath,item.comments,item.isAdd,item.userId
                    });
            result = true;
        }
        // Closed after the insert decision, so the probe cursor is released on both paths.
        if (cursor != null)
            cursor.close();
        return result;
    }

    public ArrayList<SportProjectItem> listByUserId(String userId) {
        // Collects every project owned by this userId regardless of isAdd; the list is empty when
        // none match.
        ArrayList<SportProjectItem> items = new ArrayList<SportProjectItem>();
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from sport_table where userId=?", new String[]{userId});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                SportProjectItem item = new SportProjectItem();
                // Index 0 is ID and indexes 1 to 12 follow insert's column order, so these reads
                // go wrong if sport_table's columns are reordered.
                item.id = cursor.getInt(0);
                item.sportId = cursor.getString(1);
                item.sportName = cursor.getString(2);
                item.sportType = cursor.getInt(3);
                item.stamina = cursor.getInt(4);
                item.power = cursor.getInt(5);
                item.sensitive1 = cursor.getInt(6);
                item.pliable = cursor.getInt(7);
                item.sportPicName = cursor.getString(8);
                item.sportPicPath = cursor.getString(9);
                item.comments = cursor.getString(10);
                item.isAdd=cursor.getInt(11);
                item.userId = cursor.getString(12);
                items.add(item);
            }
        }
        if (cursor != null)
            cursor.close();
        return items;
    }

    /**
     * 获取所有运动项目
     */
    public ArrayList<SportProjectItem> listAll() {
        ArrayList<SportProjectItem> items = new ArrayList<SportProjectItem>();
        SQLiteDatabase database = db.getWritableDatabase();
        // The query has no placeholders, so selectionArgs is null and the rows of every user are
        // returned.
        Cursor cursor = database.rawQuery("select * from sport_table", null);
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                SportProjectItem item = new SportProjectItem();
                item.id = cursor.getInt(0);
                item.sportId = cursor.getString(1);
                item.sportName = cursor.getString(2);
                item.sportType = cursor.getInt(3);
                item.stamina = cursor.getInt(4);
                item.power = cursor.getInt(5);
                item.sensitive1 = cursor.getInt(6);
                item.pliable = cursor.getInt(7);
                item.sportPicName = cursor.getString(8);
                item.sportPicPath = cursor.getString(9);
                item.comments = cursor.getString(10);
                item.isAdd=cursor.getInt(11);
                item.userId = cursor.getString(12);
                items.add(item);
            }
        }
        if (cursor != null)
            cursor.close();
        return items;
    }

    /**
     * 根据userId 获取指定的运动项目
     */
    public ArrayList<SportProjectItem> listByTypeAddedAndUserId(int sportType, int isAdd, String userId) {
        ArrayList<SportProjectItem> items = new ArrayList<SportProjectItem>();
        SQLiteDatabase database = db.getWritableDatabase();
        // All three filters are ANDed. The ints are sent as text, so sportType 2 and isAdd 1 bind
        // as {"2", "1", userId}.
        Cursor cursor = database.rawQuery("select * from sport_table where sportType=? and isAdd=? and userId=?", new String[]{sportType + "",isAdd+"", userId});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                SportProjectItem item = new SportProjectItem();
                item.id = cursor.getInt(0);
                item.sportId = cursor.getString(1);
                item.sportName = cursor.getString(2);
                item.sportType = cursor.getInt(3);
                item.stamina = cursor.getInt(4);
                item.power = cursor.getInt(5);
                item.sensitive1 = cursor.getInt(6);
                item.pliable = cursor.getInt(7);
                item.sportPicName = cursor.getString(8);
                item.sportPicPath = cursor.getString(9);
                item.comments = cursor.getString(10);
                item.isAdd=cursor.getInt(11);
                item.userId = cursor.getString(12);
                items.add(item);
            }
        }
        if (cursor != null)
            cursor.close();
        return items;
    }


    public ArrayList<SportProjectItem> listByTypeAndAdded(int sportType, int isAdd) {
        ArrayList<SportProjectItem> items = new ArrayList<SportProjectItem>();
        SQLiteDatabase database = db.getWritableDatabase();
        // Same filters as listByTypeAddedAndUserId but without userId, so the rows of all users
        // are returned.
        Cursor cursor = database.rawQuery("select * from sport_table where sportType=? and isAdd=?", new String[]{sportType + "", isAdd + ""});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                SportProjectItem item = new SportProjectItem();
                item.id = cursor.getInt(0);
                item.sportId = cursor.getString(1);
                item.sportName = cursor.getString(2);
                item.sportType = cursor.getInt(3);
                item.stamina = cursor.getInt(4);
                item.power = cursor.getInt(5);
                item.sensitive1 = cursor.getInt(6);
                item.pliable = cursor.getInt(7);
                item.sportPicName = cursor.getString(8);
                item.sportPicPath = cursor.getString(9);
                item.comments = cursor.getString(10);
                item.isAdd=cursor.getInt(11);
                item.userId = cursor.getString(12);
                items.add(item);
            }
        }
        if (cursor != null)
            cursor.close();
        return items;
    }

    /**
     * 根据userId 获取指定的运动项目
     */
    public ArrayList<SportProjectItem> listByAddedAndUserId(int isAdd, String userId) {
        ArrayList<SportProjectItem> items = new ArrayList<SportProjectItem>();
        SQLiteDatabase database = db.getWritableDatabase();
        // Filters on isAdd and userId only, so projects of every sportType are included.
        Cursor cursor = database.rawQuery("select * from sport_table where isAdd=? and userId=?", new String[]{isAdd+"", userId});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                SportProjectItem item = new SportProjectItem();
                item.id = cursor.getInt(0);
                item.sportId = cursor.getString(1);
                item.sportName = cursor.getString(2);
                item.sportType = cursor.getInt(3);
                item.stamina = cursor.getInt(4);
                item.power = cursor.getInt(5);
                item.sensitive1 = cursor.getInt(6);
                item.pliable = cursor.getInt(7);
                item.sportPicName = cursor.getString(8);
                item.sportPicPath = cursor.getString(9);
                item.comments = cursor.getString(10);
                item.isAdd=cursor.getInt(11);
                item.userId = cursor.getString(12);
                items.add(item);
            }
        }
        if (cursor != null)
            cursor.close();
        return items;
    }

    public SportProjectItem getBySportId(String sportId) {
        // Never null: when no row matches, this new SportProjectItem is returned as constructed,
        // so callers cannot test for absence with a null check.
        SportProjectItem item = new SportProjectItem();
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from sport_table where sportId=?", new String[]{sportId});
        // moveToNext positions the cursor on the first row; any later rows with the same sportId
        // are ignored.
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            item.id = cursor.getInt(0);
            item.sportId = cursor.getString(1);
            item.sportName = cursor.getString(2);
            item.sportType = cursor.getInt(3);
            item.stamina = cursor.getInt(4);
            item.power = cursor.getInt(5);
            item.sensitive1 = cursor.getInt(6);
            item.pliable = cursor.getInt(7);
            item.sportPicName = cursor.getString(8);
            item.sportPicPath = cursor.getString(9);
            item.comments = cursor.getString(10);
            item.isAdd=cursor.getInt(11);
            item.userId = cursor.getString(12);
        }
        if (cursor != null)
            cursor.close();
        return item;
    }

    public boolean updateAddedById(int ID, int isAdd) {
        // Sets only isAdd on the row with this ID; returns false when no row has that ID.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isAdd", isAdd);
        int index = database.update("sport_table", values, "ID=?", new String[]{ID + ""});
        result = index > 0;
        return result;
    }

    public boolean updateAllAdded( int isAdd) {
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        // isAdd goes in through the String overload, so 1 is stored from "1".
        values.put("isAdd", isAdd + "");
        // The empty where clause matches every row, so every project gets this isAdd; the result
        // is true whenever the table has at least one row.
        int index = database.update("sport_table", values, "", null);
        result = index > 0;
        return result;
    }

    public boolean updateAddedAndUserBySportId(String sportId, int isAdd, String userId) {
        // Sets isAdd and userId together on every row with this sportId, moving those projects to
        // the given user; returns false when no row has that sportId.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isAdd", isAdd);
        values.put("userId", userId);
        int index = database.update("sport_table", values, "sportId=?", new String[]{sportId});
        result = index > 0;
        return result;
    }

    public boolean update(SportProjectItem item) {
        // Rewrites the descriptive fields of the row whose ID equals item.id. sportId and isAdd
        // are not in the ContentValues, so they stay as stored, and isAdd changes go through the
        // updateAdded methods. Returns false when no row has that ID.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sportName",item.sportName);
        values.put("sportType",item.sportType);
        values.put("stamina",item.stamina);
        values.put("power",item.power);
        values.put("sensitive1",item.sensitive1);
        values.put("pliable",item.pliable);
        values.put("sportPicName",item.sportPicName);
        values.put("sportPicPath",item.sportPicPath);
        values.put("comments",item.comments);
        values.put("userId",item.userId);
        int index = database.update("sport_table", values, "ID=?", new String[]{item.id+""});
        result = index > 0;
        return result;
    }

    /**
     * 清空所有数据
     */
    public boolean deleteAll() {
        // The empty where clause deletes every row; the result is false only if the table was
        // already empty.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        int index = database.delete("sport_table", "", null);
        result = index > 0;
        return result;
    }

}
