/*
 * Persists per-user activity node pass records in huodong_node_table, whose schema is the
 * CREATE_TABLE_SQL string built from the COL_ column-name constants. Apart from getWritableDb,
 * which caches the helper's writable database in a field, each method takes the SQLiteDatabase
 * from its caller, so opening and sharing that handle is the caller's job. insert returns the
 * generated row ID, the query methods build HdPassStatusItem objects through fillFromCursor, and
 * rows are updated or deleted by ID or by user, activity and node type.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.HdPassStatusItem;

import java.util.ArrayList;

public class HuodongNodeDao {

    /**
     * Filled lazily by getWritableDb and then reused; the methods that receive a database ignore
     * it and use their parameter instead.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public static final String TABLE_NAME = "huodong_node_table";
    public static final String COL_ID = "id";
    public static final String COL_USER_ID = "userid";
    public static final String COL_ACT_ID = "act_id";
    public static final String COL_ADDRESS = "address";
    public static final String COL_TYPE = "type";
    public static final String COL_SEQ = "seq";
    public static final String COL_LONGITUDE = "longitude";
    public static final String COL_LATITUDE = "latitude";
    public static final String COL_PASSED = "passed";
    public static final String COL_PASS_TIME = "pass_time";
    public static final String COL_DURATION = "duration";
    public static final String COL_SENDED = "sended";
    public static final String COL_UPDATE_TIME = "update_time";

    public static final String COL_PIC = "pic";
    public static final String COL_BARCODE = "barcode";
    public static final String COL_SIGN_TYPE = "sign_type";

    /**
     * id is the autoincrement key; no other column carries a constraint, so the schema itself
     * allows duplicate user, activity, type and seq combinations and null values.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_USER_ID + " INTEGER, " +
            COL_ACT_ID + " INTEGER, " +
            COL_ADDRESS + " VARCHAR(20), " +
            COL_TYPE + " INTEGER, " +

            COL_SEQ + " INTEGER, " +
            COL_LONGITUDE + " DOUBLE, " +
            COL_LATITUDE + " DOUBLE, " +

            COL_PASSED + " INTEGER, " +
            COL_PASS_TIME + " VARCHAR(20), " +
            COL_DURATION + " INTEGER, " +
            COL_SENDED + " INTEGER, " +
            COL_PIC + " VARCHAR(80), " +

            COL_BARCODE + " VARCHAR(20), " +
            COL_SIGN_TYPE + " INTEGER, " +

            COL_UPDATE_TIME + " VARCHAR(20)" +
            "); ";


    public HuodongNodeDao(DatabaseHelper hDbHelper) {
        this.dbHelper = hDbHelper;
    }

    /**
     * Leaves dbHelper null, so an instance built this way can only be used through the methods
     * that receive a database.
     */
    public HuodongNodeDao() {
    }


    /**
     * The first call stores the helper's writable database, and later calls return that same
     * object without asking the helper again.
     */
    public SQLiteDatabase getWritableDb() {
        if (null == database) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    // 节点完成记录
    public synchronized Integer insert(HdPassStatusItem item, SQLiteDatabase database) {
        // The method is synchronized on this DAO, so two inserts through the same instance cannot
        // interleave between the insert and the rowid read below. The result stays -1 when the
        // database is not open.
        Integer lastId = -1;
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COL_USER_ID, item.getUser_id());
            values.put(COL_ACT_ID, item.getAct_id());
            values.put(COL_ADDRESS, item.getAddress());
            values.put(COL_TYPE, item.getType());

            values.put(COL_SEQ, item.getSeq());
            values.put(COL_LONGITUDE, item.getLongitude());
            values.put(COL_LATITUDE, item.getLatitude());

            values.put(COL_PASSED, item.getPassed());
            values.put(COL_PASS_TIME, item.getPass_time());
            values.put(COL_DURATION, item.getDuration());
            values.put(COL_SENDED, item.getSended());
            values.put(COL_UPDATE_TIME, item.getUpdate_time());

            // Picture, barcode and sign type go through public fields of the item rather than
            // getters, matching how fillFromCursor writes them back.
            values.put(COL_PIC, item.showPic);
            values.put(COL_BARCODE, item.barcodeText);
            values.put(COL_SIGN_TYPE, item.signType);

            database.insert(HuodongNodeDao.TABLE_NAME, null, values);
            //获取刚刚插入的那一条数据的ID，因为一旦执行插入操作时，ID会自动增长加一，所以查询出来的也是刚刚插入的那一条数据
            String sql = "select last_insert_rowid() from " + HuodongNodeDao.TABLE_NAME;
            Cursor cursor = database.rawQuery(sql, null);
            //该游标只有一行数据，只存放一个值，且这个值为int类型，它就是刚刚插入的那条数据的ID
            if (cursor.moveToFirst()) {
                lastId = cursor.getInt(0);
            }
            cursor.close();
        }
        return lastId;
    }

    // 查询用户的某个活动的完成记录
    public ArrayList<HdPassStatusItem> queryByUserAndAct(String userId,
                                                         int actId, SQLiteDatabase database) {
        ArrayList<HdPassStatusItem> nodeList = new ArrayList<HdPassStatusItem>();
        // Binding the numbers as text still matches the INTEGER columns, since SQLite converts the
        // bound text to an integer before comparing; rows come back sorted by type, then by seq
        // within each type.
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
                + " where userid=? and act_id = ? order by type asc, seq asc", new String[]{userId, "" + actId});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                HdPassStatusItem tmpNode = new HdPassStatusItem();
                fillFromCursor(tmpNode, cursor);
                nodeList.add(tmpNode);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return nodeList;
    }


    /**
     * Each column is found by name through getColumnIndex, so this works with select * whatever
     * the column order; the cursor must already sit on a row.
     */
    public void fillFromCursor(HdPassStatusItem tmpNode, Cursor cursor) {
        tmpNode.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        tmpNode.setUser_id(cursor.getInt(cursor.getColumnIndex(COL_USER_ID)));
        tmpNode.setAct_id(cursor.getInt(cursor.getColumnIndex(COL_ACT_ID)));
        tmpNode.setAddress(cursor.getString(cursor.getColumnIndex(COL_ADDRESS)));
        tmpNode.setType(cursor.getInt(cursor.getColumnIndex(COL_TYPE)));
        tmpNode.setSeq(cursor.getInt(cursor.getColumnIndex(COL_SEQ)));
        tmpNode.setLongitude(cursor.getDouble(cursor.getColumnIndex(COL_LONGITUDE)));
        tmpNode.setLatitude(cursor.getDouble(cursor.getColumnIndex(COL_LATITUDE)));
        tmpNode.setPassed(cursor.getInt(cursor.getColumnIndex(COL_PASSED)));
        tmpNode.setPass_time(cursor.getString(cursor.getColumnIndex(COL_PASS_TIME)));
        tmpNode.setDuration(cursor.getInt(cursor.getColumnIndex(COL_DURATION)));
        tmpNode.setSended(cursor.getInt(cursor.getColumnIndex(COL_SENDED)));
        tmpNode.setUpdate_time(cursor.getString(cursor.getColumnIndex(COL_UPDATE_TIME)));

        tmpNode.showPic = cursor.getString(cursor.getColumnIndex(COL_PIC));
        tmpNode.barcodeText = cursor.getString(cursor.getColumnIndex(COL_BARCODE));
        tmpNode.signType = cursor.getInt(cursor.getColumnIndex(COL_SIGN_TYPE));


    }

    // 查询某个用户的某个状态的节点
    public ArrayList<HdPassStatusItem> queryBySendedUserPassed(int sended, int userId, int passed, SQLiteDatabase database) {
        ArrayList<HdPassStatusItem> nodeList = new ArrayList<HdPassStatusItem>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "select * from " + TABLE_NAME + " where sended=? and userid=? and passed=?",
                    new String[]{sended + "", userId + "", passed + ""});
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    HdPassStatusItem tmpNode = new HdPassStatusItem();
                    fillFromCursor(tmpNode, cursor);
                    nodeList.add(tmpNode);
                }
            }
        } catch (Exception e) {
            // Any exception returns the rows gathered so far, which may be empty or partial; the
            // finally block still closes the cursor before the return takes effect.
            return nodeList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nodeList;
    }

    public HdPassStatusItem queryById(int id, SQLiteDatabase database) {
        HdPassStatusItem node = null;
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
                + " where id=?", new String[]{id + ""});
        // Only the first row is used; null when no row has this id.
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            node = new HdPassStatusItem();
            fillFromCursor(node, cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return node;
    }

    public HdPassStatusItem queryByUserActTypeSeq(int userId, int actId, int type, int seq, SQLiteDatabase database) {
        HdPassStatusItem node = null;
        Cursor cursor = database.rawQuery(
                "select * from " + TABLE_NAME + " where userid = ? and act_id = ?"
                        + " and type = ? and seq = ? ",
                new String[]{userId + "", actId + "", type + "", seq + ""});
        // Returns the first matching row SQLite yields, with no ordering requested, or null when
        // none matches.
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            node = new HdPassStatusItem();
            fillFromCursor(node, cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return node;
    }

    /**
     * The keys in values must be column names such as the COL_ constants; true only when a row
     * with this id was changed.
     */
    public boolean updateById(int ID, ContentValues values, SQLiteDatabase database) {
        return database.update(TABLE_NAME, values, "id=?", new String[]{ID + ""}) > 0;
    }

    public boolean deleteAll(SQLiteDatabase database) {
        boolean result = false;
        // No row condition, so every row of every user is removed; false when the table was
        // already empty.
        result = database.delete(TABLE_NAME, "", null) > 0;
        return result;
    }

    public void deleteByUserActType(String userId, String actId, String type, SQLiteDatabase database) {
        // On a closed database these deletes do nothing and give no signal, since they return no
        // result.
        if (database.isOpen()) {
            // Removes every matching row, so all seq entries of that node type for the user and
            // activity go together.
            database.delete(TABLE_NAME, "userid = ? and act_id = ? and type = ? ", new String[]{userId, actId, type});
        }

    }

    public void deleteByUserAct(String userId, String actId, SQLiteDatabase database) {
        if (database.isOpen()) {
            database.delete(TABLE_NAME, "userid = ? and act_id = ?", new String[]{userId, actId});
        }

    }

    public void deleteById(int id, SQLiteDatabase database) {
        if (database.isOpen()) {
            database.delete(TABLE_NAME, "id = ? ", new String[]{id + ""});
        }
    }
}
