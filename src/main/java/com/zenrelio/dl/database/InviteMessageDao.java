/*
 * Stores friend and group invitation notices in one SQLite table and turns its rows back into
 * InviteMessage objects. The CREATE_TABLE_SQL string defines the columns that the constants name.
 * Every method gets its database from the DatabaseHelper on each call instead of holding one open.
 * Status is written as the enum ordinal and read back by comparing against each ordinal in turn,
 * so the enum's order must stay stable for stored rows to keep their meaning. Reads filter on the
 * isInviteFrom flag and skip rows whose username is 'no_namel', while updates and deletes find
 * rows by the generated id or by user plus flag.
 */
package com.zenrelio.dl.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请与通知消息
 *
 *
 */
public class InviteMessageDao {
	/**
	 * These column names are shared by the schema string, the ContentValues keys and the query
	 * text, so a rename here changes all three together.
	 */
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String ID = "id";
	public static final String USER_ID = "userid";
	public static final String GROUP_ID = "groupid";
	public static final String GROUP_NAME = "groupname";
	public static final String APPLY_GROUP_ID = "apply_groupid";
	public static final String APPLY_GROUP_NAME = "apply_groupname";
	public static final String APPLY_ID = "applyId";
	public static final String TIME = "time";
	public static final String REASON = "reason";
	public static final String STATUS = "status";
	public static final String SEX = "sex";
	public static final String USERNAME = "username";
	public static final String SIGNATURE = "signature";
	public static final String HEAD_URL = "head_url";
	public static final String IS_INVITE_FROM = "isInviteFrom";
	/**
	 * TIME is TEXT, so the ORDER BY TIME in the queries sorts by string comparison, not
	 * numerically; STATUS and IS_INVITE_FROM are INTEGER.
	 */
	public static final String CREATE_TABLE_SQL = //
			"CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME
					+ " ("
					+ ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ GROUP_ID + " TEXT, "
					+ APPLY_ID + " TEXT, "
					+ USER_ID + " TEXT, "
					+ GROUP_NAME + " TEXT, "
					+ REASON + " TEXT, "
					+ SEX + " TEXT, "
					+ HEAD_URL + " TEXT, "
					+ USERNAME + " TEXT, "
					+ SIGNATURE
					+ " TEXT, "
					+ STATUS + " INTEGER, "
					+ IS_INVITE_FROM + " INTEGER, "
					+ TIME + " TEXT, "
					+ APPLY_GROUP_ID + " TEXT, "
					+ APPLY_GROUP_NAME + "  TEXT); ";
	/**
	 * Supplies a database on each call; the DAO keeps no connection of its own between calls.
	 */
	private DatabaseHelper dbHelper;

	public InviteMessageDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	//增加信息
	public synchronized	Integer insertMessage(InviteMessage message) {
		// Inserts one row and returns its new id, or -1 if the database isn't open or the id query
		// yields no row. synchronized stops two calls on this instance from interleaving between
		// the insert and the last_insert_rowid read, because that value belongs to the
		// connection's most recent insert. A null status throws NullPointerException at the
		// ordinal call.
		int id = -1;
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		if (sqLiteDatabase.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(GROUP_ID, message.getGroupId());
			values.put(USER_ID, message.getUserid());
			values.put(GROUP_NAME, message.getGroupName());
			values.put(REASON, message.getReason());
			values.put(TIME, message.getTime());
			values.put(SEX, message.getSex());
			values.put(USERNAME, message.getUsername());
			values.put(SIGNATURE, message.getSignature());
			values.put(HEAD_URL, message.getHead_url());
			// Stored as the ordinal, so reordering InviteMesageStatus would relabel rows already
			// saved.
			values.put(STATUS, message.getStatus().ordinal());
			values.put(IS_INVITE_FROM, message.getIsInviteFrom());
			values.put(APPLY_ID, message.getApplyId());
			values.put(APPLY_GROUP_ID, message.getApplyGroupId());
			values.put(APPLY_GROUP_NAME, message.getApplyGroupName());

			sqLiteDatabase.insert(TABLE_NAME, null, values);

			// The select yields one row per table row, and each row holds the same value, so only
			// the first is read. Example: with three rows and the new one at id 3, the cursor
			// holds three rows of 3, and id becomes 3.
			Cursor c = sqLiteDatabase.rawQuery("select last_insert_rowid() from " + TABLE_NAME,null);
			if(c.moveToFirst()){
				id = c.getInt(0);
			}
			c.close();
		}

		return id;
	}

	//修改状态
	public void updateMessage(int msgId, ContentValues values) {
		// Applies values to the row whose id equals msgId; the keys must be the column constants
		// above. An id that matches no row changes nothing, and nothing happens if the database
		// isn't open.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		if (sqLiteDatabase.isOpen()) {
			sqLiteDatabase.update(TABLE_NAME, values, ID + " = ?", new String[]{String.valueOf(msgId)});
		}
	}

	//查询信息
	public List<InviteMessage> getMessages(int isInviteFrom) {
		// Never returns null: the list is empty when the database isn't open or nothing matches,
		// and otherwise it is ordered newest first by the text of TIME.
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		if (sqLiteDatabase.isOpen()) {
			Cursor cursor;
			String sql;
			// A flag of 0 selects every row whose flag is nonzero; any other value matches that
			// flag exactly, so 2 selects only rows with isInviteFrom = 2. Both branches drop rows
			// whose username is 'no_namel'.
			if(isInviteFrom == 0){
				sql = "select * from " + TABLE_NAME + " where  "+ IS_INVITE_FROM + " != 0" +
						" and " + USERNAME + " != 'no_namel'" +
						" order by " + TIME + " desc";

				cursor = sqLiteDatabase.rawQuery(sql,null);
			}else {
				sql = "select * from " + TABLE_NAME + " where  "+ IS_INVITE_FROM + " = ? " +
						" and " + USERNAME + " != 'no_namel' " +
						" order by " + TIME + " desc";

				cursor = sqLiteDatabase.rawQuery(sql,new String[]{isInviteFrom+""});
			}
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				// USER_ID is TEXT and is read back as the stored string, so "007" stays "007".
				@SuppressLint("Range") String _user_id = cursor.getString(cursor.getColumnIndex(USER_ID));
				String user_id = _user_id;
				@SuppressLint("Range") int _id = cursor.getInt(cursor.getColumnIndex(ID));
				@SuppressLint("Range") String group_id = cursor.getString(cursor.getColumnIndex(GROUP_ID));
				@SuppressLint("Range") String group_name = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
				@SuppressLint("Range") String reason = cursor.getString(cursor.getColumnIndex(REASON));
				@SuppressLint("Range") String sex = cursor.getString(cursor.getColumnIndex(SEX));
				@SuppressLint("Range") String head_url = cursor.getString(cursor.getColumnIndex(HEAD_URL));
				@SuppressLint("Range") String signature = cursor.getString(cursor.getColumnIndex(SIGNATURE));
				@SuppressLint("Range") String username = cursor.getString(cursor.getColumnIndex(USERNAME));
				@SuppressLint("Range") int invite = cursor.getInt(cursor.getColumnIndex(IS_INVITE_FROM));
				@SuppressLint("Range") String time = cursor.getString(cursor.getColumnIndex(TIME));
				@SuppressLint("Range") String applyId = cursor.getString(cursor.getColumnIndex(APPLY_ID));
				@SuppressLint("Range") int status = cursor.getInt(cursor.getColumnIndex(STATUS));
				@SuppressLint("Range") String apply_group_id = cursor.getString(cursor.getColumnIndex(APPLY_GROUP_ID));
				@SuppressLint("Range") String apply_group_name = cursor.getString(cursor.getColumnIndex(APPLY_GROUP_NAME));

				msg.setUserid(user_id);
				msg.setId(_id);
				msg.setGroupId(group_id);
				msg.setGroupName(group_name);
				msg.setReason(reason);
				msg.setTime(time);
				msg.setSex(sex);
				msg.setHead_url(head_url);
				msg.setSignature(signature);
				msg.setUsername(username);
				msg.setIsInviteFrom(invite);
				msg.setApplyId(applyId);
				msg.setApplyGroupId(apply_group_id);
				msg.setApplyGroupName(apply_group_name);

				// A stored ordinal that matches none of these six constants leaves setStatus
				// uncalled for this message.
				if (status == InviteMessage.InviteMesageStatus.BEINVITEED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
				} else if (status == InviteMessage.InviteMesageStatus.BEAGREED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
				} else if (status == InviteMessage.InviteMesageStatus.BEREFUSED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.BEREFUSED);
				} else if (status == InviteMessage.InviteMesageStatus.AGREED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
				} else if (status == InviteMessage.InviteMesageStatus.REFUSED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
				} else if (status == InviteMessage.InviteMesageStatus.BEAPPLYED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
				}

				msgs.add(msg);
			}

			cursor.close();
		}


		return msgs;
	}

	//根据id查询
	public InviteMessage getMessageById(int id) {
		// Never returns null. If the database isn't open or no row has this id, the result is a
		// freshly constructed InviteMessage with nothing set. The ORDER BY has no effect, because
		// id is the primary key and matches at most one row.
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		InviteMessage msg = new InviteMessage();
		if (sqLiteDatabase.isOpen()) {
			Cursor cursor;
			String sql;
			sql = "select * from " + TABLE_NAME + " where  "+ ID+ " = ? " +
					" order by " + TIME + " desc";

			cursor = sqLiteDatabase.rawQuery(sql,new String[]{id+""});
			// Unlike getMessages, this reads neither the apply group id nor the apply group name,
			// and it applies no flag or username filter.
			while (cursor.moveToNext()) {
				@SuppressLint("Range") String _user_id = cursor.getString(cursor.getColumnIndex(USER_ID));
				String user_id = _user_id;
				@SuppressLint("Range") int _id = cursor.getInt(cursor.getColumnIndex(ID));
				@SuppressLint("Range") String group_id = cursor.getString(cursor.getColumnIndex(GROUP_ID));
				@SuppressLint("Range") String group_name = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
				@SuppressLint("Range") String reason = cursor.getString(cursor.getColumnIndex(REASON));
				@SuppressLint("Range") String sex = cursor.getString(cursor.getColumnIndex(SEX));
				@SuppressLint("Range") String head_url = cursor.getString(cursor.getColumnIndex(HEAD_URL));
				@SuppressLint("Range") String signature = cursor.getString(cursor.getColumnIndex(SIGNATURE));
				@SuppressLint("Range") String username = cursor.getString(cursor.getColumnIndex(USERNAME));
				@SuppressLint("Range") int invite = cursor.getInt(cursor.getColumnIndex(IS_INVITE_FROM));
				@SuppressLint("Range") String time = cursor.getString(cursor.getColumnIndex(TIME));
				@SuppressLint("Range") String applyId = cursor.getString(cursor.getColumnIndex(APPLY_ID));
				@SuppressLint("Range") int status = cursor.getInt(cursor.getColumnIndex(STATUS));

				msg.setUserid(user_id);
				msg.setId(_id);
				msg.setGroupId(group_id);
				msg.setGroupName(group_name);
				msg.setReason(reason);
				msg.setTime(time);
				msg.setSex(sex);
				msg.setHead_url(head_url);
				msg.setSignature(signature);
				msg.setUsername(username);
				msg.setIsInviteFrom(invite);
				msg.setApplyId(applyId);

				// The ordinal-to-enum mapping is the same as in getMessages.
				if (status == InviteMessage.InviteMesageStatus.BEINVITEED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
				} else if (status == InviteMessage.InviteMesageStatus.BEAGREED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
				} else if (status == InviteMessage.InviteMesageStatus.BEREFUSED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.BEREFUSED);
				} else if (status == InviteMessage.InviteMesageStatus.AGREED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
				} else if (status == InviteMessage.InviteMesageStatus.REFUSED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
				} else if (status == InviteMessage.InviteMesageStatus.BEAPPLYED.ordinal()) {
					msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
				}

			}

			cursor.close();
		}


		return msg;
	}


	//删除通知信息
	public void deleteMessagesByUser(String userid,int invite_from) {
		// Deletes only rows that match both the user id and the flag; for userid "u1" and flag 1,
		// that user's rows with flag 2 stay.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		if (sqLiteDatabase.isOpen()) {
			sqLiteDatabase.delete(TABLE_NAME, USER_ID + " = ? and "+IS_INVITE_FROM+" = ?" , new String[]{userid,invite_from+""});
		}
	}

	//根据id删除信息
	public void deleteMessageById(int id) {
		// Removes at most one row, since id is the primary key.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		if (sqLiteDatabase.isOpen()) {
			sqLiteDatabase.delete(TABLE_NAME, ID + " = ? ", new String[]{id+""});
		}
	}

	//清空邀请信息
	public boolean deleteAllMessages() {
		// An empty where clause deletes every row. Returns true only if at least one row was
		// removed, so an already empty table gives false.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		int deletedRows = sqLiteDatabase.delete(TABLE_NAME, "", null);
		return deletedRows > 0;
	}
}
