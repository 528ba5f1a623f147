/*
 * Reads a user's exercise history from SQLite by merging paobu_table, yuepao_table, HdInfoItem and
 * user_indoor_record with UNION queries. Each branch adds a numeric tableName column (0, 1, 3 or
 * 5) naming its source table. fillRecord and fillMatchRecord turn each merged row into a
 * RecordYDMode and use that tag to choose the act type and type. The other queries total calorie,
 * duration and row counts over a time range or a date prefix. Every query opens the database
 * through the helper, closes its cursor in finally, and on any exception returns the result built
 * so far.
 */
package com.zenrelio.dl.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.healthscale.bean.HealthBean;
import com.zenrelio.dl.mode.RecordYDMode;
import com.zenrelio.dl.mode.TodayFinishItem;

import java.util.ArrayList;

public class ActivityRecordDao {
	public static final String RELEX_DISTANCE = "relex_distance";
	public static final String SPRINT_TIME = "sprint_time";
	public static final String SPRINT_SPEED = "sprint_speed";
	public static final String SPRINT_DISTANCE = "sprint_distance";
	public static final String SCORE_SENDED = "score_sended";
	public static final String LOCAT_SENDED = "locat_sended";
	public static final String WIN_STATUS = "win_status";
	public static final String RANK_FLAG = "rankFlag";
	public static final String ID = "id";
	public static final String USER_ID = "userid";
	public static final String TYPE = "type";
	public static final String ACT_TYPE = "act_type";
	public static final String ACT_ID = "act_id";
	public static final String APP_ACT_ID = "app_act_id";
	public static final String STATUS = "status";
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	public static final String UPLOAD_PATH = "upload_path";
	public static final String DURATION = "duration";
	public static final String CALORIE = "calorie";
	public static final String ELEVATION = "elevation";
	public static final String HR_MAX = "hr_max";//最大心率
	public static final String HR_AVERAGE = "hr_average";//平均心率
	public static final String HR_BEAT = "hr_beat";
	public static final String DISTANCE = "distance";
	public static final String SPEED = "speed";
	public static final String WARM_TIME = "warm_time";
	public static final String WARM_SPEED = "warm_speed";
	public static final String WARM_DISTANCE = "warm_distance";
	public static final String STEADY_TIME = "steady_time";
	public static final String STEADY_SPEED = "steady_speed";
	public static final String STEADY_DISTANCE = "steady_distance";
	public static final String RELEX_TIME = "relex_time";
	public static final String RELEX_SPEED = "relex_speed";
	private DatabaseHelper dbHelper;
	public ActivityRecordDao(DatabaseHelper dbHelper) {
		this.dbHelper=dbHelper;
	}
	
	/**
	 * 填充用户历史运动记录，运动类型由来源表(tableName)决定
	 * @param mode
	 * @param cursor
	 */
	public void fillRecord(RecordYDMode mode,Cursor cursor){
		// tableName exists only in rows built by the union queries below, so the cursor passed in
		// must come from one of them and must also carry every column read here.
		int actType = cursor.getInt(cursor.getColumnIndex("tableName"));
		mode.setId(cursor.getInt(cursor.getColumnIndex(ACT_ID)));
		mode.setStartTime(cursor.getString(cursor.getColumnIndex(START_TIME)));
		mode.setEndTime(cursor.getString(cursor.getColumnIndex(END_TIME)));
		mode.setUpload_path(cursor.getString(cursor.getColumnIndex(UPLOAD_PATH)));
		mode.setDuration(cursor.getInt(cursor.getColumnIndex(DURATION)));
		mode.setCalorie(cursor.getDouble(cursor.getColumnIndex(CALORIE)));
		mode.setClimbHeigh(cursor.getDouble(cursor.getColumnIndex(ELEVATION)));
		mode.setDistance(cursor.getInt(cursor.getColumnIndex(DISTANCE)));
		mode.setRealSpeed(cursor.getDouble(cursor.getColumnIndex(SPEED)));
		// The raw source tag is stored first and the branches overwrite it for tags 0, 1 and 3. An
		// indoor row (tag 5) keeps act type 5 and its type is never set.
		mode.setActType(actType);
		//填充运动类型
		if(actType==0){
			// Only paobu_table rows carry a real act_type column, so their stored value is used
			// instead of a fixed one.
			mode.setActType(cursor.getInt(cursor.getColumnIndex(ACT_TYPE)));		
			mode.setType(1);
		}else if(actType==1){
			mode.setActType(1);
			//约跑
			mode.setType(1);
		}else if(actType==3){
			//和活动相关
			mode.setActType(2);
			mode.setType(1);		
			mode.setSubject(cursor.getInt(cursor.getColumnIndex("act_sub_type")));
		}
		// rankFlag is optional: it is read only when the cursor has that column, because
		// getColumnIndex returns -1 for a missing column.
		if(cursor.getColumnIndex(RANK_FLAG)!=-1)
			mode.setRankFlag(cursor.getInt(cursor.getColumnIndex(RANK_FLAG)));
	}
	
	/**
	 * 填充运动匹配记录
	 * @param mode
	 * @param cursor
	 */
	public void fillMatchRecord(RecordYDMode mode,Cursor cursor){
		// The cursor must come from queryRecentMatchRecords, which supplies name, win_status and
		// act_sub_type besides the tag.
		int actType = cursor.getInt(cursor.getColumnIndex("tableName"));
		mode.setId(cursor.getInt(cursor.getColumnIndex(ACT_ID)));
		mode.setStartTime(cursor.getString(cursor.getColumnIndex(START_TIME)));
		mode.setEndTime(cursor.getString(cursor.getColumnIndex(END_TIME)));
		mode.setUpload_path(cursor.getString(cursor.getColumnIndex(UPLOAD_PATH)));
		mode.setDuration(cursor.getInt(cursor.getColumnIndex(DURATION)));
		mode.setCalorie(cursor.getDouble(cursor.getColumnIndex(CALORIE)));
		mode.setClimbHeigh(cursor.getDouble(cursor.getColumnIndex(ELEVATION)));
		mode.setDistance(cursor.getInt(cursor.getColumnIndex(DISTANCE)));
		mode.setRealSpeed(cursor.getDouble(cursor.getColumnIndex(SPEED)));
		//填充对手信息
		mode.setName(cursor.getString(cursor.getColumnIndex("name")));
		// For HdInfoItem rows this value is the aliased user_rank, not a win flag.
		mode.setWinStatu(cursor.getInt(cursor.getColumnIndex(WIN_STATUS)));
				
		// Only tags 1 and 3 are handled because the match query produces no other sources; act
		// type and type stay unset for any other tag.
		if(actType==1){
			mode.setActType(1);
			//约跑
			mode.setType(1);
		}else if(actType==3){
			//和活动相关
			mode.setActType(3);
			mode.setSubject(cursor.getInt(cursor.getColumnIndex("act_sub_type")));
			mode.setType(2);		
		}
	}
	
	/**
	 * 查询最近的几条记录：【paobu_table,yuepao_table,HdInfoItem,user_indoor_record】
	 * @param userId
	 * @param length
	 * @return
	 */
	public ArrayList<RecordYDMode> queryRecentRecords(String userId,int length){
		ArrayList<RecordYDMode> list=new ArrayList<RecordYDMode>();
		Cursor cursor=null;		
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT * FROM (");
		// The union branches must list the same number of columns in the same order. Placeholders
		// such as distance AS act_sub_type keep the columns aligned. Only paobu rows with status=1
		// are taken.
		sb.append(" SELECT hdOfficialId,rankFlag,act_id,start_time,act_type, end_time,duration ,calorie,elevation,speed,distance,distance AS act_sub_type ,upload_path , 0 AS tableName FROM paobu_table WHERE userid=? and status=1 ");
		// UNION, unlike UNION ALL, drops rows that are identical in every selected column.
		sb.append(" UNION ");
		sb.append(" SELECT 0 as hdOfficialId,rankFlag,act_id,start_time,distance AS act_type ,end_time,duration ,calorie,elevation,speed,distance,distance AS act_sub_type ,upload_path,1 AS tableName FROM yuepao_table WHERE userid=? ");
	    sb.append(" UNION ");
	    // HdInfoItem stores its times as user_start_time and user_end_time, so they are aliased to
	    // match the outer ORDER BY.
	    sb.append(" SELECT 0 as hdOfficialId,rankFlag,act_id,user_start_time AS start_time, distance AS act_type , user_end_time AS end_time,duration ,calorie,0 as elevation,speed,distance,act_sub_type,upload_path,3 AS tableName FROM HdInfoItem WHERE userId=? ");
	    sb.append(" UNION ");
	    // Indoor rows have no route data, so elevation, speed, distance and sub type become 0 and
	    // upload_path becomes an empty string.
	    sb.append(" SELECT 0 as hdOfficialId,0 as rankFlag, _id as act_id, start_time, duration AS act_type , end_time,duration ,calorie,0 as elevation,0 as speed,0 as distance,0 as act_sub_type, '' as upload_path,5 AS tableName FROM user_indoor_record WHERE user_id=? ");
	    // Sorting is on the start_time text, so the newest-first order holds only if every table
	    // stores times in one sortable format. LIMIT is bound as the last parameter.
	    sb.append(" )a ORDER BY start_time DESC LIMIT ?");
		try{
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			// Parameters bind in order: userId once for each of the four branches, then length for
			// LIMIT.
			cursor=db.rawQuery(sb.toString(), new String[]{""+userId,""+userId,""+userId,""+userId, ""+length} );
			
			if(cursor!=null && cursor.getCount() >= 0){				
				while (cursor.moveToNext()) { 
					RecordYDMode mode=new RecordYDMode();
					fillRecord(mode,cursor);
					list.add(mode);
				}		
				
			}
		}catch(Exception d){
			// A failure partway through returns the rows already added rather than an empty list.
			return list;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}
	
	/**
	 * 统计时间段内的运动记录
	 * @param userId
	 * @param start_time
	 * @param end_time
	 * @return
	 */
	public HealthBean.WeekRecord queryWeekRecord(String userId,String start_time,String end_time) {
		HealthBean.WeekRecord record = new HealthBean.WeekRecord();
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM (");
		// Only rows with rankFlag=0 are counted. UNION ALL keeps duplicate rows so that each
		// session adds to the totals.
		sb.append(" SELECT start_time, duration,calorie , 0 AS tableName FROM paobu_table WHERE userid=? and rankFlag=0");
		sb.append(" UNION ALL ");
		sb.append(" SELECT start_time, duration,calorie,1 AS tableName FROM yuepao_table WHERE userid=? and rankFlag=0");
	    sb.append(" UNION ALL ");
	    // HdInfoItem duration is divided by 100 before summing; if both values are integers SQLite
	    // truncates, so 6050 becomes 60.
	    sb.append(" SELECT user_start_time AS start_time, duration/100 as duration ,calorie,3 AS tableName FROM HdInfoItem WHERE userId=? and rankFlag=0");
		sb.append(" UNION ALL ");
	    sb.append(" SELECT start_time ,duration ,calorie, 5 AS tableName FROM user_indoor_record WHERE user_id=?");
	    // BETWEEN includes both bounds and compares start_time as text against the two arguments.
	    sb.append(" )a where start_time Between ? and ? ORDER BY start_time DESC" );
		try {
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			// Parameters are the four userIds followed by start_time and end_time for the outer
			// filter.
			cursor=db.rawQuery(sb.toString(), new String[]{""+userId,""+userId,""+userId,""+userId,start_time,end_time} );
			if(cursor!=null && cursor.getCount() >= 0){
				int days=0;
				int duration=0;
				double calorie=0;
				while (cursor.moveToNext()) { 
					calorie += cursor.getDouble(cursor.getColumnIndex(CALORIE));
					duration += cursor.getInt(cursor.getColumnIndex(DURATION));
					cursor.getString(cursor.getColumnIndex(START_TIME));
					// days goes up once per matching row, so two sessions on the same day give 2.
					days++;
				}
				// The double total is narrowed to float to fit WeekRecord.calorie.
				record.calorie = Double.valueOf(calorie).floatValue();
				record.duration = duration;
				record.days = days;
			}
		} catch (Exception d) {
			return record;
		} finally{
			if(cursor!=null)
				cursor.close();
		}
		return record;
	}
	
	/**
	 * 根据参数时间查询当天完成情况
	 * @param userId
	 * @param time 日期前缀
	 * @return
	 */
	public TodayFinishItem queryTodayFinish(String userId,String time){
		// The method returns null when the query fails or yields no row.
		TodayFinishItem item=null;
		Cursor cursor=null;
		try{
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			StringBuilder sb = new StringBuilder();
			// The outer SUM aggregates the four branches into one row of totals for calorie,
			// distance and duration.
			sb.append("SELECT sum(a.calorie) AS calorie,sum(a.distance) AS distance ,sum(a.duration) AS duration ");
			sb.append(" from  (");
			// time is matched as a prefix with LIKE time%. Paobu rows also need status=1 and
			// rankFlag=0, HdInfoItem has no rankFlag filter, and indoor rows add 0 distance.
			sb.append("SELECT calorie , distance ,duration FROM  paobu_table WHERE userid=? and " + START_TIME + " like ? and "+STATUS+"=1 and rankFlag=0");
			sb.append(" UNION ALL ");
			sb.append("SELECT calorie , distance ,duration FROM  yuepao_table WHERE userid=? and " + START_TIME + " like ? and rankFlag=0");
			sb.append(" UNION ALL ");
			sb.append("SELECT calorie , distance ,duration/100 as duration FROM  HdInfoItem WHERE userId=? and user_start_time like ?");
			sb.append(" UNION ALL ");
			sb.append(" SELECT calorie, 0 as distance, duration  from user_indoor_record WHERE user_id=? and " + START_TIME + " like ?");
			sb.append(") a ");
		// Parameters come in four pairs of userId and time+"%", in branch order.
		cursor=db.rawQuery(sb.toString(), new String[]{""+userId, time+"%",""+userId, time+"%",""+userId, time+"%",""+userId, time+"%"} );
		
		if(cursor!=null && cursor.getCount() >0){
			if(cursor.moveToFirst()){
				item=new TodayFinishItem();
				// Calories are rounded to the nearest whole number before narrowing to int, so
				// 12.6 becomes 13.
				item.setCalories(Long.valueOf(Math.round(cursor.getDouble(cursor.getColumnIndex(CALORIE)))).intValue());
				item.setDistance(cursor.getInt(cursor.getColumnIndex(DISTANCE)));
				item.setDuration(cursor.getInt(cursor.getColumnIndex(DURATION)));
			}
		}
		}catch(Exception e){
			return item;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return item;
	}
	
	/**
	 * 获取最近的匹配记录：yuepao_table,HdInfoItem
	 * @param userId
	 * @param length
	 * @return
	 */
	public ArrayList<RecordYDMode> queryRecentMatchRecords(String userId,int length){
		ArrayList<RecordYDMode> list=new ArrayList<RecordYDMode>();
		Cursor cursor=null;		
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT * FROM ( ");
		// yuepao rows use the partner nickname as name and are tagged 1 for fillMatchRecord.
		sb.append(" SELECT act_id,start_time, end_time,duration ,calorie,elevation,speed,distance,upload_path,partner_nick_name AS name , distance AS act_sub_type ,win_status ,1 AS tableName FROM yuepao_table WHERE userid=?");
	    sb.append(" UNION ALL ");
	    // HdInfoItem rows rename climbHeigh, user_rank and the user times to fit the shared
	    // columns, and are tagged 3.
	    sb.append(" SELECT act_id,user_start_time AS start_time, user_end_time AS end_time,duration ,calorie,climbHeigh as elevation,speed,distance,upload_path, name ,act_sub_type ,user_rank AS win_status ,3 AS tableName FROM HdInfoItem WHERE userId=?");
	    sb.append(")a ORDER BY start_time DESC LIMIT ?");
		try{
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			// Parameters are userId for each branch, then length for LIMIT.
			cursor=db.rawQuery(sb.toString(), new String[]{""+userId,""+userId, ""+length} );
			
			if(cursor!=null && cursor.getCount() >= 0){				
				while (cursor.moveToNext()) { 
					RecordYDMode mode=new RecordYDMode();
					fillMatchRecord(mode,cursor);
					list.add(mode);
				}		
				
			}
		}catch(Exception d){
			return list;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return list;
	}	
}
