/*
 * Keeps per-sport group settings (group number, duration, number and frequency) in
 * in_sport_group_table, writing rows one at a time and reading them back by sport and user. Each
 * call fetches the writable database from the shared DatabaseHelper, and no method changes a
 * stored row in place.
 */
package com.zenrelio.dl.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.InSportGroupItem;

import java.util.ArrayList;

public class InSportGroupDao {
    private DatabaseHelper dbHelper;

    public InSportGroupDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void insert(InSportGroupItem item) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("insert into in_sport_group_table (sportId,groupNum,duration,number,frequency,userId) values(?,?,?,?,?,?)",
                new Object[]{item.sportId, item.groupNum, item.duration, item.number, item.frequency, item.userId});

    }

    public ArrayList<InSportGroupItem> queryBySportAndUser(String sportId, String userId) {
        ArrayList<InSportGroupItem> itemList = new ArrayList<InSportGroupItem>();

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from in_sport_group_table where sportId=? and userId=?",
                new String[]{sportId, userId});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                InSportGroupItem item = new InSportGroupItem();
                // Columns are read by position, assuming id first and then sportId, groupNum,
                // duration, number, frequency and userId as insert lists them.
                item.id = cursor.getInt(0);
                item.sportId = cursor.getString(1);
                item.groupNum = cursor.getInt(2);
                item.duration = cursor.getInt(3);
                item.number = cursor.getInt(4);
                item.frequency = cursor.getInt(5);
                item.userId = cursor.getString(6);
                itemList.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return itemList;
    }

    public boolean deleteAll() {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Clears every row; false when the table was already empty.
        result = database.delete("in_sport_group_table", "", null) > 0;
        return result;
    }

    public boolean delete(String sportId) {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Matches on sportId alone, so that sport's rows are removed for every user; true when at
        // least one was deleted.
        result = database.delete("in_sport_group_table", "sportId=?", new String[]{sportId}) > 0;
        return result;
    }
}
