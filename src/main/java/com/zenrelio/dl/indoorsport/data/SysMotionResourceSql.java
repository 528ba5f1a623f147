/*
 * Writes and reads sys_motion_resource rows for a motion. add upserts one resource keyed on
 * motion, flag and tag, either under its own lock or inside a caller's transaction. getList maps
 * every row of one motion.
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
 * 动作资源数据表 sys_motion_resource，一个动作的同一 flag、tag 只存一条
 */
public class SysMotionResourceSql {
    public final static String TABLE_NAME = "sys_motion_resource";

    public final static String[] columns = {"motion_id", "resource_type", "resource_path", "resource_name", "flag", "tag",
            "resource_size", "resource_md5"};

    public SysMotionResourceSql(DatabaseHelper helper) {
    }

    public synchronized void add(SysMotionResource res) {
        add(res, DatabaseHelper.getDatabase());
    }

    /**
     * Package-private and not synchronized, because SysMotionLibrarySql.addAll calls it within its
     * own transaction. Saving a second flag 1, tag 0 resource for motion 12 updates the existing
     * row instead of adding a new one.
     */
    void add(SysMotionResource res, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        EntityMapper.copyToValues(res, values, columns);
        String[] key = {String.valueOf(res.motionId), String.valueOf(res.flag), String.valueOf(res.tag)};
        if (db.update(TABLE_NAME, values, "motion_id=? and flag=? and tag=?", key) <= 0)
            db.insert(TABLE_NAME, null, values);
    }

    /**
     * Has no order clause, so rows come back in whatever order SQLite returns them. Returns an
     * empty list when there are none.
     */
    public List<SysMotionResource> getList(int motionId) {
        List<SysMotionResource> list = new ArrayList<SysMotionResource>();
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + TABLE_NAME + " where motion_id=?",
                new String[]{String.valueOf(motionId)});
        while (cursor.moveToNext()) {
            SysMotionResource res = new SysMotionResource();
            EntityMapper.fillFromCursor(res, cursor);
            list.add(res);
        }
        cursor.close();
        return list;
    }
}
