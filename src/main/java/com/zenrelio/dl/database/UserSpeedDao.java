/*
 * Keeps three float values, v_y, v_c and v_p, per user in user_speed_table. insertIfAbsent creates
 * a user's row once, each update method changes one of the three values by userId, and getByUserId
 * reads the row back. The updates change nothing for a user without a row, so insertIfAbsent has
 * to run first for a new user.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.UserSpeedItem;

public class UserSpeedDao {
    private DatabaseHelper db;

    public UserSpeedDao(DatabaseHelper db) {
        this.db = db;
    }

    public boolean insertIfAbsent(UserSpeedItem item) {
        // Inserts only when no row exists for item.userId and returns true only then; a second
        // call for the same user leaves the stored values unchanged.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery("select ID from user_speed_table where userId=?", new String[]{item.userId});
        if (cursor == null || cursor.getCount() == 0) {
            database.execSQL("insert into user_speed_table (userId,v_y,v_c,v_p) values(?,?,?,?)",
                    new Object[]{item.userId, item.v_y, item.v_c, item.v_p});
            result = true;
        }
        if (cursor != null)
            cursor.close();
        return result;
    }

    public UserSpeedItem getByUserId(String userId) {
        // Never null: with no matching row this fresh item is returned as constructed.
        UserSpeedItem item = new UserSpeedItem();
        SQLiteDatabase database = db.getWritableDatabase();
        // SQLite column names are case-insensitive, so userID here matches the userId column used
        // elsewhere.
        Cursor cursor = database.rawQuery("select * from user_speed_table where userID=?", new String[]{userId});
        if (cursor != null && cursor.getCount() >= 0) {
            // Each row overwrites the same item, so if several rows share the userId, the last one
            // read is returned.
            while (cursor.moveToNext()) {
                item.id = cursor.getInt(0);
                item.userId = cursor.getString(1);
                item.v_y = cursor.getFloat(2);
                item.v_c = cursor.getFloat(3);
                item.v_p = cursor.getFloat(4);
            }
        }
        if (cursor != null)
            cursor.close();
        return item;
    }


    public boolean updateVp(String userId, float vp) {
        // Changes only v_p; false means no row exists for the userId.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("v_p", vp);
        int index = database.update("user_speed_table", values, "userId=?", new String[]{userId});
        result = index > 0;
        return result;
    }

    public boolean updateVy(String userId, float vy) {
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("v_y", vy);
        int index = database.update("user_speed_table", values, "userId=?", new String[]{userId});
        result = index > 0;
        return result;
    }

    public boolean updateVc(String userId, float vc) {
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("v_c", vc);
        int index = database.update("user_speed_table", values, "userId=?", new String[]{userId});
        result = index > 0;
        return result;
    }

    /**
     * 清空所有数据
     */
    public boolean deleteAll() {
        // The empty where clause removes every user's row; false only when the table was empty.
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        int index = database.delete("user_speed_table", "", null);
        result = index > 0;
        return result;
    }

    public boolean deleteByUserId(String userId, int type) {
        boolean result = false;
        SQLiteDatabase database = db.getWritableDatabase();
        int index = database.delete("user_speed_table", "userId=?", new String[]{userId});
        result = index > 0;
        return result;
    }
}
