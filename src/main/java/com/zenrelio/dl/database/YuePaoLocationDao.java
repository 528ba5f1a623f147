/*
 * Records longitude and latitude points tagged with a user id and an activity id in their own
 * table, defined by CREATE_TABLE_SQL. insert stores a point and returns its generated id.
 * getByUserId lists one user's points, copying each row into PaoBuPointItem through fillItem,
 * which finds columns by name. deleteAll clears the whole table.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.PaoBuPointItem;

import java.util.ArrayList;

public class YuePaoLocationDao {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "yuepao_locat_table";
    /**
     * 主键ID
     */
    public static final String COLUMN_ID = "id";
    /**
     * 用户ID
     */
    public static final String COLUMN_USER_ID = "userid";

    /**
     * 约跑活动ID
     */
    public static final String COLUMN_ACT_ID = "act_id";
    /**
     * 经度
     */
    public static final String COLUMN_LONGITUDE = "longitude";
    /**
     * 纬度
     */
    public static final String COLUMN_LATITUDE = "latitude";

    /**
     * userid is declared TEXT here, while fillItem reads it with getInt, so SQLite converts the
     * stored text to a number on each read. IF NOT EXISTS leaves an existing table unchanged.
     */
    public static final String CREATE_TABLE_SQL = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
            .append(" (").append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(COLUMN_USER_ID).append(" TEXT, ")
            .append(COLUMN_ACT_ID).append(" INTEGER, ")
            .append(COLUMN_LONGITUDE).append(" DOUBLE, ")
            .append(COLUMN_LATITUDE).append(" DOUBLE").append("); ")

            .toString();
    private DatabaseHelper dbHelper;

    public YuePaoLocationDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }


    /**
     * 插入一条约跑位置信息
     * @param record
     * @return
     */
    public synchronized Integer insert(PaoBuPointItem record) {
        // Stays -1 when the database is not open; otherwise it takes the id read back after the
        // insert.
        int id = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_ID, record.getUser_id());
            values.put(COLUMN_ACT_ID, record.getAct_id());
            values.put(COLUMN_LONGITUDE, record.getLongitude());
            values.put(COLUMN_LATITUDE, record.getLatitude());
            db.insert(TABLE_NAME, null, values);
            // Returns the same last_insert_rowid() value once per table row, and moveToFirst takes
            // the first copy. synchronized keeps another insert through this instance from landing
            // between the insert and this query.
            Cursor cursor = db.rawQuery("select last_insert_rowid() from " + TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * 通过用户id获取约跑位置列表信息
     * @param userid
     * @return
     */
    public ArrayList<PaoBuPointItem> getByUserId(String userid) {
        ArrayList<PaoBuPointItem> list = new ArrayList<PaoBuPointItem>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Has no ORDER BY, so points come back in SQLite's scan order, which the query does not
        // fix.
        Cursor cursor = db.rawQuery("select * from yuepao_locat_table where userid=?", new String[]{userid});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                PaoBuPointItem item = new PaoBuPointItem();
                fillItem(item, cursor);
                list.add(item);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * The cursor must already be on a row; each of the five columns is found by name.
     */
    public void fillItem(PaoBuPointItem item, Cursor cursor) {
        item.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        item.setUser_id(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID)));
        item.setAct_id(cursor.getInt(cursor.getColumnIndex(COLUMN_ACT_ID)));
        item.setLongitude(cursor.getDouble(cursor.getColumnIndex(COLUMN_LONGITUDE)));
        item.setLatitude(cursor.getDouble(cursor.getColumnIndex(COLUMN_LATITUDE)));
    }

    /**
     * 删除所有的约跑位置信息。
     * @return
     */
    public boolean deleteAll() {
        // Removes the points of every user and activity, not just one; the result is true when any
        // row was deleted.
        return (dbHelper.getWritableDatabase().delete(TABLE_NAME, "", null) > 0);
    }
}
