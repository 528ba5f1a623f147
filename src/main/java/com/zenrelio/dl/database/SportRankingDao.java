/*
 * Caches ranking rows per sport in user_record_sport_ranking_table; each row holds the viewing
 * user (myUserId) and the ranked user (userId). insert appends rows. They are read back by sportId
 * and myUserId as a list, as one ranked user, or as just a personNum value, and deleteAll clears
 * them. The queries map columns by position, so the table must keep ID first, followed by the ten
 * columns in the order that insert lists them.
 */
package com.zenrelio.dl.database;

import android.database.Cursor;
import android.util.Log;

import com.zenrelio.dl.mode.UserSportRecordRankingItem;

import java.util.ArrayList;

/**
 * 运动排行榜
 */
public class SportRankingDao {
    private DatabaseHelper dbHelper;

    public SportRankingDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Has no duplicate check, so inserting the same ranking twice stores two rows, and both are
     * returned by the queries. It returns true whenever it returns at all, because execSQL reports
     * a failure by throwing.
     */
    public boolean insert(UserSportRecordRankingItem model) {
        boolean res = false;
        dbHelper.getWritableDatabase().execSQL("insert into user_record_sport_ranking_table (userId,rowNum,nickName,totals,calorie,sportId,personNum,myUserId,head_url,sex) values(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{model.userId, model.rowNum, model.nickName, model.totals, model.calorie, model.sportId, model.personNum, model.myUserId, model.head_url, model.sex});
        res = true;
        return res;
    }

    public ArrayList<UserSportRecordRankingItem> queryBySportAndUser(String sportId, String myUserId) {
        ArrayList<UserSportRecordRankingItem> list = new ArrayList<UserSportRecordRankingItem>();
        // Has no order by clause, so list order is whatever SQLite returns; each item still
        // carries its own rowNum. Column positions: 0 ID, 1 userId, 2 rowNum, 3 nickName, 4
        // totals, 5 calorie, 6 sportId, 7 personNum, 8 myUserId, 9 head_url, 10 sex.
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select * from user_record_sport_ranking_table where sportId=? and myUserId=?", new String[]{sportId, myUserId});
        if (cur != null && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                UserSportRecordRankingItem item = new UserSportRecordRankingItem();
                item.id = cur.getInt(0);
                item.userId = cur.getString(1);
                item.rowNum = cur.getInt(2);
                item.nickName = cur.getString(3);
                item.totals = cur.getDouble(4);
                item.calorie = cur.getDouble(5);
                item.sportId = cur.getString(6);
                item.personNum = cur.getInt(7);
                item.myUserId = cur.getString(8);
                item.head_url = cur.getString(9);
                item.sex = cur.getString(10);
                list.add(item);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return list;
    }

    /**
     * Returns null when no row matches all three keys. When several rows match, each pass of the
     * loop replaces item, so the last row read is the one returned.
     */
    public UserSportRecordRankingItem queryOne(String sportId, String myUserId, String userId) {
        UserSportRecordRankingItem item = null;
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select * from user_record_sport_ranking_table where sportId=? and myUserId=? and userId=?", new String[]{sportId, myUserId, userId});
        Log.d("zgzg", "cur-----count----------=" + cur.getCount());
        if (cur != null && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                item = new UserSportRecordRankingItem();
                item.id = cur.getInt(0);
                item.userId = cur.getString(1);
                item.rowNum = cur.getInt(2);
                item.nickName = cur.getString(3);
                item.totals = cur.getDouble(4);
                item.calorie = cur.getDouble(5);
                item.sportId = cur.getString(6);
                item.personNum = cur.getInt(7);
                item.myUserId = cur.getString(8);
                item.head_url = cur.getString(9);
                item.sex = cur.getString(10);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return item;
    }

    /**
     * Reads personNum from the first row for the sport, whichever myUserId that row belongs to.
     * Returns 0 when the sport has no rows.
     */
    public int queryPersonNum(String sportId) {
        int res = 0;
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select personNum from user_record_sport_ranking_table where sportId=?", new String[]{sportId});
        if (cur != null && cur.getCount() >= 0 && cur.moveToNext()) {
            res = cur.getInt(0);
        }
        if (cur != null) {
            cur.close();
        }
        return res;
    }

    /**
     * An empty where clause removes every row. Returns false when the table was already empty.
     */
    public boolean deleteAll() {
        int count = dbHelper.getWritableDatabase().delete("user_record_sport_ranking_table", "", null);
        return count > 0;
    }
}
