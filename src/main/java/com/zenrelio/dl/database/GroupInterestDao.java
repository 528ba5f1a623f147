/*
 * Keeps each running group's training items in group_interest_table as group_id, sportId and
 * sportName rows. insertInterest skips a sport already stored for the group, and replaceInterests
 * clears a group's items before inserting a new list. queryInterestsByGroup and querySportIds
 * serve GroupDao, which attaches both results to each group it loads.
 */
package com.zenrelio.dl.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.GroupInterestItem;

import java.util.ArrayList;
import java.util.List;

public class GroupInterestDao {
	private DatabaseHelper dbHelper;
	
	private SQLiteDatabase database;
	
	public SQLiteDatabase getDatabase() {
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	public GroupInterestDao(DatabaseHelper dbHelper) {
			this.dbHelper=dbHelper;
	}
	
	public GroupInterestDao() {	
	}
	
	/**
	 * 插入一条训练项
	 * @param item
	 * @return
	 */
	public boolean insertInterest(GroupInterestItem item,SQLiteDatabase database) {
		boolean flag=true;
		Cursor cursor=null;
		try{
			// The existence check on the sportId and group_id pair keeps duplicates out; a match
			// makes the method return false without inserting.
			cursor=database.rawQuery("select ID from group_interest_table where sportId=? and group_id=?", new String[]{""+item.getSportID(),""+item.getGroupID()});
			if(cursor!=null && cursor.getCount()!=0){
				flag=false;
			}else{
				database.execSQL("insert into group_interest_table (group_id,sportId,sportName) values(?,?,?)",new Object[] {
						item.getGroupID(),item.getSportID(),item.getSportName()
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
	 * 查询指定跑组的训练项
	 * @param groupId
	 * @return
	 */
	public ArrayList<GroupInterestItem> queryInterestsByGroup(int groupId,SQLiteDatabase database){
		ArrayList<GroupInterestItem> interestList=new ArrayList<GroupInterestItem>();
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select * from group_interest_table where group_id=?", new String[]{""+groupId});
			
			if(cursor!=null && cursor.getCount() >= 0){				
				while (cursor.moveToNext()) { 
					GroupInterestItem gi=new GroupInterestItem();
					// Columns are read by position: ID, group_id, sportId, sportName.
					gi.setID(cursor.getInt(0));
					gi.setGroupID(cursor.getInt(1));
					gi.setSportID(cursor.getInt(2));
					gi.setSportName(cursor.getString(3));					
					interestList.add(gi);
				}		
				
			}
		}catch(Exception d){
			return interestList;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return interestList;
	}
	
	/**
	 * 查询指定跑组的训练项（sportID）
	 * @param groupId
	 * @return
	 */
	public int[] querySportIds(int groupId,SQLiteDatabase database){
		// Stays null when the group has no items, so callers get null rather than an empty array.
		int[] interestIds = null;
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select sportId from group_interest_table where group_id=?", new String[]{""+groupId});
			if (cursor.getCount() > 0) {
				// The array is sized to the row count, so the loop below fills exactly that many
				// slots.
				interestIds = new int[cursor.getCount()];
			}
			if(cursor!=null && cursor.getCount() >= 0){
				int i = 0;
				while (cursor.moveToNext()) { 
					int id=cursor.getInt(0);
					interestIds[i++] = id;
				}		
				
			}
		}catch(Exception d){
			return interestIds;
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return interestIds;
	}
	
	public void replaceInterests(List<GroupInterestItem> list, int groupId,SQLiteDatabase database) {
		// The delete runs before the empty check, so a null or empty list clears the group's
		// items.
		database.delete("group_interest_table", "group_id=?", new String[]{""+groupId});
		
		if (list == null || list.size() == 0) {
			return;
		}
		
		for (GroupInterestItem item : list) {
			// Each insert uses the item's own group id, not groupId. Insert results are ignored,
			// so repeated pairs in the list are silently skipped.
			insertInterest(item,database);
		}
	}
	
	
	public boolean deleteInterest(int sportID,int groupID,SQLiteDatabase database){
		// Removes one sport from one group; false means no such pair was stored.
		int effections=database.delete("group_interest_table", "sportId=? and group_id=?", new String[]{""+sportID,""+groupID});
		if(effections>0)
			return true;
		else
			return false;
	}
	
	/**
	 * 删除所有训练
	 * @return
	 */
	public boolean deleteAllInterests(SQLiteDatabase database){		
		// An empty where clause removes the items of every group.
		int eff = database.delete("group_interest_table","", null);
    	if(eff>0)
			return true;
		else
			return false;
	}
	

}
