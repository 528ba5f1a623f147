/*
 * Stores and reads running-group rows in group_table; every public operation except getDatabase
 * takes the SQLiteDatabase to use from its caller. cursorToGroup maps columns by position, so the
 * table's column order must match the insert list in insertGroup. The user queries also fill each
 * group's training items through the GroupInterestDao created with it. Reads return empty lists or
 * null on error, and updates and deletes report whether any row changed.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class GroupDao {
	private DatabaseHelper dbHelper;
	
	/**
	 * Opened lazily by getDatabase; the query and write methods ignore it and use the database
	 * passed to them.
	 */
	private SQLiteDatabase database;
	
	private GroupInterestDao interestDao;
	
	public SQLiteDatabase getDatabase() {
		if (database == null) {
			// With the no-argument constructor dbHelper stays null, so getDatabase needs the
			// constructor that takes a DatabaseHelper.
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	public GroupDao(DatabaseHelper dbHelper) {
			this.dbHelper=dbHelper;
			// The interest DAO shares the same helper.
			interestDao = new GroupInterestDao(dbHelper);
	}
	
	public GroupDao() {
		interestDao = new GroupInterestDao();	
	}
	
	/**
	 * 插入本地数据库保存
	 * @param item
	 * @return
	 */
	public boolean insertGroup(GroupItem item,SQLiteDatabase database) {
		// Returns false both when a row with this group_id already exists (the row is left
		// unchanged) and when an exception occurs; true means a new row was inserted.
		boolean flag=true;
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select * from group_table where group_id=?", new String[]{""+item.getGroupId()});
			if(cursor!=null && cursor.getCount()!=0){
				flag=false;
			}else{
				// The argument array follows the column list one-to-one; adding a column means
				// editing both lists and the positional reads in cursorToGroup.
				database.execSQL("insert into group_table (group_id,third_id,group_name,validate_type,open_type,group_address," +
						"zonecode,longitude,latitude,longitude_scope,latitude_scope,create_date,creater,group_owner," +
						"manager_num,group_type,levels,crowd_id,queen_id,max_person,cur_person,group_status," +
						"pic_type,pic_url,dismiss_date,group_comments,userId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[] {
						item.getGroupId(),item.getThirdId(),item.getGroupName(),item.getValidateType(),item.getOpenType(),item.getGroupAddress(),
						item.getZonecode(),item.getLongitude(),item.getLatitude(),item.getLongitudeScope(),item.getLatitudeScope(),item.getCreateDate(),item.getCreater(),item.getGroupOwner(),
						item.getManagerNum(),item.getGroupType(),item.getLevels(),item.getCrowdId(),item.getQueenId(),item.getMaxPerson(),item.getCurPerson(),item.getGroupStatus(),
						item.getPicType(),item.getPicUrl(),item.getDismissDate(),item.getGroupComments(),item.getUserId()
        			});
			}		
		}catch(Exception e){
			return false;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return flag;
    }
	
	/**
	 * 查询用户下属跑组
	 * @param userId
	 * @return
	 */
	public ArrayList<GroupItem> queryGroupsByUser(String userId,SQLiteDatabase database){
		ArrayList<GroupItem> groupList=new ArrayList<GroupItem>();
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select * from group_table where userId=?", new String[]{userId});
			
			if(cursor!=null && cursor.getCount() >= 0){				
				while (cursor.moveToNext()) { 
					// Each group triggers two further queries on group_interest_table with the
					// same database. interests stays null when the group has no sport ids.
					GroupItem gi = cursorToGroup(cursor,database);
					//填充群的训练项
					gi.setGroupXQ(interestDao.queryInterestsByGroup(gi.getGroupId(),database));
					gi.interests = interestDao.querySportIds(gi.getGroupId(),database);
					groupList.add(gi);
				}		
				
			}
		}catch(Exception d){
			return groupList;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return groupList;
	}
	
	/**
	 * 查询用户下属指定状态的跑组
	 * @param userId
	 * @param status
	 * @return
	 */
	public ArrayList<GroupItem> queryGroupsByUserAndStatus(String userId, String status,SQLiteDatabase database){
		ArrayList<GroupItem> groupList=new ArrayList<GroupItem>();
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select * from group_table where userId=? and group_status=?", new String[]{userId, status});
			
			if(cursor!=null && cursor.getCount() >= 0){				
				while (cursor.moveToNext()) { 
					GroupItem gi = cursorToGroup(cursor,database);
					//填充群的训练项
					gi.setGroupXQ(interestDao.queryInterestsByGroup(gi.getGroupId(),database));
					gi.interests = interestDao.querySportIds(gi.getGroupId(),database);
					groupList.add(gi);
				}		
				
			}
		}catch(Exception d){
			return groupList;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return groupList;
	}
	
	/**
	 * 根据跑组ID查询跑组实体
	 * @param groupID
	 * @return
	 */
	public GroupItem queryGroupById(int groupID,SQLiteDatabase database){
		GroupItem gi=null;
		Cursor cursor=null;	
		try{	
			cursor=database.rawQuery("select * from group_table where group_id=?", new String[]{""+groupID});
			
			if(cursor!=null && cursor.getCount() >= 0){				
				// Only the first matching row is mapped; without a match gi stays null.
				if(cursor.moveToNext()) { 
					gi = cursorToGroup(cursor,database);
				}
				
			}
		}catch(Exception d){
			return gi;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return gi;
	}
	
	private GroupItem cursorToGroup(Cursor cursor, SQLiteDatabase database) {
		GroupItem gi = new GroupItem();
		// Columns are read by position from select *: group_id, third_id and group_name first,
		// then the remaining columns from index 3 in the order of insertGroup's column list,
		// ending with userId at index 26.
		gi.setGroupId(cursor.getInt(0));
		gi.setThirdId(cursor.getString(1));
		gi.setGroupName(cursor.getString(2));
		int index = 3;
		gi.setValidateType(cursor.getInt(index++));
		gi.setOpenType(cursor.getInt(index++));
		gi.setGroupAddress(cursor.getString(index++));
		gi.setZonecode(cursor.getString(index++));
		gi.setLongitude(cursor.getDouble(index++));
		gi.setLatitude(cursor.getDouble(index++));
		gi.setLongitudeScope(cursor.getString(index++));
		gi.setLatitudeScope(cursor.getString(index++));
		gi.setCreateDate(cursor.getString(index++));
		gi.setCreater(cursor.getInt(index++));
		gi.setGroupOwner(cursor.getInt(index++));
		gi.setManagerNum(cursor.getInt(index++));
		gi.setGroupType(cursor.getInt(index++));
		gi.setLevels(cursor.getInt(index++));
		gi.setCrowdId(cursor.getInt(index++));
		gi.setQueenId(cursor.getInt(index++));
		gi.setMaxPerson(cursor.getInt(index++));
		gi.setCurPerson(cursor.getInt(index++));
		gi.setGroupStatus(cursor.getInt(index++));
		gi.setPicType(cursor.getInt(index++));
		gi.setPicUrl(cursor.getString(index++));
		gi.setDismissDate(cursor.getString(index++));
		gi.setGroupComments(cursor.getString(index++));
		gi.setUserId(cursor.getString(index++));
		return gi;
	}

	/**
	 * 根据跑组三方ID查询跑组实体
	 * @param thirdId
	 * @return
	 */
	public GroupItem queryGroupByThirdId(String thirdId,SQLiteDatabase database){
		GroupItem gi=null;
		Cursor cursor=null;	
		try{	
			cursor=database.rawQuery("select * from group_table where third_id=?", new String[]{""+thirdId});
			
			if(cursor!=null && cursor.getCount() >= 0){				
				if(cursor.moveToNext()) { 
					gi = cursorToGroup(cursor,database);
				}
				
			}
		}catch(Exception d){
			return gi;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return gi;
	}

    /**
     * 查询相似的跑组
     * @param groupName
     * @return
     */
	public List<GroupItem> searchGroups(String groupName,SQLiteDatabase database){
		ArrayList<GroupItem> result=new ArrayList<GroupItem>();
		Cursor cursor = null;
		try {
			// The same pattern is bound twice, so a row matches when its name or the text of its
			// group_id contains groupName; % or _ inside groupName act as LIKE wildcards. Results
			// here carry no training items.
			cursor = database.rawQuery("select * from group_table where group_name like ? or group_id like ? ",new String[] { "%" + groupName + "%", "%" + groupName + "%" });
			if (cursor != null && cursor.getCount() >= 0) {
				while (cursor.moveToNext()) {
					result.add(cursorToGroup(cursor,database));
				}
			}
		} catch (Exception e) {
			return result;
		} finally {
			if(cursor!=null)
				cursor.close();
		}
		return result;
	}
	
	/**
	 * 更新当前人数
	 * @param groupID
	 * @param curPerson
	 * @return
	 */
	public boolean updateCurPerson(int groupID,int curPerson,SQLiteDatabase database) {
		boolean flag=false;
		ContentValues values=new ContentValues();
		
		values.put("cur_person",curPerson);		
		// There is no try/catch, so database errors reach the caller; true means at least one row
		// was updated.
		int count=database.update("group_table", values, "group_id=?", new String[]{""+groupID});
		if(count>0)
			flag=true;
		return flag;
	}
	
	
	/**
	 * 删除跑组
	 * @param groupID
	 * @return
	 */
	public boolean deleteGroupById(int groupID,SQLiteDatabase database) {
		boolean flag=false;
		
		// Returns true only when a row was removed, so deleting an unknown id gives false.
		int count=database.delete("group_table", "group_id=?", new String[]{""+groupID});
		if(count>0)
			flag=true;
		return flag;
	}
	
	/**
	 * 根据三方ID删除跑组
	 * @param thirdId
	 * @return
	 */
	public boolean deleteGroupByThirdId(String thirdId,SQLiteDatabase database) {
		boolean flag=false;
		
		int count=database.delete("group_table", "third_id=?", new String[]{""+thirdId});
		if(count>0)
			flag=true;
		return flag;
	}
	
	/**
	 * 删除所有跑组
	 * @return
	 */
	public boolean deleteAllGroups(SQLiteDatabase database){		
		// An empty where clause with no arguments removes every row; the result is false when the
		// table was already empty.
		int eff = database.delete("group_table","", null);
    	if(eff>0)
			return true;
		else
			return false;
	}
	
	/**
	 * 删除状态不等于参数的跑组
	 * @return
	 */
	public boolean deleteGroupsNotInStatus(String status,SQLiteDatabase database){		
		// In SQL a NULL group_status never satisfies !=, so such rows are kept as well as those
		// with the given status.
		int eff = database.delete("group_table","group_status!=?", new String[]{""+status});
    	if(eff>0)
			return true;
		else
			return false;
	}
}
