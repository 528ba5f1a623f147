/*
 * Upserts sounds in a single transaction and returns the whole table. The helper argument is not
 * stored; all access goes through DatabaseHelper.getDatabase().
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
 * 背景音乐数据表 sys_sound，以 id 为键
 */
public class SysSoundSql {
    public final static String TABLE_NAME = "sys_sound";

    public final static String[] columns = {"id", "md5", "name", "path", "size"};

    public SysSoundSql(DatabaseHelper helper) {
    }

    /**
     * Synchronized per instance. One failing row rolls back the whole batch, because
     * setTransactionSuccessful is then skipped.
     */
    public synchronized void addAll(List<SysSound> list) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            for (SysSound sound : list) {
                ContentValues values = new ContentValues();
                EntityMapper.copyToValues(sound, values, columns);
                // Updates by id first and inserts only when nothing matched, so a repeated id
                // replaces the earlier row.
                if (db.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(sound.id)}) <= 0)
                    db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<SysSound> getList() {
        // Returns all rows in SQLite's order, or an empty list when the table is empty.
        List<SysSound> list = new ArrayList<SysSound>();
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + TABLE_NAME, null);
        while (cursor.moveToNext()) {
            SysSound sound = new SysSound();
            EntityMapper.fillFromCursor(sound, cursor);
            list.add(sound);
        }
        cursor.close();
        return list;
    }
}
