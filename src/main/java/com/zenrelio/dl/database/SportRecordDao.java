/*
 * Keeps one summary row per user in user_record_table: calorie, four ability scores, days,
 * distance, duration and step count. These methods reach the database through the static
 * DatabaseHelper.getDatabase(), not through the helper given to the constructor. insertIfAbsent
 * adds a row only for a userId not yet stored, and queryByUserId reads it back into a new item.
 */
package com.zenrelio.dl.database;

import android.database.Cursor;

import com.zenrelio.dl.mode.UserSportRecordItem;

/**
 * 历史记录dao
 */
public class SportRecordDao {
    private DatabaseHelper dbHelper;

    public SportRecordDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Returns true only when a row was added. An existing row for model.userId is left unchanged,
     * with none of the model's values written.
     */
    public boolean insertIfAbsent(UserSportRecordItem model) {
        boolean res = false;
        Cursor cur = DatabaseHelper.getDatabase().rawQuery("select ID from user_record_table where userId=?", new String[]{model.userId});
        if (cur == null || cur.getCount() == 0) {
            DatabaseHelper.getDatabase().execSQL("insert into user_record_table (userId,calorie,stamina,powers,sensitives,pliable,days,distance,duration,stepCount) values(?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{model.userId, model.calorie, model.stamina, model.powers, model.sensitives, model.pliable, model.days, model.distance, model.duration, model.stepCount});
            res = true;
        }
        if (cur != null) {
            cur.close();
        }
        return res;
    }

    public boolean deleteAll() {
        // An empty where clause removes every row. Returns false when the table was already empty.
        int count = DatabaseHelper.getDatabase().delete("user_record_table", "", null);
        return count > 0;
    }

    /**
     * Never returns null: with no matching row the item keeps its defaults, and if an exception is
     * thrown mid-read, the fields already copied stay set. The finally block closes the cursor in
     * both cases. When several rows match, the last one read wins.
     */
    public UserSportRecordItem queryByUserId(String userId) {
        UserSportRecordItem item = new UserSportRecordItem();
        Cursor cur = null;
        try {
            cur = DatabaseHelper.getDatabase().rawQuery("select * from user_record_table where userId=?", new String[]{userId});
            if (cur != null && cur.getCount() >= 0) {
                while (cur.moveToNext()) {
                    item.id = cur.getInt(0);
                    item.userId = cur.getString(1);
                    item.calorie = cur.getString(2);
                    item.stamina = cur.getInt(3);
                    item.powers = cur.getInt(4);
                    item.sensitives = cur.getInt(5);
                    item.pliable = cur.getInt(6);
                    item.days = cur.getInt(7);
                    item.distance = cur.getString(8);
                    item.duration = cur.getInt(9);
                    item.stepCount = cur.getInt(10);
                }
            }
        } catch (Exception ex) {
            return item;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return item;
    }
}
