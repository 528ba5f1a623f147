/*
 * Reads and writes rows of course_list_table through the writable database of a shared
 * DatabaseHelper, fetched again on every call. Reads map each row into a CourseItem by column
 * position. Position 0 is ID, and positions 1 to 24 follow the column list of the insert in
 * addCourse, so the table's column order and that list must stay aligned. The add and query
 * methods catch and drop any exception and return their default result, while the update and
 * delete methods let exceptions propagate. Integer arguments are bound as strings: type 2 becomes
 * "2".
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenrelio.dl.mode.CourseItem;

import java.util.ArrayList;

public class CourseDao {
	private DatabaseHelper dbHelper;
	public CourseDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	/**
	 * Inserts the item only if no row has the same courseId and type, and returns false when such
	 * a row exists. An exception caught here leaves the result at true.
	 */
	public boolean addCourse(CourseItem item) {
		boolean isOK = true;
		Cursor cursor = null;
		try{
			cursor = dbHelper.getWritableDatabase().rawQuery("select ID from course_list_table where courseId=? and type=?", new String[]{item.courseId,item.type+""});
			if(cursor != null&&cursor.getCount() != 0 ) {
				isOK = false;
			}else{
				// Twenty-four values are bound in the same order as the listed columns; ID is not
				// supplied here.
				dbHelper.getWritableDatabase().execSQL("insert into course_list_table (userId,courseId,name,state,price,type,schedule,studyTime,studyTotal,filePath,fileName,scheduleId,scheduleName,sheduleFile,shedulePath,classType,power,stamina,sensitive1,pliable,sportPicName,sportPicPath,descript,fileType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{item.userId,item.courseId,item.name,item.state,item.price,item.type,item.schedule,item.studyTime,item.studyTotal,item.filePath,
						item.fileName,item.scheduleId,item.scheduleName,item.sheduleFile,item.shedulePath,item.classType,item.power,item.stamina,
						item.sensitive1,item.pliable,item.sportPicName,item.sportPicPath,item.descript,item.fileType});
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
	 * Returns every course of this user with the given type, or an empty list when none match or
	 * the query throws.
	 */
	public ArrayList<CourseItem> getCoursesByUserAndType(String userId, int type) {
		ArrayList<CourseItem> datas = new ArrayList<CourseItem>();
		Cursor cursor = null;
		try{
			cursor = dbHelper.getWritableDatabase().rawQuery("select * from course_list_table where type=? and userId=?", new String[]{type+"",userId});
			// getCount is never negative, so this only guards against a null cursor; zero rows
			// simply skip the loop.
			if(cursor != null&&cursor.getCount() >= 0 ) {
				while(cursor.moveToNext()) {
					CourseItem item = new CourseItem();
					// Position 6 is type, the sixth value bound in addCourse, because ID takes
					// position 0.
					item.id = cursor.getInt(0);
					item.userId = cursor.getString(1);
					item.courseId = cursor.getString(2);
					item.name = cursor.getString(3);
					item.state = cursor.getInt(4);
					item.price = cursor.getInt(5);
					item.type = cursor.getInt(6);
					item.schedule = cursor.getInt(7);
					item.studyTime = cursor.getInt(8);
					item.studyTotal = cursor.getInt(9);
					item.filePath = cursor.getString(10);
					item.fileName = cursor.getString(11);
					item.scheduleId = cursor.getString(12);
					item.scheduleName = cursor.getString(13);
					item.sheduleFile = cursor.getString(14);
					item.shedulePath = cursor.getString(15);
					item.classType = cursor.getString(16);
					item.power = cursor.getInt(17);
					item.stamina = cursor.getInt(18);
					item.sensitive1 = cursor.getInt(19);
					item.pliable = cursor.getInt(20);
					item.sportPicName = cursor.getString(21);
					item.sportPicPath = cursor.getString(22);
					item.descript = cursor.getString(23);
					item.fileType = cursor.getString(24);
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
	 * Returns every course of the given type across all users.
	 */
	public ArrayList<CourseItem> getCoursesByType(int type) {
		ArrayList<CourseItem> datas = new ArrayList<CourseItem>();
		Cursor cursor = null;
		try{
			// Both branches run the same query, so type 0 is handled like any other value.
			if(type == 0) {
				cursor = dbHelper.getWritableDatabase().rawQuery("select * from course_list_table where type=?", new String[]{type+""});
			}else {
				cursor = dbHelper.getWritableDatabase().rawQuery("select * from course_list_table where type=?", new String[]{type+""});
			}
			
			if(cursor != null&&cursor.getCount() >= 0 ) {
				while(cursor.moveToNext()) {
					CourseItem item = new CourseItem();
					item.id = cursor.getInt(0);
					item.userId = cursor.getString(1);
					item.courseId = cursor.getString(2);
					item.name = cursor.getString(3);
					item.state = cursor.getInt(4);
					item.price = cursor.getInt(5);
					item.type = cursor.getInt(6);
					item.schedule = cursor.getInt(7);
					item.studyTime = cursor.getInt(8);
					item.studyTotal = cursor.getInt(9);
					item.filePath = cursor.getString(10);
					item.fileName = cursor.getString(11);
					item.scheduleId = cursor.getString(12);
					item.scheduleName = cursor.getString(13);
					item.sheduleFile = cursor.getString(14);
					item.shedulePath = cursor.getString(15);
					item.classType = cursor.getString(16);
					item.power = cursor.getInt(17);
					item.stamina = cursor.getInt(18);
					item.sensitive1 = cursor.getInt(19);
					item.pliable = cursor.getInt(20);
					item.sportPicName = cursor.getString(21);
					item.sportPicPath = cursor.getString(22);
					item.descript = cursor.getString(23);
					item.fileType = cursor.getString(24);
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
	 * Returns the first matching course, or null when none matches or the query throws. Further
	 * rows with the same courseId and type are ignored.
	 */
	public CourseItem getCourseByCourseIdAndType(String courseId, int type) {
		CourseItem course = null;
		Cursor cursor = null;
		try{
			cursor = dbHelper.getWritableDatabase().rawQuery("select * from course_list_table where courseId=? and type=?", new String[]{courseId,type+""});
			if(cursor != null&&cursor.getCount() >= 0 ) {
				while(cursor.moveToNext()) {
					course = new CourseItem();
					course.id = cursor.getInt(0);
					course.userId = cursor.getString(1);
					course.courseId = cursor.getString(2);
					course.name = cursor.getString(3);
					course.state =cursor.getInt(4);
					course.price = cursor.getInt(5);
					course.type = cursor.getInt(6);
					course.schedule = cursor.getInt(7);
					course.studyTime = cursor.getInt(8);
					course.studyTotal = cursor.getInt(9);
					course.filePath = cursor.getString(10);
					course.fileName = cursor.getString(11);
					course.scheduleId = cursor.getString(12);
					course.scheduleName = cursor.getString(13);
					course.sheduleFile = cursor.getString(14);
					course.shedulePath = cursor.getString(15);
					course.classType = cursor.getString(16);
					course.power = cursor.getInt(17);
					course.stamina = cursor.getInt(18);
					course.sensitive1 = cursor.getInt(19);
					course.pliable = cursor.getInt(20);
					course.sportPicName = cursor.getString(21);
					course.sportPicPath = cursor.getString(22);
					course.descript = cursor.getString(23);
					course.fileType = cursor.getString(24);
					break;
				}
			}
		}catch(Exception ex) {
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return course;
	}
	
	/**
	 * Sets schedule on the row with this primary key ID. Returns true when a row changed and false
	 * for an unknown ID.
	 */
	public boolean updateSchedule(int schedule, int ID) {
		boolean isOk = false;
		ContentValues values = new ContentValues();
		values.put("schedule", schedule);
		isOk = dbHelper.getWritableDatabase().update("course_list_table", values, "ID=?", new String[]{ID+""}) > 0;
		return isOk;
	}
	
	
	/**
	 * Works like updateSchedule, but writes the state column.
	 */
	public boolean updateState(int state, int ID) {
		boolean isOk = false;
		ContentValues values = new ContentValues();
		values.put("state", state);
		isOk = dbHelper.getWritableDatabase().update("course_list_table", values, "ID=?", new String[]{ID+""}) > 0;
		return isOk;
	}
	
	/**
	 * The empty where clause adds no condition, so every row of every user is removed.
	 */
	public boolean clearCourses() {
		boolean isOK = dbHelper.getWritableDatabase().delete("course_list_table", "", null) > 0;
		return isOK;
	}
	
	/**
	 * Removes only this user's courses of one type; returns true when at least one row was
	 * deleted.
	 */
	public boolean  deleteByUserAndType(String userId, int type) {
		boolean isOK = dbHelper.getWritableDatabase().delete("course_list_table", "userId=? and type=?", new String[]{userId,type+""}) > 0;
		return isOK;
	}
	
	/**
	 * Removes the courses of one type for all users.
	 */
	public boolean deleteByType(int type) {
		boolean isOK = dbHelper.getWritableDatabase().delete("course_list_table", "type=?", new String[]{type+""}) > 0;
		return isOK;
	}

	/**
	 * Removes a single row by primary key; returns false when no row has that ID.
	 */
	public boolean deleteById(int ID) {
		boolean isOk = dbHelper.getWritableDatabase().delete("course_list_table", "ID=?", new String[]{ID+""}) > 0;
		return isOk;
	}
}
