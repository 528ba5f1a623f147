/*
 * Tracks sports of interest in interest_table with a content text, a state flag and the sport and
 * user IDs. insertIfAbsent adds a row only when its sportId is new, queryAll and queryActiveByUser
 * read rows back, updateState sets a row's state by ID, and deleteAll clears the table. Each
 * method fetches the writable database from the shared DatabaseHelper.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.InterestItem;

import java.util.ArrayList;

public class InterestDao {
    private DatabaseHelper dbHelper;

    public InterestDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public boolean insertIfAbsent(InterestItem item) {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The existence check looks only at sportId, not userId, so once any user has a row for a
        // sport, no further row for that sport is inserted and false is returned.
        Cursor cursor = database.rawQuery("select ID from interest_table where sportId=?", new String[]{item.sportId});
        if (cursor == null || cursor.getCount() == 0) {
            database.execSQL("insert into interest_table (content,state,sportId,userId) values(?,?,?,?)",
                    new Object[]{item.content, item.state, item.sportId, item.userId});
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }


    public ArrayList<InterestItem> queryAll() {
        ArrayList<InterestItem> itemList = new ArrayList<InterestItem>();

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from interest_table", null);
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                InterestItem item = new InterestItem();
                // Columns are read by position: ID, content, state, sportId, userId in the table's
                // order; queryActiveByUser repeats the same mapping.
                item.id = cursor.getInt(0);
                item.content = cursor.getString(1);
                item.state = cursor.getInt(2);
                item.sportId = cursor.getString(3);
                item.userId = cursor.getString(4);
                itemList.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return itemList;
    }

    // 查询到激活的运动
    public ArrayList<InterestItem> queryActiveByUser(String userId) {
        ArrayList<InterestItem> itemList = new ArrayList<InterestItem>();

        // 激活的
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Only rows of the given user whose state equals 1 are returned, so updateState is what
        // moves a row into or out of this result.
        Cursor cursor = database.rawQuery("select * from interest_table where state=? and userId=?",
                new String[]{1 + "", userId});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                InterestItem item = new InterestItem();
                item.id = cursor.getInt(0);
                item.content = cursor.getString(1);
                item.state = cursor.getInt(2);
                item.sportId = cursor.getString(3);
                item.userId = cursor.getString(4);
                itemList.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return itemList;
    }

    public boolean updateState(int ID, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // True only when a row with this ID exists; the state is stored as given, with no check on
        // its range.
        return database.update("interest_table", values, "ID=?", new String[]{ID + ""}) > 0;
    }

    public boolean deleteAll() {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        result = database.delete("interest_table", "", null) > 0;
        return result;
    }
}
