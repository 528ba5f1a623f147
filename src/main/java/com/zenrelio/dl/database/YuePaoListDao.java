/*
 * Keeps one table of per-user partner records, defined by CREATE_TABLE_SQL, and offers insert,
 * lookup, update and delete on it through the given DatabaseHelper. insert writes every column
 * except id and then reads back the generated id. Lookups copy rows into YPMsgItem through
 * fillItem, which finds each column by name. The column-name constants are public so that callers
 * building ContentValues for updateById can use the same names as the schema.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.YPMsgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 约跑消息数据表
 */
public class YuePaoListDao {
    private DatabaseHelper dbHelper;

    /**
     * 表名
     */
    public static final String TABLE_NAME = "yuepaolisttable";
    /**
     * 主键ID
     */
    public static final String COLUMN_ID = "id";
    /**
     * 用户ID
     */
    public static final String COLUMN_USER_ID = "userid";
    /**
     * 约跑对象ID
     */
    public static final String COLUMN_PARTNER_ID = "partner_id";
    /**
     * 约跑对象名称
     */
    public static final String COLUMN_PARTNER_NAME = "partner_name";

    /**
     * 约跑对象昵称
     */
    public static final String COLUMN_PARTNER_NICK_NAME = "partner_nick_name";

    /**
     * 约跑对象性别
     */
    public static final String COLUMN_PARTNER_GENDER = "partner_gender";

    /**
     * 约跑对象头像
     */
    public static final String COLUMN_PARTNER_HEAD_URL = "partner_head_url";

    /**
     * 时间
     */
    public static final String COLUMN_TIME = "time";

    /**
     * 约跑扩展详细信息
     */
    public static final String COLUMN_EXTEND = "extend";

    /**
     * 约跑时长
     */
    public static final String COLUMN_DURATION = "duration";

    /**
     * 约跑距离
     */
    public static final String COLUMN_DISTANCE = "distance";

    /**
     * 约跑主题
     */
    public static final String COLUMN_FESTIVAL = "festival";

    /**
     * 状态
     */
    public static final String COLUMN_STATUS = "status";


    /**
     * Built once when the class is initialised. Because of IF NOT EXISTS, running it against an
     * existing table changes nothing and adds no new column. The VARCHAR columns get text
     * affinity, and SQLite does not enforce their declared lengths.
     */
    public static final String CREATE_TABLE_SQL = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
            .append(" (").append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(COLUMN_USER_ID).append(" INTEGER, ")
            .append(COLUMN_PARTNER_ID).append(" INTEGER, ")
            .append(COLUMN_PARTNER_NAME).append(" VARCHAR(20), ")
            .append(COLUMN_PARTNER_NICK_NAME).append(" VARCHAR(20), ")
            .append(COLUMN_PARTNER_GENDER).append(" INTEGER, ")
            .append(COLUMN_PARTNER_HEAD_URL).append(" VARCHAR(20), ")
            .append(COLUMN_TIME).append(" VARCHAR(20), ")
            .append(COLUMN_EXTEND).append(" VARCHAR(50), ")
            .append(COLUMN_FESTIVAL).append(" VARCHAR(50), ")
            .append(COLUMN_DURATION).append(" INTEGER, ")
            .append(COLUMN_DISTANCE).append(" INTEGER, ")
            .append(COLUMN_STATUS).append(" INTEGER").append("); ")
            .toString();

    public YuePaoListDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * 插入一条约跑消息
     *
     * @param record
     * @return
     */
    public synchronized Integer insert(YPMsgItem record) {
        // Stays -1 when the database is not open or no id can be read back.
        int id = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_ID, record.getUser_id());
            values.put(COLUMN_PARTNER_ID, record.getPartner_id());
            values.put(COLUMN_PARTNER_NAME, record.getPartner_name());
            values.put(COLUMN_PARTNER_NICK_NAME, record.getPartner_nick_name());
            values.put(COLUMN_PARTNER_GENDER, record.getPartner_gender());
            values.put(COLUMN_PARTNER_HEAD_URL, record.getPartner_head_url());
            values.put(COLUMN_TIME, record.getTime());
            values.put(COLUMN_STATUS, record.getStatus());
            values.put(COLUMN_EXTEND, record.getExtend());
            values.put(COLUMN_FESTIVAL, record.getFestival());
            values.put(COLUMN_DURATION, record.getDuration());
            values.put(COLUMN_DISTANCE, record.getDistance());
            db.insert(TABLE_NAME, null, values);
            // last_insert_rowid() gives the id of the most recent insert on this connection;
            // selecting it FROM the table returns that same value once per table row, and
            // moveToFirst reads the first copy. The method is synchronized, so two inserts through
            // this DAO instance cannot interleave between the insert and this query.
            Cursor cursor = db.rawQuery("select last_insert_rowid() from " + TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * 通过用户id获取约跑消息列表信息
     *
     * @param userid
     * @return
     */
    public List<YPMsgItem> getByUserId(String userid) {
        List<YPMsgItem> list = new ArrayList<YPMsgItem>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Newest first by time. Since time has text affinity the sort compares strings, so
        // descending order puts "9" before "10"; chronological order holds only when time values
        // share a fixed-width format.
        Cursor cursor = db.rawQuery("select * from yuepaolisttable where userid=?  ORDER BY time  DESC", new String[]{userid});
        // getCount() is never negative, so this only rules out a null cursor; an unknown user
        // yields an empty list.
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                YPMsgItem item = new YPMsgItem();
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
     * 获取指定状态的消息
     * @param status
     * @param userId
     * @return
     */
    public YPMsgItem getByStatusAndUserId(String status, String userId) {
        // Returns the last matching row, not the first: the loop rebuilds item on every row, so
        // each earlier match is discarded. Returns null when nothing matches.
        YPMsgItem item = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The string concatenation turns a null status or userId into the text "null", which
        // matches only rows that store that text.
        Cursor cursor = db.rawQuery("select * from yuepaolisttable where status=? and userid=?", new String[]{"" + status, "" + userId});

        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                item = new YPMsgItem();
                fillItem(item, cursor);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return item;
    }

    /**
     * Each column is looked up by name, so this works on any select that includes all thirteen
     * columns, in any order; the cursor must already be on a row.
     */
    public void fillItem(YPMsgItem item, Cursor cursor) {
        item.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        item.setUser_id(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID)));
        item.setPartner_id(cursor.getInt(cursor.getColumnIndex(COLUMN_PARTNER_ID)));
        item.setPartner_name(cursor.getString(cursor.getColumnIndex(COLUMN_PARTNER_NAME)));
        item.setPartner_nick_name(cursor.getString(cursor.getColumnIndex(COLUMN_PARTNER_NICK_NAME)));
        item.setPartner_head_url(cursor.getString(cursor.getColumnIndex(COLUMN_PARTNER_HEAD_URL)));
        item.setPartner_gender(cursor.getInt(cursor.getColumnIndex(COLUMN_PARTNER_GENDER)));
        item.setTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME)));
        item.setExtend(cursor.getString(cursor.getColumnIndex(COLUMN_EXTEND)));
        item.setFestival(cursor.getString(cursor.getColumnIndex(COLUMN_FESTIVAL)));
        item.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
        item.setDistance(cursor.getInt(cursor.getColumnIndex(COLUMN_DISTANCE)));
        item.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
    }

    /**
     * Returns the row with this id, or null; the int is bound as its decimal text.
     */
    public YPMsgItem getById(int id) {
        YPMsgItem item = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from yuepaolisttable where id=?", new String[]{"" + id});

        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            item = new YPMsgItem();
            fillItem(item, cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        return item;
    }


    /**
     * 根据id更新对应的数据
     *
     * @param id
     * @param values
     * @return
     */
    public boolean updateById(int id, ContentValues values) {
        // The keys in values must be column names of this table; the result is true only when a
        // row with that id exists.
        return dbHelper.getWritableDatabase().update(TABLE_NAME, values,
                COLUMN_ID + "=?",
                new String[]{"" + id}) > 0;
    }

    /**
     * 删除所有的约跑列表信息。
     *
     * @return
     */
    public boolean deleteAll() {
        // The empty where clause deletes every row for all users; the result is true when any row
        // existed.
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, "", null) > 0;
    }


    /**
     * 根据id删除记录
     *
     * @param string
     * @return
     */
    public boolean delete(String string) {
        // The argument is bound as the id value; the result is true when a row with that id was
        // removed.
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, "id=?", new String[]{string}) > 0;
    }
}
