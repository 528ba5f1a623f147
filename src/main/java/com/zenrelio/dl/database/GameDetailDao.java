/*
 * Keeps per-match result rows (ranking, nickname, result value, user) in
 * user_record_game_detail_table and reads them back in ascending ranking. insertIfAbsent allows
 * one row per userId and matchId pair. queryByMatchId returns the rows as stored.
 * queryByMatchIdWithPlaceholder returns the same rows with blank items (ranking -1) added before
 * the first ranking above 4 and again at the end, using the hasPlaceholder field so the first of
 * these is added once per call.
 */
package com.zenrelio.dl.database;

import android.database.Cursor;

import com.zenrelio.dl.mode.UserSportRecordGameDetailItem;

import java.util.ArrayList;

/**
 * 历史赛事详情
 */
public class GameDetailDao {
    private DatabaseHelper dbHelper;
    /**
     * Becomes true once a call has inserted its mid-list placeholder. It belongs to the instance,
     * so it persists between calls and is set back to false after the trailing placeholder is
     * appended.
     */
    private boolean hasPlaceholder = false;

    public GameDetailDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Skips the insert when a row already has this userId and matchId. Returns true
     * only when a row was written.
     */
    public boolean insertIfAbsent(UserSportRecordGameDetailItem model) {
        boolean res = false;
        // Duplicate check on the userId and matchId pair. The same user can therefore hold rows
        // for many matches, and a match can hold rows for many users.
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select ID from user_record_game_detail_table where userId=? and matchId=?", new String[]{model.userId, model.matchId});
        if (cur == null || cur.getCount() == 0) {
            dbHelper.getWritableDatabase().execSQL("insert into user_record_game_detail_table (matchId,ranking,nickName,resultValue,userId) values(?,?,?,?,?)",
                    new Object[]{model.matchId, model.ranking, model.nickName, model.resultValue, model.userId});
            res = true;
        }
        if (cur != null) {
            cur.close();
        }
        return res;
    }

    public ArrayList<UserSportRecordGameDetailItem> queryByMatchId(String matchId) {
        ArrayList<UserSportRecordGameDetailItem> list = new ArrayList<UserSportRecordGameDetailItem>();
        // Column positions: 0 ID, 1 matchId, 2 ranking, 3 nickName, 4 resultValue, 5 userId. An
        // unknown matchId gives an empty list.
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select * from user_record_game_detail_table where matchId=? order by ranking asc", new String[]{matchId});
        if (cur != null && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                UserSportRecordGameDetailItem item = new UserSportRecordGameDetailItem();
                item.id = cur.getInt(0);
                item.matchId = cur.getString(1);
                item.ranking = cur.getInt(2);
                item.nickName = cur.getString(3);
                item.resultValue = cur.getInt(4);
                item.userId = cur.getString(5);
                list.add(item);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return list;
    }

    /**
     * Example: rankings 1 to 6 give 1, 2, 3, 4, placeholder, 5, 6, placeholder. Rankings 1 to 3
     * give 1, 2, 3, placeholder. No matching rows give a list holding a single placeholder.
     */
    public ArrayList<UserSportRecordGameDetailItem> queryByMatchIdWithPlaceholder(String matchId) {
        ArrayList<UserSportRecordGameDetailItem> list = new ArrayList<UserSportRecordGameDetailItem>();
        Cursor cur = dbHelper.getWritableDatabase().rawQuery("select * from user_record_game_detail_table where matchId=? order by ranking asc", new String[]{matchId});
        if (cur != null && cur.getCount() >= 0) {
            while (cur.moveToNext()) {
                // The check runs before the row is added, so the placeholder lands in front of the
                // first ranking above 4. The flag prevents another placeholder for rankings 6, 7
                // and beyond.
                if (cur.getInt(2) > 4 && !hasPlaceholder) {
                    //在第五名前显示占位
                    UserSportRecordGameDetailItem model = new UserSportRecordGameDetailItem();
                    model.id = 0;
                    model.matchId = "";
                    model.ranking = -1;
                    model.nickName = "";
                    model.resultValue = 0;
                    model.userId = "";
                    list.add(model);
                    hasPlaceholder = true;
                }
                UserSportRecordGameDetailItem item = new UserSportRecordGameDetailItem();
                item.id = cur.getInt(0);
                item.matchId = cur.getString(1);
                item.ranking = cur.getInt(2);
                item.nickName = cur.getString(3);
                item.resultValue = cur.getInt(4);
                item.userId = cur.getString(5);
                list.add(item);
            }
            //在最后显示占位
            UserSportRecordGameDetailItem model = new UserSportRecordGameDetailItem();
            model.id = 0;
            model.matchId = "";
            model.ranking = -1;
            model.nickName = "";
            model.resultValue = 0;
            model.userId = "";
            list.add(model);
            // Resetting the flag lets the next call on this instance add its mid-list placeholder
            // again.
            hasPlaceholder = false;
        }
        if (cur != null) {
            cur.close();
        }
        return list;
    }

    /**
     * An empty where clause removes every row. Returns false when the table was already empty.
     */
    public boolean deleteAll() {
        int count = dbHelper.getWritableDatabase().delete("user_record_game_detail_table", "", null);
        return count > 0;
    }
}
