/*
 * Upserts parts in one transaction and reads them through a shared query helper. getItem and
 * getNameList bind caller ids as query arguments. getNameList turns a list of ids into one display
 * string.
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
 * 锻炼部位数据表 sys_part，以 part_id 为键
 */
public class SysPartSql {
    public final static String TABLE_NAME = "sys_part";

    public final static String[] columns = {"part_id", "part_name"};

    public SysPartSql(DatabaseHelper helper) {
    }

    public synchronized void addAll(List<SysPart> list) {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();
        try {
            for (SysPart part : list) {
                ContentValues values = new ContentValues();
                EntityMapper.copyToValues(part, values, columns);
                // Updates first and inserts only when no row has this part_id, so each id keeps
                // one row.
                if (db.update(TABLE_NAME, values, "part_id=?", new String[]{String.valueOf(part.partId)}) <= 0)
                    db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<SysPart> getList() {
        return query("select * from " + TABLE_NAME, null);
    }

    public SysPart getItem(String partId) {
        List<SysPart> list = query("select * from " + TABLE_NAME + " where part_id=?", new String[]{partId});
        // Null when no row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 按 id 取部位名称，以“, ”连接；没有 id 时返回空串
     */
    public String getNameList(String[] ids) {
        if (ids == null || ids.length == 0)
            return "";
        StringBuilder where = new StringBuilder();
        // Adds one placeholder per id, joined by or. For example, ids {"2", "5"} give " where
        // part_id=? or part_id=?" bound to 2 and 5.
        for (int i = 0; i < ids.length; i++)
            where.append(i == 0 ? " where part_id=?" : " or part_id=?");
        StringBuilder names = new StringBuilder();
        // Names follow the row order of the result, not the order of the ids. Unknown ids are
        // skipped, and a repeated id still yields its name once.
        for (SysPart part : query("select * from " + TABLE_NAME + where, ids)) {
            if (names.length() > 0)
                names.append(", ");
            names.append(part.partName);
        }
        return names.toString();
    }

    /**
     * Maps every row with EntityMapper and closes the cursor before returning.
     */
    private ArrayList<SysPart> query(String sql, String[] args) {
        ArrayList<SysPart> list = new ArrayList<SysPart>();
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            SysPart part = new SysPart();
            EntityMapper.fillFromCursor(part, cursor);
            list.add(part);
        }
        cursor.close();
        return list;
    }
}
