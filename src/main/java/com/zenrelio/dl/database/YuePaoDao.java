/*
 * Stores and reads yuepao_table rows, which hold a user's and a partner's activity data (times,
 * duration, calorie, heart rate, distance, speed) plus flags such as score_sended and
 * locat_sended. insert copies a YuePaoItem into ContentValues and writes the generated id back
 * onto it. Every query runs rawQuery with bound arguments and builds each YuePaoItem through
 * readCursor, and the update and delete methods report whether any row changed. Methods without a
 * SQLiteDatabase parameter use the helper's writable database; the overloads that take one use the
 * caller's.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.ArrayList;

public class YuePaoDao {
	private DatabaseHelper dbHelper;
	public static final String TABLE_NAME="yuepao_table";
	
	public static final String ID="id";
	public static final String USER_ID="userid";
	public static final String PARTNER_ID="partner_id";
	public static final String PARTNER_NAME = "partner_name";
	public static final String PARTNER_NICK_NAME = "partner_nick_name";
	public static final String PARTNER_PHOTO = "partner_photo";
	public static final String ACT_ID="act_id";
	public static final String START_TIME="start_time";
	public static final String END_TIME="end_time";
	public static final String UPLOAD_PATH = "upload_path";
	public static final String DURATION="duration";
	public static final String CALORIE="calorie";
	public static final String ELEVATION="elevation";
	public static final String HR_MAX="hr_max";
	public static final String HR_AVERAGE="hr_average";
	public static final String HR_BEAT="hr_beat";
	public static final String DISTANCE="distance";
	public static final String SPEED="speed";
	public static final String USER_ONLINE="user_online";
	public static final String PARTNER_ONLINE="partner_online";
	public static final String USER_STATUS="user_status";
	public static final String PARTNER_STATUS="partner_status";
	public static final String ACHIEVE_TARGET="achieve_target";
	public static final String YUEPAO_TYPE="yuepao_type";
	public static final String YUEPAO_TYPE_PARAM= "yuepao_type_param";
	public static final String SCORE_SENDED= "score_sended";
	public static final String LOCAT_SENDED= "locat_sended";
	public static final String WIN_STATUS= "win_status";
	public static final String RANK_FLAG= "rankFlag";
	public static final String STEP_COUNT = "stepCount";
	
	/**
	 * IF NOT EXISTS makes this a no-op on an existing table, so a column added here does not reach
	 * tables already created. Column order does not matter to readCursor, which finds columns by
	 * name.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
	ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
	USER_ID+" INTEGER, "+
	PARTNER_ID+" INTEGER, "+
	PARTNER_NAME+" VARCHAR(20), "+
	PARTNER_NICK_NAME+" VARCHAR(20), "+
	ACT_ID+" INTEGER, "+
	START_TIME+" VARCHAR(20), "+
	PARTNER_PHOTO+" VARCHAR(20), "+
	END_TIME+" VARCHAR(20), "+
	UPLOAD_PATH+" VARCHAR(50), "+
	DURATION+" INTEGER, "+
	CALORIE+" DOUBLE, "+
	ELEVATION+" DOUBLE, "+
	HR_MAX+" INTEGER, "+
	HR_AVERAGE+" INTEGER, "+
	HR_BEAT+" INTEGER, "+
	DISTANCE+" INTEGER, "+
	SPEED+" DOUBLE, "+
	USER_ONLINE+" INTEGER, "+
	PARTNER_ONLINE+" INTEGER, "+
	USER_STATUS+" INTEGER, "+
	PARTNER_STATUS+" INTEGER, "+
	ACHIEVE_TARGET+" INTEGER, "+
	YUEPAO_TYPE+" INTEGER, "+
	YUEPAO_TYPE_PARAM+" INTEGER, "+
	SCORE_SENDED+" INTEGER, "+
	WIN_STATUS+" INTEGER, "+
	RANK_FLAG+" INTEGER, "+
	STEP_COUNT+" INTEGER, "+
	LOCAT_SENDED+" INTEGER); ";

	
	public YuePaoDao(DatabaseHelper dbHelper) {
		super();
		this.dbHelper = dbHelper;
	}
	
	/**
	 * Uses the helper's writable database. Both overloads synchronize on this DAO, so the nested
	 * call re-enters the same lock.
	 */
	public synchronized int insert(YuePaoItem yuePaoItem){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return insert(yuePaoItem,db);
	}
	/**
	 * Returns the new row id, or -1 when db is not open or SQLiteDatabase.insert fails. ID is left
	 * out of the values so that AUTOINCREMENT assigns it.
	 */
	public synchronized int insert(YuePaoItem yuePaoItem,SQLiteDatabase db){
		int id=-1;
		if (db.isOpen()){
			ContentValues cv = new ContentValues();
			cv.put(USER_ID, yuePaoItem.getUser_id());
			cv.put(PARTNER_ID, yuePaoItem.getPartner_id());
			cv.put(PARTNER_NAME, yuePaoItem.getPartner_name());
			cv.put(PARTNER_NICK_NAME, yuePaoItem.getPartner_nick_name());
			cv.put(ACT_ID, yuePaoItem.getAct_id());
			cv.put(START_TIME, yuePaoItem.getStart_time());
			cv.put(END_TIME, yuePaoItem.getEnd_time());
			cv.put(UPLOAD_PATH, yuePaoItem.getUpload_path());
			cv.put(DURATION, yuePaoItem.getDuration());
			cv.put(CALORIE, yuePaoItem.getCalorie());
			cv.put(ELEVATION, yuePaoItem.getElevation());
			cv.put(HR_MAX, yuePaoItem.getHr_max());
			cv.put(HR_AVERAGE, yuePaoItem.getHr_average());
			cv.put(HR_BEAT, yuePaoItem.getHr_beat());
			cv.put(DISTANCE, yuePaoItem.getDistance());
			cv.put(SPEED, yuePaoItem.getSpeed());
			cv.put(PARTNER_PHOTO, yuePaoItem.getPartner_photo());
			cv.put(USER_ONLINE,yuePaoItem.getUser_online());
			cv.put(PARTNER_ONLINE, yuePaoItem.getPartner_online());
			cv.put(USER_STATUS, yuePaoItem.getUser_status());
			cv.put(PARTNER_STATUS, yuePaoItem.getPartner_status());
			cv.put(ACHIEVE_TARGET, yuePaoItem.getAchieve_target());
			cv.put(YUEPAO_TYPE, yuePaoItem.getYuepao_type());
			cv.put(YUEPAO_TYPE_PARAM, yuePaoItem.getYuepao_type_param());
			cv.put(STEP_COUNT,yuePaoItem.stepCount);
			
			cv.put(SCORE_SENDED, yuePaoItem.getScore_sended());
			cv.put(LOCAT_SENDED, yuePaoItem.getLocat_sended());
			cv.put(WIN_STATUS, yuePaoItem.getWin_status());			
			cv.put(RANK_FLAG,yuePaoItem.getRankFlag());
			// The long row id is narrowed to int, and the result, even -1, is stored on the item
			// through setId.
			id=Long.valueOf(db.insert(TABLE_NAME, null, cv)).intValue();
			yuePaoItem.setId(id);
			Log.d("yuepao add", "id="+id);
		}
		return id;
	}

	/**
	 * 取得用户的约跑信息列表
	 * @param user_id:用户id
	 * @return
	 */
	public ArrayList<YuePaoItem> queryByUserId(String user_id){
		ArrayList<YuePaoItem> yuepaoList=new ArrayList<YuePaoItem>();
		String sql="select * from "+TABLE_NAME +" where "+USER_ID +"=?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql,new String[]{user_id});
		if (cur==null){
			return yuepaoList;
		}
		int count=cur.getCount();
		if (count<0){
			if (cur != null)cur.close();
			return yuepaoList;
		}else {
			while(cur.moveToNext()){
				YuePaoItem item = new YuePaoItem();
				readCursor(item,cur);
				yuepaoList.add(item);
			}
		}
		if (cur != null)cur.close();
		return yuepaoList;
	}

	/**
	 * Fills item from the cursor's current row, so the caller must already have moved the cursor
	 * onto a row. Every constant read here must exist as a column, since each value is found by
	 * name with getColumnIndex.
	 */
	public void readCursor(YuePaoItem item,Cursor cur){
		item.setId(cur.getInt(cur.getColumnIndex(ID)));
		item.setUser_id(cur.getInt(cur.getColumnIndex(USER_ID)));
		item.setPartner_id(cur.getInt(cur.getColumnIndex(PARTNER_ID)));
		item.setPartner_name(cur.getString(cur.getColumnIndex(PARTNER_NAME)));
		item.setPartner_nick_name(cur.getString(cur.getColumnIndex(PARTNER_NICK_NAME)));
		item.setPartner_photo(cur.getString(cur.getColumnIndex(PARTNER_PHOTO)));
		item.setAct_id(cur.getInt(cur.getColumnIndex(ACT_ID)));
		item.setStart_time(cur.getString(cur.getColumnIndex(START_TIME)));
		item.setEnd_time(cur.getString(cur.getColumnIndex(END_TIME)));
		item.setUpload_path(cur.getString(cur.getColumnIndex(UPLOAD_PATH)));
		item.setDuration(cur.getInt(cur.getColumnIndex(DURATION)));
		item.setCalorie(cur.getDouble(cur.getColumnIndex(CALORIE)));
		item.setElevation(cur.getDouble(cur.getColumnIndex(ELEVATION)));
		item.setHr_max(cur.getInt(cur.getColumnIndex(HR_MAX)));
		item.setHr_average(cur.getInt(cur.getColumnIndex(HR_AVERAGE)));
		item.setHr_beat(cur.getInt(cur.getColumnIndex(HR_BEAT)));
		item.setDistance(cur.getInt(cur.getColumnIndex(DISTANCE)));
		item.setSpeed(cur.getDouble(cur.getColumnIndex(SPEED)));
		item.setUser_online(cur.getInt(cur.getColumnIndex(USER_ONLINE)));
		item.setPartner_online(cur.getInt(cur.getColumnIndex(PARTNER_ONLINE)));
		item.setUser_status(cur.getInt(cur.getColumnIndex(USER_STATUS)));
		item.setPartner_status(cur.getInt(cur.getColumnIndex(PARTNER_STATUS)));
		item.setAchieve_target(cur.getInt(cur.getColumnIndex(ACHIEVE_TARGET)));
		item.setYuepao_type(cur.getInt(cur.getColumnIndex(YUEPAO_TYPE)));
		item.setYuepao_type_param(cur.getInt(cur.getColumnIndex(YUEPAO_TYPE_PARAM)));
		item.setScore_sended(cur.getInt(cur.getColumnIndex(SCORE_SENDED)));
		item.setLocat_sended(cur.getInt(cur.getColumnIndex(LOCAT_SENDED)));
		item.setWin_status(cur.getInt(cur.getColumnIndex(WIN_STATUS)));
		item.setRankFlag(cur.getInt(cur.getColumnIndex(RANK_FLAG)));
		item.stepCount=cur.getInt(cur.getColumnIndex(STEP_COUNT));		
	}
	
	/**
	 * 取得当前用户对应score_sended的约跑数据
	 * @param score_sended
	 * @param user_id
	 * @return
	 */
	public ArrayList<YuePaoItem> queryByScoreSendedAndUser(int score_sended,int user_id){
		ArrayList<YuePaoItem> items=new ArrayList<YuePaoItem>();
		String sql="select * from "+TABLE_NAME +" where "+SCORE_SENDED +"=? and "+USER_ID +"=?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Both ints are bound as text; for example, score_sended 0 and user_id 42 become the
		// arguments "0" and "42".
		Cursor cur = db.rawQuery(sql,new String[]{score_sended+"",user_id+""});
		if (cur==null){
			return items;
		}
		int count=cur.getCount();
		if (count<0){
			if (cur != null)cur.close();
			return items;
		}else {
			while(cur.moveToNext()){
				YuePaoItem item = new YuePaoItem();
				readCursor(item,cur);
				items.add(item);
			}
		}
		if (cur != null)cur.close();
		return items;
	}

	/**
	 * 取得当前用户对应score_sended及LOCAT_SENDED的约跑数据
	 * @param scoreSended
	 * @param locat_sended
	 * @param user_id
	 * @return
	 */
	public ArrayList<YuePaoItem> queryByScoreLocatAndUser(int scoreSended,int locat_sended,int user_id){
		ArrayList<YuePaoItem> items=new ArrayList<YuePaoItem>();
		// The extra act_id>0 condition drops rows whose act_id is 0, negative or NULL, even when
		// the other three values match.
		String sql="select * from "+TABLE_NAME +" where "+SCORE_SENDED +"=? and "+LOCAT_SENDED+"=? and "+ACT_ID+">0 and "+USER_ID +"=?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql,new String[]{String.valueOf(scoreSended),String.valueOf(locat_sended),String.valueOf(user_id)});
		if (cur==null){
			return items;
		}
		int count=cur.getCount();
		if (count<0){
			if (cur != null)cur.close();
			return items;
		}else {
			while(cur.moveToNext()){
				YuePaoItem item = new YuePaoItem();
				readCursor(item,cur);
				items.add(item);
			}
		}
		if (cur != null)cur.close();
		return items;
	}
	/**
	 * If several rows share the act and user, the loop keeps replacing item, so the last row read
	 * is returned; no match returns null. A null act_id or user_id becomes the text "null" through
	 * the string concatenation.
	 */
	public YuePaoItem queryByActAndUser(String act_id,String user_id,SQLiteDatabase db){
		YuePaoItem item=null;
		String sql="select * from "+TABLE_NAME +" where "+ACT_ID +"=? and "+USER_ID +"=?";
		Cursor cur = db.rawQuery(sql,new String[]{act_id+"",user_id+""});
		if (cur==null){
			return item;
		}
		int count=cur.getCount();
		if (count<0){
			if (cur != null)cur.close();
			return item;
		}else {
			while(cur.moveToNext()){
				item=new YuePaoItem();
				readCursor(item,cur);
			}
		}
		if (cur != null)cur.close();
		return item;
	}

	/**
	 * Works like queryByActAndUser but keyed on start_time: the last matching row wins and no
	 * match returns null. The arguments go to rawQuery unchanged, without concatenation.
	 */
	public YuePaoItem queryByStartTimeAndUser(String start_time,String user_id,SQLiteDatabase db){
		YuePaoItem item=null;
		String sql="select * from "+TABLE_NAME +" where "+START_TIME +"=? and "+USER_ID +"=?";
		Cursor cur = db.rawQuery(sql,new String[]{start_time,user_id});
		if (cur==null){
			return item;
		}
		int count=cur.getCount();
		if (count<0){
			if (cur != null)cur.close();
			return item;
		}else {
			while(cur.moveToNext()){
				item=new YuePaoItem();
				readCursor(item,cur);
			}
		}
		if (cur != null)cur.close();
		return item;
	}
	/**
	 * ID is the primary key, so at most one row matches; the break stops after it, and a missing
	 * id returns null.
	 */
	public YuePaoItem queryById(int id){
		YuePaoItem item =null;
		String sql="select * from "+TABLE_NAME +" where "+ID +"=?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql,new String[]{id+""});
		if (cur==null){
			return item;
		}
		int count=cur.getCount();
		if (count<0){
			if (cur != null)cur.close();
			return item;
		}else {
			while(cur.moveToNext()){
				item=new YuePaoItem();
				readCursor(item,cur);
				break;
			}
		}
		if (cur != null)cur.close();
		return item;
	}

	/**
	 * Both sent flags are always written. upload_path is written only when FormatUtils.isBlank
	 * says it is not blank, and act_id only when it is above 0, so passing a blank path and 0
	 * keeps the stored values. Returns false when no row has this id.
	 */
	public boolean updateSendStatus(int scoreSended,int locatSended,String upload_path,int id,int act_id){
		ContentValues cv= new ContentValues();
		cv.put(SCORE_SENDED,scoreSended);
		cv.put(LOCAT_SENDED,locatSended);
		if (!FormatUtils.isBlank(upload_path)) {
			cv.put(UPLOAD_PATH,upload_path);
		}
		if (act_id > 0) {
			cv.put(ACT_ID,act_id);
		}
		int row = dbHelper.getWritableDatabase().update(TABLE_NAME, cv, ID + "=?", new String[]{id + ""});
		if (row<=0){
			return false;
		}
		return true;	
	}
	/**
	 * Writes whatever columns cv holds to the row with this id; returns true when a row changed
	 * and false when the id is absent.
	 */
	public boolean updateById(int id,ContentValues cv){
		int row = dbHelper.getWritableDatabase().update(TABLE_NAME, cv, ID + "=?", new String[]{id + ""});
		if (row>0){
			return true;
		}
		return false;
	}

	/**
	 * Same as the overload above, but on the caller's database instead of the helper's.
	 */
	public boolean updateById(int id,ContentValues cv,SQLiteDatabase db){
		int row = db.update(TABLE_NAME, cv, ID + "=?", new String[]{id + ""});
		if (row>0){
			return true;
		}
		return false;
	}
	/**
	 * Updates every row matching both act_id and user_id, not just one; returns true when at least
	 * one row changed.
	 */
	public boolean updateByActAndUser(String act_id,String user_id,ContentValues cv){
		int row = dbHelper.getWritableDatabase().update(TABLE_NAME, cv, ACT_ID + "=? and "+USER_ID+"=?", new String[]{act_id,user_id});
		if (row>0){
			return true;
		}
		return false;
	}
	/**
	 * Returns true only if at least one row was deleted, so an already empty table gives false.
	 */
	public boolean deleteAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int row = db.delete(TABLE_NAME,"", null);
		if (row>0){
			return true;
		}
		return false;
	}
}
