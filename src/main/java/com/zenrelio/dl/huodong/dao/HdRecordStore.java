/*
 * Stores BaseDataObject subclasses in the SQLite database from DatabaseHelper, using the class's
 * simple name as the table name and EntityMapper to convert between objects and rows. Every write
 * goes through saveWithKey, which drops values for columns the table lacks, then either skips an
 * existing row with the same key or deletes it and re-inserts, merging selected HdInfoItem fields
 * from the old row first. Reads run a query, create one object per row by reflection with the
 * class's no-argument constructor, and fill it with fillObject, which also restores the row id.
 * Paged reads use pages of 10 rows with a zero-based page number.
 */
package com.zenrelio.dl.huodong.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.util.EntityMapper;
import com.zenrelio.dl.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HdRecordStore {
	/**
	 * Shared instance, created lazily by getInstance and reused afterwards.
	 */
	private static HdRecordStore instance;

	/**
	 * 单例
	 */
	public static HdRecordStore getInstance() {
		if (instance == null) {
			instance = new HdRecordStore();
		}
		return instance;
	}

	public final static String ID_COLUMN = "id";
	public final static String RECORD_TIME_COLUMN = "recordTime";
	/**
	 * Selection used by each delete and update by id; the id is always bound as a string argument.
	 */
	public final static String ID_SELECTION = "id=?";

	/**
	 * 插入数据,如果数据已经存在,不执行任何操作
	 */
	public int insertIfAbsent(BaseDataObject obj) {
		// Stamps a missing recordTime with the current time, then saves with isIgnore 1, so a row
		// that already has this id is left untouched.
		if (StringUtils.isEmpty(obj.recordTime)) {
			obj.recordTime = DateUtils2.getCurrentDateTime();
		}
		return save(obj, 1);
	}

	/**
	 * 批量插入数据
	 */
	public void insertAll(List<? extends BaseDataObject> objs) {
		// All inserts run in one transaction; an exception is swallowed, setTransactionSuccessful
		// is then skipped, and endTransaction rolls back the whole batch.
		try {
			DatabaseHelper.getDatabase().beginTransaction();
			for (int i = 0, l = objs.size(); i < l; i++) {
				if (StringUtils.isEmpty(objs.get(i).recordTime)) {
					objs.get(i).recordTime = DateUtils2.getCurrentDateTime();
				}
				insertIfAbsent(objs.get(i));
			}
			DatabaseHelper.getDatabase().setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			DatabaseHelper.getDatabase().endTransaction();
		}
	}

	/**
	 * 插入或更新数据
	 */
	public int saveOrReplace(BaseDataObject obj) {
		// Saves with isIgnore 0, so a row with the same id is deleted and replaced by this object.
		if (StringUtils.isEmpty(obj.recordTime)) {
			obj.recordTime = DateUtils2.getCurrentDateTime();
		}
		return save(obj, 0);
	}

	/**
	 * 获得简短的类名
	 */
	public String simpleClassName(String className) {
		if (StringUtils.isEmpty(className)) {
			return "";
		}
		// Keeps the text after the last '$'; with none, lastIndexOf returns -1 and the whole name
		// is kept, so "A$B" becomes "B" and "B" stays "B".
		int i = className.lastIndexOf("$");
		return className.substring(i + 1);
	}

	/**
	 * ContentValues中的属性和表中的字段匹配
	 */
	public synchronized int save(BaseDataObject obj, int isIgnore) {
		// Matches existing rows on the id column, using the object's current id as text.
		return saveWithKey(obj, isIgnore, ID_COLUMN,
				String.valueOf(obj.getId()));
	}

	/**
	 * ContentValues中的属性和表中的字段匹配
	 */
	public synchronized int saveWithKey(BaseDataObject obj, int isIgnore,
			String key, String value) {
		// Stays -1 when the database is not open, and the method then writes nothing.
		int id = -1;
		if (DatabaseHelper.getDatabase().isOpen()) {
			ContentValues values = EntityMapper.toContentValues(obj);
			// 表中没有列的字段（如 ActiontItem.signStartTime）不写入
			Cursor columns = DatabaseHelper.getDatabase().rawQuery("select * from "
					+ simpleClassName(obj.getClass().getSimpleName()) + " limit 0", null);
			// The limit 0 query returns no rows, only the table's column names; the loop walks a
			// copy of the key set so that keys can be removed from values while iterating.
			for (String column : new java.util.ArrayList<String>(values.keySet()))
				if (columns.getColumnIndex(column) < 0)
					values.remove(column);
			columns.close();
			// Looks up an existing row by the given key column and value; findByColumn returns
			// null when nothing matches.
			BaseDataObject exist = findByColumn(key, value, obj.getClass());
			if (exist != null) {
				// In ignore mode a match makes the method return 1, not the row's id, without
				// writing.
				if (isIgnore == 1) {
					return 1;
				}
				// For HdInfoItem the replacement keeps the old name when the new one is empty, the
				// old distance when the new one is 0, the larger calorie and duration of the two,
				// and 0 in score_sended or locat_sended whenever the old row had 0 there; for
				// example old calorie 300 and new 250 stores 300.
				if (obj instanceof HdInfoItem) {
					if (StringUtils.isEmpty(((HdInfoItem) obj).name)) {
						values.put("name", ((HdInfoItem) exist).name);
					}
					if (((HdInfoItem) obj).distance == 0) {
						values.put("distance",
								((HdInfoItem) exist).distance);
					}
					if (((HdInfoItem) obj).calorie < ((HdInfoItem) exist).calorie) {
						values.put("calorie",
								((HdInfoItem) exist).calorie);
					}
					if (((HdInfoItem) obj).duration < ((HdInfoItem) exist).duration) {
						values.put("duration",
								((HdInfoItem) exist).duration);
					}
					if (((HdInfoItem) exist).score_sended == 0) {
						values.put("score_sended", 0);
					}
					if (((HdInfoItem) exist).locat_sended == 0) {
						values.put("locat_sended", 0);
					}
				}
				// The old row is removed and the merged values are inserted as a new row, not
				// updated in place.
				delete(exist.getId(), exist);
			}
			// With id 0 the id value is left out, so the database chooses the id for the new row.
			if (obj.getId() == 0) {
				values.remove(ID_COLUMN);
			}
			// SQLiteDatabase.insert returns the new row id as a long, or -1 on failure; it is
			// narrowed to int here.
			id = Long
					.valueOf(
							DatabaseHelper.getDatabase().insert(
									simpleClassName(obj.getClass()
											.getSimpleName()), null, values))
					.intValue();
			// Only an object without a positive id takes the returned id, so after a failed insert
			// such an object holds -1.
			if (obj.getId() <= 0) {
				obj.setId(id);
			}
		}
		return id;
	}

	/**
	 * 根据主键获取主表某位置字段的int值
	 */
	private int queryIntById(int id, String tablename) {
		// Returns the id column of the first row whose id matches, or 0 when no row does.
		int re = 0;
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + tablename + " where " + "id=?",
				new String[] { String.valueOf(id) });
		if (cur != null) {
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					re = cur.getInt(cur.getColumnIndex(ID_COLUMN));
					break;
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return re;
	}

	private int queryIntByIdOrRecordTime(int id, String recordTime,
			String tablename) {
		int re = 0;
		Cursor cur;
		// Without a recordTime only the id is matched; otherwise a row matching either the id or
		// the recordTime counts, and the first such row's id is returned, or 0.
		if (StringUtils.isEmpty(recordTime)) {
			cur = DatabaseHelper.getDatabase().rawQuery(
					"select * from " + tablename + " where id=? ",
					new String[] { String.valueOf(id) });
		} else {
			cur = DatabaseHelper.getDatabase().rawQuery(
					"select * from " + tablename + " where id=? or "
							+ RECORD_TIME_COLUMN + "=?",
					new String[] { String.valueOf(id), recordTime });
		}
		if (cur != null) {
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					re = cur.getInt(cur.getColumnIndex(ID_COLUMN));
					break;
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return re;
	}

	/**
	 * 根据ID对象获取对象
	 */
	public BaseDataObject findById(int id, BaseDataObject obj) {
		return findById(String.valueOf(id), obj.getClass());
	}

	/**
	 * 根据ID对象获取对象
	 */
	public BaseDataObject findById(String id, Class<?> clazz) {
		// Returns null when no row matches or the class cannot be instantiated; only the first
		// matching row is read.
		BaseDataObject obj = null;
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where id=? ", new String[] { id });
		if (cur != null) {
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					try {
						obj = (BaseDataObject) clazz.newInstance();
					} catch (Exception e) {
						return obj;
					}
					fillObject(obj, cur);
					break;
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return obj;
	}

	/**
	 * 根据对象的字段值获取对象
	 */
	public BaseDataObject findByColumn(String column, String id, Class<?> clazz) {
		BaseDataObject obj = null;
		// The column name is spliced into the SQL text while the value is bound; the first
		// matching row is returned, or null if there is none.
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where " + column + "=? ", new String[] { id });
		if (cur != null) {
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					try {
						obj = (BaseDataObject) clazz.newInstance();
					} catch (Exception e) {
						return obj;
					}
					fillObject(obj, cur);
					break;
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return obj;
	}

	/**
	 * 根据对象的两个字段获取对象
	 */
	public BaseDataObject findByTwoColumns(String column1, String id1,
			String column2, String id2, Class<?> clazz) {
		BaseDataObject obj = null;
		// Both equality conditions must hold; the first match is returned, or null.
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where " + column1 + "=? " + " and " + column2
						+ "=? ", new String[] { id1, id2 });
		if (cur != null) {
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					try {
						obj = (BaseDataObject) clazz.newInstance();
					} catch (Exception e) {
						return obj;
					}
					fillObject(obj, cur);
					break;
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return obj;
	}

	/**
	 * 根据对象的字段值获取对象
	 */
	public BaseDataObject findFirstByColumn(String id, Class<?> clazz,
			String column) {
		BaseDataObject obj = null;
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where " + column + "=? ", new String[] { id });
		// The object is created before the result is checked, so when no row matches an empty
		// default object is returned instead of null.
		try {
			obj = (BaseDataObject) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					fillObject(obj, cur);
					break;
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return obj;
	}

	public BaseDataObject findLatestBefore(String id, Class<?> clazz,
			String column) {
		BaseDataObject obj = null;
		// Descending order with limit 0,1 picks the row with the greatest column value strictly
		// below the given value among rows with resonable=1; null when no row qualifies.
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where " + column
						+ "<? and resonable=1 order by " + column
						+ " DESC limit 0,1", new String[] { id });
		if (cur != null) {
			if (cur.getCount() > 0) {
				try {
					obj = (BaseDataObject) clazz.newInstance();
					while (cur.moveToNext()) {
						fillObject(obj, cur);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return obj;
	}

	public ArrayList<? extends BaseDataObject> listBetween(Class<?> clazz,
			String column, String value1, String value2) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		// BETWEEN includes both bounds and rows come back in ascending column order; an exception
		// while building objects ends the loop and returns the rows built so far.
		Cursor cur = DatabaseHelper
				.getDatabase()
				.rawQuery(
						"select * from " + simpleClassName(clazz.getSimpleName())
								+ " where " + column + " between ? and ? "
								+ " order by " + column,
						new String[] { value1, value2 });
		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}

	/**
	 * 根据对象的某个值获取对象列表
	 */
	public ArrayList<? extends BaseDataObject> listByUploadStatus(int status,
			Class<?> clazz) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		// Returns each row whose uploadStatus equals status, with no ordering clause; an empty
		// list when none match.
		Cursor cur = DatabaseHelper
				.getDatabase()
				.rawQuery(
						"select * from " + simpleClassName(clazz.getSimpleName())
								+ " where uploadStatus=?",
						new String[] { String.valueOf(status) });
		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}

	/**
	 * 根据对象的某个值获取对象列表
	 */
	public ArrayList<? extends BaseDataObject> listByColumn(String column,
			String status, Class<?> clazz) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where " + column + "=?",
				new String[] { status });
		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}

	/**
	 * 根据对象的两个字段获取对象列表
	 */
	public ArrayList<? extends BaseDataObject> listByTwoColumns(
			String column1, String status1, String column2, String status2,
			Class<?> clazz) {
		// Delegates with id as the order column, which sorts ascending.
		return listByTwoColumnsOrdered(column1, status1, column2, status2, ID_COLUMN,
				clazz);
	}

	public ArrayList<? extends BaseDataObject> listByTwoColumnsOrdered(
			String column1, String status1, String column2, String status2,
			String order, Class<?> clazz) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		// order is appended after order by as written, so it can carry a direction such as
		// "recordTime DESC".
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where " + column1 + "=? and " + column2 + "=? " + " order by " + order,
				new String[] { status1,status2});
		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}

	public ArrayList<? extends BaseDataObject> listByThreeColumnsOrdered(
			String column1, String status1, String column2, String status2,
			String column3, String status3, String order, Class<?> clazz) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		// Same as the two-column form with a third equality condition joined by and.
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where " + column1 + "=? and " + column2 + "=? and "+ column3 + "=? " + " order by " + order,
				new String[] { status1,status2,status3});
		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}

	/**
	 * 根据查询语句获取数据
	 */
	public ArrayList<? extends BaseDataObject> listWhere(String where,
			Class<?> clazz) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		// where is appended after the where keyword with no bind arguments, so it has to be a
		// complete condition with literal values.
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName())
						+ " where " + where, new String[] {});
		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}
	
	/**
	 * 根据对象的某个值获取对象列表
	 */
	public ArrayList<? extends BaseDataObject> listByUserId(String userId,
			Class<?> clazz) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		Cursor cur = null;
		// The query itself sits inside the try here, and the finally block closes the cursor even
		// when an exception is thrown; any exception returns the rows collected so far.
		try {
			cur = DatabaseHelper.getDatabase().rawQuery(
					"select * from " + simpleClassName(clazz.getSimpleName())
							+ " where userId=?",
					new String[] { userId});
			if (cur != null) {
				if (cur.getCount() >= 0) {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return data;
	}


	/**
	 * 获取全部数据
	 */
	public ArrayList<? extends BaseDataObject> listAll(Class<?> clazz) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		// Rows come back sorted by recordTime descending.
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName()) + " order by " +  RECORD_TIME_COLUMN + " DESC",
				null);

		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}
	
	/**
	 * 数学平均值
	 */
	public int averageColumn(Class<?> clazz, String column) {
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		int re=0;
		// avg yields a real number and getInt keeps only its integer part, so an average of 72.6
		// is returned as 72.
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select avg(" + column + ") from " + simpleClassName(clazz.getSimpleName()), null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				try {
					while (cur.moveToNext()) {
                        re=cur.getInt(0);
						break;
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return re;
	}
	
	/**
	 * 根据分页获取数据
	 */
	public ArrayList<? extends BaseDataObject> listPage(BaseDataObject obj,
			int page) {
		// page is zero-based: page 3 binds offset 30 and count 10 and returns the 31st to 40th
		// rows by descending recordTime; both the table and the type of the returned objects come
		// from obj's class.
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		// LIMIT offset,count: pages of 10 rows
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(obj.getClass().getSimpleName())
						+ " order by " + RECORD_TIME_COLUMN + " DESC LIMIT ?,?",
				new String[] { String.valueOf(page * 10),
						String.valueOf(10) });
		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject item = (BaseDataObject) obj.getClass().newInstance();
						fillObject(item, cur);
						data.add(item);
					}
				} catch (Exception e) {
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}

	/**
	 * 根据分页获取数据
	 */
	public ArrayList<? extends BaseDataObject> listPageById(Class<?> clazz,int page) {
		// Same paging of 10 rows, ordered by id descending, so page 0 holds the ten highest ids.
		ArrayList<BaseDataObject> data = new ArrayList<BaseDataObject>();
		Cursor cur = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + simpleClassName(clazz.getSimpleName()) + " order by id DESC LIMIT ?,?",
				new String[]{String.valueOf(page * 10), String.valueOf(10)});
		if (cur != null) {
			if (cur.getCount() >= 0) {
				try {
					while (cur.moveToNext()) {
						BaseDataObject obj = (BaseDataObject) clazz
								.newInstance();
						fillObject(obj, cur);
						data.add(obj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return data;
	}

	/**
	 * 填充对象
	 */
	public void fillObject(BaseDataObject obj, Cursor cursor) {
		// After EntityMapper fills the mapped fields, the id is set separately from the id column
		// whenever the result has one, so objects read by any query carry their row id.
		EntityMapper.fillFromCursor(obj, cursor);
		String[] cns = cursor.getColumnNames();
		if (StringUtils.contains(cns, ID_COLUMN)) {
			obj.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
		}
	}

	/**
	 * 根据ID删除对象
	 */
	public void delete(int id, BaseDataObject obj) {
		// Only obj's class is used, to name the table; the row removed is the one whose id
		// matches.
		DatabaseHelper.getDatabase().delete(
				simpleClassName(obj.getClass().getSimpleName()),
				ID_SELECTION, new String[] { String.valueOf(id) });
	}

	/**
	 * 根据ID删除对象
	 */
	public void delete(int id, Class<?> clazz) {
		DatabaseHelper.getDatabase().delete(
				simpleClassName(clazz.getSimpleName()), ID_SELECTION,
				new String[] { String.valueOf(id) });
	}

	/**
	 * 根据条件删除对象
	 */
	public void deleteByColumn(String column, String value, Class<?> clazz) {
		// The value is bound as an argument, while the column name is spliced into the where
		// clause.
		DatabaseHelper.getDatabase().delete(
				simpleClassName(clazz.getSimpleName()), column + "=? ",
				new String[] { String.valueOf(value) });
	}

	/**
	 * 根据ID更新上传标记
	 */
	public boolean updateUploadStatus(int uploadStatus, int id,
			BaseDataObject obj) {

		ContentValues values = new ContentValues();
		values.put("uploadStatus", uploadStatus);
		// True when at least one row was changed, false when no row has that id.
		return DatabaseHelper.getDatabase().update(
				simpleClassName(obj.getClass().getSimpleName()), values,
				ID_SELECTION, new String[] { id + "" }) > 0;
	}

	/**
	 * 根据ID更新上传标记
	 */
	public boolean updateUploadStatus(int uploadStatus, int id, Class<?> clazz) {

		ContentValues values = new ContentValues();
		values.put("uploadStatus", uploadStatus);
		return DatabaseHelper.getDatabase().update(
				simpleClassName(clazz.getSimpleName()), values, ID_SELECTION,
				new String[] { id + "" }) > 0;
	}

	/**
	 * 根据ID更新
	 */
	public boolean updateById(int id, ContentValues values, BaseDataObject obj) {
		return DatabaseHelper.getDatabase().update(
				simpleClassName(obj.getClass().getSimpleName()), values,
				ID_SELECTION, new String[] { String.valueOf(id) }) > 0;
	}
	
	/**
	 * 根据ID更新
	 */
	public boolean updateById(int id, ContentValues values, Class<?> clazz) {
		return DatabaseHelper.getDatabase().update(
				simpleClassName(clazz.getSimpleName()), values,
				ID_SELECTION, new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * 删除所有
	 */
	public boolean deleteAll(Class<?> clazz) {
		// True when the delete reports at least one removed row.
		return DatabaseHelper.getDatabase().delete(
				simpleClassName(clazz.getSimpleName()), "", null) > 0;
	}

	public boolean deleteTable(String tablename) {
		// Same as deleteAll but takes the table name directly instead of deriving it from a class.
		return DatabaseHelper.getDatabase().delete(tablename, "", null) > 0;
	}
}
