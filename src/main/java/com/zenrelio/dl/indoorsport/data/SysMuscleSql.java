/*
 * Upserts muscles in one transaction and reads the whole table back. The helper passed in is not
 * kept, and every call uses DatabaseHelper.getDatabase().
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
 * 肌肉数据表 sys_muscle，以 muscle_id 为键
 */
public class SysMuscleSql {
    public final static String TABLE_NAME = "sys_muscle";

    public final static String[] columns = {"muscle_id", "muscle_name"};

    public SysMuscleSql(DatabaseHelper helper) {
    }

    /**
     * Synchronized on this instance. All rows commit together, or none do if any of them throws.
     */
    public synchronized void addAll(List<SysMuscle> list) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            for (SysMuscle muscle : list) {
                ContentValues values = new ContentValues();
                EntityMapper.copyToValues(muscle, values, columns);
                // Updates first and inserts only when no row has this muscle_id, so repeated ids
                // overwrite rather than duplicate.
                if (db.update(TABLE_NAME, values, "muscle_id=?", new String[]{String.valueOf(muscle.muscleId)}) <= 0)
                    db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<SysMuscle> getList() {
        // Returns every row, unfiltered and unordered, or an empty list for an empty table.
        ArrayList<SysMuscle> list = new ArrayList<SysMuscle>();
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + TABLE_NAME, null);
        while (cursor.moveToNext()) {
            SysMuscle muscle = new SysMuscle();
            EntityMapper.fillFromCursor(muscle, cursor);
            list.add(muscle);
        }
        cursor.close();
        return list;
    }
}
