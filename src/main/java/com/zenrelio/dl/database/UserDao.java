/*
 * Reads and writes rows of the SQLite table user_table through the DatabaseHelper passed to the
 * constructor, asking it for the writable database on every call. Lookups run a raw select and
 * copy each row into a UserItem with fillUser, which reads the first 22 columns by position and
 * the rest by name. Every setter, updateProfile and deleteAllUsers pass an empty where clause, so
 * they act on all rows of the table at once. addUserIfAbsent is the only insert path and skips a
 * username that is already stored.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;

/**
 * <p>
 * 用户表的操作类
 * </p>
 */
public class UserDao {

    /**
     * Source of every database handle; no connection is kept here, and each method, reads
     * included, asks it for getWritableDatabase anew.
     */
    private DatabaseHelper dbHelper;

    public UserDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * <p>
     * 向user表中插入一条记录（用户名不存在时）
     * </p>
     *
     * @param user
     * @return boolean
     */
    public boolean addUserIfAbsent(UserItem user) {
        // Stays false unless an insert statement runs, so a username already present yields false
        // and leaves the table unchanged.
        boolean isAdd = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Existence check by exact username match; the username is bound as a parameter rather
        // than concatenated into the SQL.
        Cursor cursor = db.rawQuery("select username from user_table where username=?", new String[]{user.username});
        // A null cursor is treated like an empty result, so the insert still happens in that case.
        if (cursor == null || cursor.getCount() == 0) {
            // Two insert forms: when StringUtils.isNotEmpty accepts unionId the statement carries
            // 23 columns ending with unionId, otherwise the same first 22 columns without it.
            // Neither supplies ID, so that value comes from the table definition.
            if (StringUtils.isNotEmpty(user.unionId)) {
                db.execSQL("insert into user_table (username,password,dl_money,level,sex,birthday,height,weight,head_url,nickname,purpose,signature,sport_frequency,desease,interests,login_type,userId,isSend,integralNum,userSysType,userDisplayId, userType, unionId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{user.username, user.password, user.dl_money, user.level, user.sex, user.birthday, user.height, user.weight, user.head_url,
                                user.nickname, user.purpose, user.signature, user.sport_frequency, user.desease, user.interests, user.login_type, user.userId, user.isSend, user.integralNum,
                                user.userSysType, user.userDisplayId, user.userType, user.unionId});
            } else {
                db.execSQL("insert into user_table (username,password,dl_money,level,sex,birthday,height,weight,head_url,nickname,purpose,signature,sport_frequency,desease,interests,login_type,userId,isSend,integralNum,userSysType,userDisplayId, userType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{user.username, user.password, user.dl_money, user.level, user.sex, user.birthday, user.height, user.weight, user.head_url,
                                user.nickname, user.purpose, user.signature, user.sport_frequency, user.desease, user.interests, user.login_type, user.userId, user.isSend, user.integralNum,
                                user.userSysType, user.userDisplayId, user.userType});
            }
            // Set only after execSQL returns; a failing insert throws from execSQL instead of
            // reaching this line.
            isAdd = true;
        }
        // The cursor is closed after the insert, so it is released on both the insert path and the
        // already-present path.
        if (cursor != null) {
            cursor.close();
        }
        return isAdd;
    }

    /**
     * <p>
     * 获取所有的用户信息
     * </p>
     */
    public ArrayList<UserItem> getAllUsers() {
        // A new list is built on each call; an empty table yields an empty list, never null.
        ArrayList<UserItem> users = new ArrayList<UserItem>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With no where or order clause, rows come back in whatever order SQLite scans them.
        Cursor cursor = db.rawQuery("select * from user_table ", null);

        // getCount() is never negative, so this test only guards against a null cursor; moveToNext
        // then drives the loop through the last row.
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                UserItem user = new UserItem();
                fillUser(user, cursor);
                users.add(user);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return users;
    }

    /**
     * <p>
     * 根据用户名称获取用户对象信息
     * </p>
     */
    public UserItem getUserByUsername(String username) {
        // Returns the first row whose username matches, or null when there is none.
        UserItem user = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from user_table where username=?", new String[]{username});

        // moveToNext both checks that a row exists and positions the cursor on it before fillUser
        // reads it.
        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            user = new UserItem();
            fillUser(user, cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    /**
     * <p>
     * 根据用户id获取用户对象信息
     * </p>
     */
    public UserItem getUserByUserId(String userId) {
        // Matches on the userId column instead of username; with several matching rows only the
        // first one returned is used.
        UserItem user = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from user_table where userId=?", new String[]{userId});

        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            user = new UserItem();
            fillUser(user, cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    /**
     * Returns the first row SQLite yields from the whole table, or null when the table is empty;
     * without ORDER BY, which row comes first is not fixed by the query.
     */
    public UserItem getFirstUser() {
        UserItem user = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from user_table", null);

        // This lookup also requires getCount() > 0, although moveToNext alone already returns
        // false on an empty cursor.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            user = new UserItem();
            fillUser(user, cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    /**
     * Copies the current cursor row into user, so the caller must have moved the cursor onto a
     * row. Indices 0 to 21 are positional and rely on select * returning the columns in exactly
     * this order; adding or reordering a column before position 22 would shift every value read
     * here.
     */
    private void fillUser(UserItem user, Cursor cursor) {
        user.ID = cursor.getInt(0);
        user.username = cursor.getString(1);
        user.password = cursor.getString(2);
        user.dl_money = cursor.getInt(3);
        user.level = cursor.getInt(4);
        user.sex = cursor.getInt(5);
        user.birthday = cursor.getString(6);
        user.height = cursor.getString(7);
        user.weight = cursor.getString(8);
        user.head_url = cursor.getString(9);
        user.nickname = cursor.getString(10);
        user.purpose = cursor.getInt(11);
        user.signature = cursor.getString(12);
        user.sport_frequency = cursor.getString(13);
        user.desease = cursor.getInt(14);
        user.interests = cursor.getString(15);
        user.login_type = cursor.getInt(16);
        user.userId = cursor.getString(17);
        user.isSend = cursor.getInt(18);
        user.integralNum = cursor.getInt(19);
        user.integralTotal = cursor.getInt(20);
        // An empty stored aim weight is replaced by the string "0", so callers get a parseable
        // number instead of a blank.
        user.aimWeight = cursor.getString(21);
        if (StringUtils.isEmpty(user.aimWeight))
            user.aimWeight = "0";
        // These four columns are found by name, so their position in the table does not matter.
        user.userSysType = cursor.getInt(cursor.getColumnIndex("userSysType"));
        user.userDisplayId = cursor.getString(cursor.getColumnIndex("userDisplayId"));
        user.userType = cursor.getString(cursor.getColumnIndex("userType"));
        // When no userType is stored, the login type is used as text; for example login_type 2
        // gives userType "2".
        if (StringUtils.isEmpty(user.userType))
            user.userType = String.valueOf(user.login_type);
        user.unionId = cursor.getString(cursor.getColumnIndex("unionId"));
    }

    /**
     * <p>
     * 根据是否上传标志获取用户对象信息
     * </p>
     */
    public UserItem getUserByIsSend(int isSend) {
        // Returns the first row whose isSend equals the argument, or null when none does.
        UserItem user = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // rawQuery binds only strings, so the int is passed as its decimal text; 1 becomes "1".
        Cursor cursor = db.rawQuery("select * from user_table where isSend=?", new String[]{"" + isSend});

        if (cursor != null && cursor.getCount() >= 0 && cursor.moveToNext()) {
            user = new UserItem();
            fillUser(user, cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    /**
     * <p>
     * 设定上传标志
     * </p>
     *
     * @param isSend
     * @return boolean
     */
    public boolean setIsSend(int isSend) {
        // The empty where clause leaves the UPDATE without a WHERE, so every row gets this isSend
        // value; the result is true when at least one row existed.
        ContentValues values = new ContentValues();
        values.put("isSend", isSend);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定密码
     * </p>
     *
     * @param password
     * @return boolean
     */
    public boolean setPassword(String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        // Like each setter below, this overwrites the column in all rows and returns false only
        // when the table is empty.
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定用户名
     * </p>
     *
     * @param name
     * @return boolean
     */
    public boolean setUsername(String name) {
        ContentValues values = new ContentValues();
        values.put("username", name);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定用户积分
     * </p>
     *
     * @param integralNum
     * @return boolean
     */
    public boolean setIntegralNum(int integralNum) {
        ContentValues values = new ContentValues();
        values.put("integralNum", integralNum);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定昵称
     * </p>
     *
     * @param name
     * @return boolean
     */
    public boolean setNickname(String name) {
        ContentValues values = new ContentValues();
        values.put("nickname", name);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定生日
     * </p>
     *
     * @param birthday
     * @return boolean
     */
    public boolean setBirthday(String birthday) {
        ContentValues values = new ContentValues();
        values.put("birthday", birthday);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定性别
     * </p>
     *
     * @param sex
     * @return boolean
     */
    public boolean setSex(int sex) {
        ContentValues values = new ContentValues();
        values.put("sex", sex);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定兴趣
     * </p>
     *
     * @param name
     * @return boolean
     */
    public boolean setInterests(String name) {
        ContentValues values = new ContentValues();
        values.put("interests", name);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定签名
     * </p>
     *
     * @param name
     * @return boolean
     */
    public boolean setSignature(String name) {
        ContentValues values = new ContentValues();
        values.put("signature", name);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定身高
     * </p>
     *
     * @param height
     * @return boolean
     */
    public boolean setHeight(String height) {
        ContentValues values = new ContentValues();
        values.put("height", height);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定体重
     * </p>
     *
     * @param weight
     * @return boolean
     */
    public boolean setWeight(String weight) {
        ContentValues values = new ContentValues();
        values.put("weight", weight);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定目标体重
     * </p>
     *
     * @param aim_weight
     * @return 更新的行数
     */
    public int setAimWeight(String aim_weight) {
        // Returns the raw row count instead of a boolean: 1 when the table holds a single user, 0
        // when it is empty.
        ContentValues values = new ContentValues();
        values.put("aim_weight", aim_weight);
        return dbHelper.getWritableDatabase().update("user_table", values, "", null);

    }

    /**
     * <p>
     * 设定是否有病
     * </p>
     *
     * @param desease
     * @return boolean
     */
    public boolean setDesease(int desease) {
        ContentValues values = new ContentValues();
        values.put("desease", desease);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定运动频率
     * </p>
     *
     * @param sport_frequency
     * @return boolean
     */
    public boolean setSportFrequency(String sport_frequency) {
        ContentValues values = new ContentValues();
        values.put("sport_frequency", sport_frequency);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定目的
     * </p>
     *
     * @param purpose
     * @return boolean
     */
    public boolean setPurpose(int purpose) {
        ContentValues values = new ContentValues();
        values.put("purpose", purpose);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);

    }

    /**
     * <p>
     * 设定HeadUrl
     * </p>
     *
     * @param head_url
     * @return boolean
     */
    public boolean setHeadUrl(String head_url) {
        ContentValues values = new ContentValues();
        values.put("head_url", head_url);
        return (dbHelper.getWritableDatabase().update("user_table", values, "", null) > 0);
    }


    /**
     * <p>
     * 删除所有的用户信息。
     * </p>
     *
     * @return boolean
     */
    public boolean deleteAllUsers() {
        // The empty where clause removes every row; the result is true when at least one row was
        // deleted.
        return (dbHelper.getWritableDatabase().delete("user_table", "", null) > 0);
    }

    /**
     * <p>
     * 更新用户信息资料
     * </p>
     *
     * @param sex
     * @param birthday
     * @param height
     * @param weight
     * @param purpose
     * @param sport_frequency
     * @param desease
     * @return
     */
    public boolean updateProfile(String sex, String birthday, String height, String weight,
                                 String purpose, String sport_frequency, String desease) {

        // All seven fields are written in one UPDATE across every row, so they change together.
        // Here sex, purpose and desease are passed as strings, while their own setters pass ints.
        ContentValues values = new ContentValues();
        values.put("sex", sex);
        values.put("birthday", birthday);
        values.put("height", height);
        values.put("weight", weight);
        values.put("purpose", purpose);
        values.put("sport_frequency", sport_frequency);
        values.put("desease", desease);
        return (dbHelper.getWritableDatabase().update("user_table", values, "",
                null) > 0);

    }
}
