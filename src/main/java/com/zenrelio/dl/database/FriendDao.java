/*
 * Stores and queries rows of friend_table, the friend list kept per owning userId. Apart from
 * getDatabase, every method takes the SQLiteDatabase to use as an argument instead of reaching the
 * helper itself. getDatabase supplies one by fetching the helper's writable database once and
 * caching it. The no-argument constructor leaves dbHelper null, so getDatabase cannot be used on
 * such an instance and callers must pass their own database. Reads map columns by position into
 * FriendsItem: 0 is ID, and 1 to 20 follow the column list of the insert in addFriend.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.FriendsItem;

import java.util.ArrayList;

public class FriendDao {
	/**
	 * Set on the first getDatabase call and returned unchanged afterwards.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	public FriendDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	public FriendDao() {
	}
	
	public SQLiteDatabase getDatabase() {
		if(database==null){
			database = dbHelper.getWritableDatabase();
		}
	    return database;
    }
	
	
	/**
	 * Inserts the friend only when no row has the same f_userId, whatever its userId. Returns
	 * false for such a duplicate, and an exception caught here leaves the result at true.
	 */
	public boolean addFriend(FriendsItem item, SQLiteDatabase database) {
		boolean isOK = true;
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("select ID from friend_table where f_userId=?", new String[]{item.fUserId});
			if(cursor != null&&cursor.getCount() != 0 ) {
				isOK = false;
			}else{
				// Two fields map to columns with different names: username goes to f_name and
				// messageCount to f_unReadMsgNum.
				database.execSQL("insert into friend_table (f_userId, f_name,f_dl_money, f_level,f_birthday,f_height,f_weight,f_head_url,f_nickname,f_purpose,f_signature,f_sport_frequency,f_interests,f_unReadMsgNum,f_address," +
						"f_addTime,userId,f_sex,remark,userDisplayId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{item.fUserId,
					 item.username,item.dl_money,item.level,item.birthday, item.height,item.weight,
					 item.head_url, item.nickname,item.purpose,item.signature,item.sport_frequency,
					 item.interests,item.messageCount,item.address,item.addTime,item.userId,
					 item.sex,item.remark,item.userDisplayId});
			}
		}catch(Exception ex) {
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return isOK;
	}
	
	/**
	 * Returns all friends owned by userId, or an empty list when none exist or the query throws.
	 */
	public ArrayList<FriendsItem> getFriendsByUser(String userId, SQLiteDatabase database) {
		ArrayList<FriendsItem> datas = new ArrayList<FriendsItem>();
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("select * from friend_table where userId=?", new String[]{userId});
			
			if(cursor != null&&cursor.getCount() >= 0 ) {
				while(cursor.moveToNext()) {
					FriendsItem item = new FriendsItem();
					// Position 14 is f_unReadMsgNum, read back into messageCount; position 17 is
					// the owning userId.
					item.ID	= cursor.getInt(0);
					item.fUserId	= cursor.getString(1);
					item.username	= cursor.getString(2);
					item.dl_money	= cursor.getInt(3);
					item.level	= cursor.getInt(4);
					item.birthday	= cursor.getString(5);
					item.height	= cursor.getString(6);
					item.weight	= cursor.getString(7);
					item.head_url	= cursor.getString(8);
					item.nickname	= cursor.getString(9);
					item.purpose	= cursor.getInt(10);
					item.signature	= cursor.getString(11);
					item.sport_frequency	= cursor.getString(12);
					item.interests	= cursor.getString(13);
					item.messageCount	= cursor.getInt(14);
					item.address	= cursor.getString(15);
					item.addTime	= cursor.getString(16);
					item.userId	= cursor.getString(17);
					item.sex	= cursor.getInt(18);
					item.remark	= cursor.getString(19);
					item.userDisplayId	= cursor.getString(20);
					
					datas.add(item);
				}
			}
		}catch(Exception ex) {
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return datas;
	}
	
	/**
	 * 通过昵称查询好友
	 * @param name
	 * @param userId
	 * @param database
	 * @return
	 */
	public ArrayList<FriendsItem> searchFriends(String name, String userId, SQLiteDatabase database) {
		ArrayList<FriendsItem> datas = new ArrayList<FriendsItem>();
		Cursor cursor = null;
		try{
			// Matches name as a substring of f_name or f_nickname: name "an" binds "%an%" for
			// both. The parentheses apply the userId condition to both alternatives. A % or _
			// inside name acts as a LIKE wildcard.
			cursor = database.rawQuery("select * from friend_table where (f_name like ? or f_nickname like ?) and userId=?", new String[]{"%"+name+"%","%"+name+"%",userId});
			
			if(cursor != null&&cursor.getCount() >= 0 ) {
				while(cursor.moveToNext()) {
					FriendsItem item = new FriendsItem();
					item.ID	= cursor.getInt(0);
					item.fUserId	= cursor.getString(1);
					item.username	= cursor.getString(2);
					item.dl_money	= cursor.getInt(3);
					item.level	= cursor.getInt(4);
					item.birthday	= cursor.getString(5);
					item.height	= cursor.getString(6);
					item.weight	= cursor.getString(7);
					item.head_url	= cursor.getString(8);
					item.nickname	= cursor.getString(9);
					item.purpose	= cursor.getInt(10);
					item.signature	= cursor.getString(11);
					item.sport_frequency	= cursor.getString(12);
					item.interests	= cursor.getString(13);
					item.messageCount	= cursor.getInt(14);
					item.address	= cursor.getString(15);
					item.addTime	= cursor.getString(16);
					item.userId	= cursor.getString(17);
					item.sex	= cursor.getInt(18);
					item.remark	= cursor.getString(19);
					item.userDisplayId	= cursor.getString(20);
					
					datas.add(item);
				}
			}
		}catch(Exception ex) {
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return datas;
	}
	
	/**
	 * Returns the first row matching both ids, or null when none matches or the query throws.
	 */
	public FriendsItem getFriend(String fUserId, String userId, SQLiteDatabase database) {
		FriendsItem item = null;
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("select * from friend_table where f_userId=? and userId=?", new String[]{fUserId,userId});
			if(cursor != null&&cursor.getCount() >= 0 ) {
				while(cursor.moveToNext()) {
					item = new FriendsItem();
					item.ID	= cursor.getInt(0);
					item.fUserId	= cursor.getString(1);
					item.username	= cursor.getString(2);
					item.dl_money	= cursor.getInt(3);
					item.level	= cursor.getInt(4);
					item.birthday	= cursor.getString(5);
					item.height	= cursor.getString(6);
					item.weight	= cursor.getString(7);
					item.head_url	= cursor.getString(8);
					item.nickname	= cursor.getString(9);
					item.purpose	= cursor.getInt(10);
					item.signature	= cursor.getString(11);
					item.sport_frequency	= cursor.getString(12);
					item.interests	= cursor.getString(13);
					item.messageCount	= cursor.getInt(14);
					item.address	= cursor.getString(15);
					item.addTime	= cursor.getString(16);
					item.userId	= cursor.getString(17);
					item.sex	= cursor.getInt(18);
					item.remark	= cursor.getString(19);
					item.userDisplayId	= cursor.getString(20);
					break;
				}
			}
		}catch(Exception ex) {
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return item;
	}
	
	/**
	 * Resets the unread count to 0 on rows with this f_userId, for every owning userId; returns
	 * true when a row changed.
	 */
	public boolean updateUnreadCount(String fUserId, SQLiteDatabase database) {
		boolean isOk = false;
		ContentValues values = new ContentValues();
		values.put("f_unReadMsgNum", 0);
		isOk = database.update("friend_table", values, "f_userId=?", new String[]{fUserId}) > 0;
		return isOk;
	}
	
	/**
	 * Sets the remark on every row with this f_userId, across all owners.
	 */
	public boolean updateRemark(String fUserId,String remark, SQLiteDatabase database) {
		boolean isOk = false;
		ContentValues values = new ContentValues();
		values.put("remark", remark);
		isOk = database.update("friend_table", values, "f_userId=?", new String[]{fUserId}) > 0;
		return isOk;
	}
	
	/**
	 * The empty where clause removes every row of every owner.
	 */
	public boolean clearFriends(SQLiteDatabase database) {
		boolean isOK = database.delete("friend_table", "", null) > 0;
		return isOK;
	}

	
	/**
	 * Deletes the row with this primary key ID; returns true when one was removed.
	 */
	public boolean  deleteById(String ID, SQLiteDatabase database) {
		boolean isOk = database.delete("friend_table", "ID=?", new String[]{ID+""}) > 0;
		return isOk;
	}
	
	/**
	 * The userId argument is compared with f_userId, the friend's id, so this removes that friend
	 * from every owner's list.
	 */
	public boolean  deleteByUserId(String userId, SQLiteDatabase database) {
		boolean isOk = database.delete("friend_table", "f_userId=?", new String[]{userId}) > 0;
		return isOk;
	}
}
