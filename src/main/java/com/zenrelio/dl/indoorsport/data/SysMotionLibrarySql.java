/*
 * Saves and loads motions in sys_motion_library. Both add paths use the private add(motion, db)
 * upsert. addAll also writes each motion's resources through SysMotionResourceSql on the same
 * database inside one transaction. getItem reads a motion, then its resources with a second query.
 */
package com.zenrelio.dl.indoorsport.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.util.EntityMapper;

import java.util.List;

/**
 * 动作库数据表 sys_motion_library，以 motion_id 为键；读出时带上该动作的资源
 */
public class SysMotionLibrarySql {
    public final static String TABLE_NAME = "sys_motion_library";

    public final static String[] columns = {"motion_id", "motion_name", "motion_full_name", "parts", "apparatus", "aim",
            "breathe", "sex", "difficulty", "measure", "essentials"};

    /**
     * Kept only to build the resource reader and writer.
     */
    private DatabaseHelper dbOpenHelper;

    public SysMotionLibrarySql(DatabaseHelper helper) {
        dbOpenHelper = helper;
    }

    public synchronized void add(SysMotionLibrary motion) {
        add(motion, DatabaseHelper.getDatabase());
    }

    /**
     * Takes the database as an argument so that addAll can run it inside its transaction.
     * Update-then-insert keeps one row per motion_id.
     */
    private void add(SysMotionLibrary motion, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        EntityMapper.copyToValues(motion, values, columns);
        if (db.update(TABLE_NAME, values, "motion_id=?", new String[]{String.valueOf(motion.motionId)}) <= 0)
            db.insert(TABLE_NAME, null, values);
    }

    /**
     * 动作连同其资源一起保存，使本地读出的动作可直接用于训练
     */
    public synchronized void addAll(List<SysMotionLibrary> list) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        SysMotionResourceSql resSql = new SysMotionResourceSql(dbOpenHelper);
        db.beginTransaction();
        try {
            for (SysMotionLibrary motion : list) {
                add(motion, db);
                // A null resource list skips the resources but still saves the motion.
                if (motion.montionResource != null)
                    for (SysMotionResource res : motion.montionResource)
                        resSql.add(res, db);
            }
            // Any failure before this point rolls back both the motions and the resources written
            // so far.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public SysMotionLibrary getItem(String motionId) {
        SysMotionLibrary motion = null;
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + TABLE_NAME + " where motion_id=?", new String[]{motionId});
        if (cursor.moveToNext()) {
            motion = new SysMotionLibrary();
            EntityMapper.fillFromCursor(motion, cursor);
            // Resources always come back as a list, which is empty when none are stored.
            motion.montionResource = new SysMotionResourceSql(dbOpenHelper).getList(motion.motionId);
        }
        cursor.close();
        return motion;
    }

    /**
     * Int form of getItem; returns null when the id is absent.
     */
    public SysMotionLibrary getListByMotion(int motionId) {
        return getItem(String.valueOf(motionId));
    }
}
