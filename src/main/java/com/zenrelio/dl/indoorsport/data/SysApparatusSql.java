/*
 * Keeps apparatus id and name pairs in a local SQLite table and maps its rows to SysApparatus
 * objects through EntityMapper by column name. Every query goes through the shared
 * DatabaseHelper.getDatabase() connection. addAll upserts a whole batch inside one transaction,
 * using hasOne and update per item. The lookups return a full list, the rows for a given id set,
 * one row by id, or the matched names joined into one display string. delete and clear remove one
 * id or every row.
 */
package com.zenrelio.dl.indoorsport.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.util.EntityMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练设备数据表
 */

public class SysApparatusSql {
    public final static String TABLE_NAME = "sys_apparatus";

    public final static String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS sys_apparatus("
            + "apparatus            INTEGER ,"
            + "apparatus_name          varchar(40) "
            + ");";

    /**
     * Column names that EntityMapper.toContentValues copies from an object when a row is inserted.
     */
    public final static String[] columns = {"apparatus", "apparatus_name"};

    private DatabaseHelper dbOpenHelper;

    public SysApparatusSql(DatabaseHelper dbOpenHelper) {
        this.dbOpenHelper = dbOpenHelper;
    }

    /**
     * Synchronized on this instance, so two addAll calls on the same object do not interleave. Any
     * exception skips setTransactionSuccessful, so endTransaction rolls back the whole batch, and
     * errors are swallowed.
     */
    public synchronized void addAll(List<SysApparatus> list) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        try {
            if (db.isOpen()) {
                db.beginTransaction(); //手动设置开始事务
                for (SysApparatus apparatus : list) {
                    ContentValues values = new ContentValues();
                    // hasOne reads through the same connection, so it sees rows inserted earlier
                    // in this transaction; a list with {1,"A"} then {1,"B"} inserts id 1 and then
                    // renames it to B.
                    if (hasOne(apparatus.apparatus)) {
                        // An existing row only has its name overwritten.
                        values.put("apparatus_name", apparatus.apparatusName);
                        update(apparatus.apparatus, values, db);
                    } else {
                        EntityMapper.toContentValues(apparatus, values, columns);
                        // Keeps the item's apparatus field as given. insert returns -1 when it
                        // fails.
                        db.insert(TABLE_NAME, null, values);
                        Log.d("sys_apparatus", "id=" + apparatus.apparatus);
                    }
                }
                db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
            }
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction(); //处理完成
            } catch (Exception merror) {
            }
        }
    }

    /**
     * True when at least one row has this id; false when the cursor is null or empty.
     */
    public boolean hasOne(int id) {
        boolean flag = true;
        String sql = "select * from " + TABLE_NAME + " where apparatus=?";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, selectionArgs);
        if (cursor == null || cursor.getCount() <= 0)
            flag = false;
        if (cursor != null)
            cursor.close();
        return flag;
    }

    public ArrayList<SysApparatus> getList() {
        ArrayList<SysApparatus> list = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME;
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, null);
        if (cursor != null && cursor.getCount() >= 0) {
            // Walks every row; an empty table yields an empty list.
            while (cursor.moveToNext()) {
                SysApparatus apparatus = new SysApparatus();
                fillItemValue(apparatus, cursor);
                list.add(apparatus);
            }
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    public ArrayList<SysApparatus> getList(String[] values) {
        ArrayList<SysApparatus> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select * from " + TABLE_NAME + " where");
        int size = values.length;
        // Adds one placeholder per value joined by "or"; for ["1","3"] the query ends "where
        // apparatus=? or apparatus=?".
        for (int i = 0; i < size; i++) {
            sql.append(" apparatus=? ");
            if (i < size - 1) {
                sql.append("or");
            }
        }
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql.toString(), values);
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                SysApparatus apparatus = new SysApparatus();
                fillItemValue(apparatus, cursor);
                list.add(apparatus);
            }
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    /**
     * Joins the names of the matching rows with ", " and returns "无器械" for null or empty input or
     * when no id matches; the names come in cursor order, not necessarily the order of values.
     */
    public String getNameList(String[] values) {
        if (values == null || values.length == 0)
            return "无器械";
        StringBuilder list = new StringBuilder();
        StringBuilder sql = new StringBuilder("select * from " + TABLE_NAME + " where");
        int size = values.length;
        for (int i = 0; i < size; i++) {
            sql.append(" apparatus=? ");
            if (i < size - 1) {
                sql.append("or");
            }
        }
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql.toString(), values);
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                SysApparatus apparatus = new SysApparatus();
                fillItemValue(apparatus, cursor);
                list.append(apparatus.apparatusName);
                // isLast stops a trailing separator after the final name, so two matches give "A,
                // B".
                if (!cursor.isLast()) {
                    list.append(", ");
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return list.length() > 0 ? list.toString() : "无器械";

    }

    public void fillItemValue(SysApparatus apparatus, Cursor cursor) {
        EntityMapper.fillFromCursor(apparatus, cursor);
    }

    /**
     * Returns the first row whose id matches, or null when none matches or the query throws; the
     * exception is logged and the cursor is closed in every case.
     */
    public SysApparatus getItem(String id) {
        SysApparatus apparatus = null;
        Cursor curCursor = null;
        try {
            String sql = "select * from " + TABLE_NAME + " where  apparatus=?";

            curCursor = DatabaseHelper.getDatabase().rawQuery(sql, new String[]{id});
            if (curCursor != null && curCursor.getCount() >= 0 && curCursor.moveToNext()) {
                apparatus = new SysApparatus();
                fillItemValue(apparatus, curCursor);
            } else
                apparatus = null;
        } catch (Exception e) {
            Log.e("PaoBuSql", e.getMessage());
        } finally {
            if (curCursor != null)
                curCursor.close();
        }

        return apparatus;
    }

    public void delete(String id) {
        DatabaseHelper.getDatabase().delete(TABLE_NAME, "apparatus=? ", new String[]{id});
    }

    /**
     * Takes the database as a parameter so that addAll can run it inside its open transaction;
     * returns true only if at least one row changed.
     */
    public boolean update(int id, ContentValues v, SQLiteDatabase db) {
        return (db.update(TABLE_NAME, v, "apparatus=?", new String[]{id + ""}) > 0);
    }

    public boolean clear() {
        // An empty where clause removes every row; the result is false when the table was already
        // empty.
        return (DatabaseHelper.getDatabase().delete(TABLE_NAME, "", null) > 0);
    }
}
