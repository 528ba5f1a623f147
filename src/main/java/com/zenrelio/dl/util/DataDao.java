/*
 * Stores BaseDataObject subclasses in SQLite tables named after each class's simple name, and
 * reads rows back into new instances. Writes go through upsert or upsertAs. EntityMapper turns the
 * object into ContentValues, findIdByIdOrTime looks for a row matching the id or recordTime, and
 * the result decides between returning early, updating in place, replacing the row or inserting.
 * Reads run a select on the database from DatabaseHelper.getDatabase(), create objects with the
 * class's no-argument constructor and fill them through fillFromCursor. The upsert and update
 * methods are synchronized on the DataDao instance they are called on.
 */
package com.zenrelio.dl.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.tools.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class DataDao {
	public static final String COLUMN_ID = "id";
	/**
	 * Set to 1 by upsert whenever it rewrites an existing row; listByUploadStatus filters on it
	 * and the updateUploadStatus methods set it.
	 */
	public static final String COLUMN_UPLOAD_STATUS = "uploadStatus";
	public static final String COLUMN_RECORD_TIME = "recordTime";

	private static DataDao instance = null;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static DataDao getInstance() {
		if (instance == null) {
			instance = new DataDao();
		}
		return instance;
	}

	/**
	 * Fills an empty recordTime so findIdByIdOrTime can match on it, then passes isInsert 1: when
	 * a row already matches, its id is returned and the row is left unchanged.
	 */
	public int save(BaseDataObject object) {
		if (StringUtils.isEmpty(object.recordTime))
			object.recordTime = DateUtils2.getCurrentDateTime();
		return upsert(object, 1);
	}

	public void saveAll(List<? extends BaseDataObject> list) {
		try {
			// All saves share one transaction. If any save throws, the catch skips
			// setTransactionSuccessful, and endTransaction in finally rolls back every row written
			// in the loop.
			DatabaseHelper.getDatabase().beginTransaction();

			for (int i = 0, size = list.size(); i < size; i++) {
				if (StringUtils.isEmpty(list.get(i).recordTime))
					list.get(i).recordTime = DateUtils2.getCurrentDateTime();
				this.save(list.get(i));
			}

			DatabaseHelper.getDatabase().setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			DatabaseHelper.getDatabase().endTransaction();
		}

	}

	/**
	 * Same recordTime defaulting as save, but with isInsert 0, so a matching row is rewritten
	 * rather than kept.
	 */
	public int saveDirty(BaseDataObject object) {
		if (StringUtils.isEmpty(object.recordTime)) {
			object.recordTime = DateUtils2.getCurrentDateTime();
		}

		return upsert(object, 0);
	}

	/**
	 * Keeps the text after the last '$', so "Outer$Inner" gives "Inner". A name without '$' gives
	 * lastIndexOf -1 and substring(0), which is the whole name. A name StringUtils.isEmpty judges
	 * empty gives "".
	 */
	public String getTableName(String className) {
		return (StringUtils.isEmpty(className) ? "" : className.substring(className.lastIndexOf("$") + 1));
	}

	/**
	 * Returns the id found or written, or -1 when the database is not open. Example with isInsert
	 * 0 and object id 5: if row 5 exists, row 5 is updated and 5 is returned; if no row matches
	 * either id or recordTime, the values are inserted with id 5.
	 */
	public synchronized int upsert(BaseDataObject object, final int isInsert) {
		int id = -1;
		ContentValues values;

		if (DatabaseHelper.getDatabase().isOpen()) {
			values = EntityMapper.toContentValues(object);

			// Only positive ids are looked up; an id of 0 or below goes straight to the insert
			// path.
			if (object.getId() > 0) {
				int _id = findIdByIdOrTime(object.getId(), object.recordTime, getTableName(object.getClass().getSimpleName()));
				if (_id > 0) {
					id = _id;
					// Returns before any write, which is how save avoids overwriting existing
					// rows.
					if (isInsert == 1)
						return _id;

					// Only set when EntityMapper produced that column, so tables without
					// uploadStatus get no write to it.
					if (values.containsKey(COLUMN_UPLOAD_STATUS))
						values.put(COLUMN_UPLOAD_STATUS, 1);

					// The match came from recordTime, not id. The old row is deleted and the
					// mapped values inserted, and the method returns the inserted row's id.
					if (object.getId() != _id) {
						delete(_id, object);
						id = Long.valueOf(DatabaseHelper.getDatabase()
								.insert(getTableName(object.getClass().getSimpleName()), null, values)).intValue();
					} else {
						// The row already has this id, and dropping recordTime keeps the row's
						// stored recordTime unchanged by the update.
						values.remove("id");
						values.remove("recordTime");
						updateById(_id, values, object);
					}

					return id;
				}
			}

			// With id 0 removed, SQLite assigns the id. A negative id stays in the values and is
			// inserted as given, as is a positive id that matched no row.
			if (object.getId() == 0)
				values.remove("id");

			// SQLiteDatabase.insert returns -1 on failure. That -1 becomes the return value, and
			// also the object's id when its id was 0 or below.
			id = Long.valueOf(
					DatabaseHelper.getDatabase().insert(getTableName(object.getClass().getSimpleName()), null, values))
					.intValue();

			// Writes the assigned row id back, so a later upsert of the same object finds its row
			// by id.
			if (object.getId() <= 0) {
				object.setId(id);
			}
		}

		return id;
	}

	/**
	 * Same decision path as upsert, but the table comes from clazz rather than the object's
	 * runtime class. Attachments and forumActions are dropped from the values before any write.
	 * The replace and update steps go through deleteByColumn and updateByClassId.
	 */
	public synchronized int upsertAs(BaseDataObject object, final int isInsert, Class<? extends BaseDataObject> clazz) {
		int id = -1;
		ContentValues values;

		if (DatabaseHelper.getDatabase().isOpen()) {
			values = EntityMapper.toContentValues(object);
			values.remove("attachments");
			values.remove("forumActions");

			if (object.getId() > 0) {
				int _id = findIdByIdOrTime(object.getId(), object.recordTime, getTableName(clazz.getSimpleName()));
				if (_id > 0) {
					id = _id;
					if (isInsert == 1)
						return _id;

					if (values.containsKey(COLUMN_UPLOAD_STATUS))
						values.put(COLUMN_UPLOAD_STATUS, 1);

					if (object.getId() != _id) {
						deleteByColumn(COLUMN_ID, _id, clazz);
						id = Long.valueOf(DatabaseHelper.getDatabase().insert(getTableName(clazz.getSimpleName()), null, values))
								.intValue();
					} else {
						values.remove("id");
						values.remove("recordTime");
						updateByClassId(_id, values, clazz);
					}

					return id;
				}
			}

			if (object.getId() == 0)
				values.remove("id");

			id = Long.valueOf(DatabaseHelper.getDatabase().insert(getTableName(clazz.getSimpleName()), null, values))
					.intValue();

			if (object.getId() <= 0) {
				object.setId(id);
			}
		}

		return id;
	}

	/**
	 * Returns the id of the row carrying this id, or 0 when there is none.
	 */
	private int findIdInTable(final int id, final String tableName) {
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + tableName + " where id=?",
				new String[] { String.valueOf(id) });
		int _id = 0;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			_id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		if (cursor != null)
			cursor.close();
		return _id;
	}

	/**
	 * Matches on id alone when recordTime is empty, otherwise on id or recordTime. It returns the
	 * id column of the first row the cursor yields, or 0 for no match, which upsert reads as "not
	 * found" because it tests > 0.
	 */
	private int findIdByIdOrTime(final int id, final String recordTime, final String tableName) {
		Cursor cursor;
		if (StringUtils.isEmpty(recordTime)) {
			cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + tableName + " where id=? ",
					new String[] { String.valueOf(id) });
		} else {
			cursor = DatabaseHelper.getDatabase().rawQuery("select * from " + tableName + " where id=? or recordTime=?",
					new String[] { String.valueOf(id), recordTime });
		}

		int _id = 0;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			_id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		if (cursor != null)
			cursor.close();

		return _id;
	}

	/**
	 * Reads from the table of obj's runtime class; obj itself is not filled, and the result is a
	 * new instance or null.
	 */
	public BaseDataObject loadById(final int id, BaseDataObject obj) {
		return queryById(String.valueOf(id), obj.getClass());
	}

	/**
	 * Returns the first row with this id as a new clazz instance. It returns null when no row
	 * matches or when newInstance throws.
	 */
	public BaseDataObject queryById(String id, Class<? extends BaseDataObject> clazz) {
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName()) + " where id=? ", new String[] { id });
		BaseDataObject object = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();

			try {
				object = clazz.newInstance();
			} catch (Exception e) {
				return object;
			}

			fillFromCursor(object, cursor);
		}
		if (cursor != null)
			cursor.close();
		return object;
	}

	/**
	 * column goes into the SQL text as written, so it has to be a real column of the table; only
	 * value is bound. Only the first matching row is returned.
	 */
	public BaseDataObject queryByColumn(String column, String value, Class<? extends BaseDataObject> clazz) {
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName())
						+ " where " + column + "=? ", new String[] { value });
		BaseDataObject object = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();

			try {
				object = clazz.newInstance();
			} catch (Exception e) {
				return object;
			}

			fillFromCursor(object, cursor);
		}
		if (cursor != null)
			cursor.close();
		return object;
	}

	/**
	 * Both conditions must hold; the first matching row is returned, or null.
	 */
	public BaseDataObject queryByTwoColumns(String column, String value, String column2, String value2, Class<? extends BaseDataObject> clazz) {
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName())
						+ " where " + column + "=?  and " + column2 + "=? ", new String[] { value, value2 });
		BaseDataObject object = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();

			try {
				object = clazz.newInstance();
			} catch (Exception e) {
				return object;
			}

			fillFromCursor(object, cursor);
		}
		if (cursor != null)
			cursor.close();
		return object;
	}

	/**
	 * where is appended after the keyword as written, and args fill its ? placeholders in order,
	 * e.g. "userId=? and history=0" with one argument.
	 */
	public BaseDataObject queryWhere(Class<? extends BaseDataObject> clazz, String where, String... args) {
		Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName())
						+ " where " + where, args);
		BaseDataObject object = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();

			try {
				object = clazz.newInstance();
			} catch (Exception e) {
				return object;
			}

			fillFromCursor(object, cursor);
		}
		if (cursor != null)
			cursor.close();
		return object;
	}

	/**
	 * Returns every row whose uploadStatus equals the argument, or an empty list. An exception
	 * while building objects ends the loop, and the list keeps the objects added before it.
	 */
	public <T extends BaseDataObject> ArrayList<T> listByUploadStatus(int uploadStatus, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = null;

		cursor = DatabaseHelper
				.getDatabase()
				.rawQuery(
						"select * from "
								+ getTableName(clazz.getSimpleName())
								+ " where " + COLUMN_UPLOAD_STATUS + "=?",
						new String[] { String.valueOf(uploadStatus) });

		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			} catch (Exception e) {

			}
		}

		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * Same reading loop as listByUploadStatus, filtered on one caller-named column bound to value.
	 */
	public <T extends BaseDataObject> ArrayList<T> listByColumn(String column, String value,
			Class<T> clazz) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = null;

		cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName()) + " where "
						+ column + "=?", new String[] { value });

		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			} catch (Exception e) {

			}
		}

		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * clause follows the bound condition directly, so it can add text such as " and history=0" or
	 * " order by id DESC"; it must be valid SQL in that position.
	 */
	public <T extends BaseDataObject> ArrayList<T> listByColumnAndClause(String column, String value, String clause,
			Class<T> clazz) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = null;

		cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName()) + " where "
						+ column + "=? " + clause, new String[] { value });

		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			} catch (Exception e) {

			}
		}

		if (cursor != null)
			cursor.close();

		return list;
	}

	public <T extends BaseDataObject> ArrayList<T> listByTwoColumns(String column, String value, String column2,
			String value2, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = null;

		cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName())
						+ " where " + column + "=? and " + column2 + "=? ",
				new String[] { value, value2 });

		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			} catch (Exception e) {

			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return list;
	}

	/**
	 * Same query as listByTwoColumns, but against the database and table name the caller passes;
	 * the table name is not derived from clazz.
	 */
	public <T extends BaseDataObject> ArrayList<T> listFromDatabase(String column, String value, String column2,
			String value2, SQLiteDatabase database, String tableName, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = null;

		cursor = database.rawQuery(
				"select * from " + tableName + " where " + column + "=? and " + column2 + "=? ",
				new String[] { value, value2 });

		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			} catch (Exception e) {

			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return list;
	}

	/**
	 * value1 and value2 are the lower and upper bounds of column2, and BETWEEN includes both ends.
	 */
	public <T extends BaseDataObject> ArrayList<T> listBetween(String column, String value, String column2, String value1,
			String value2, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = null;

		cursor = DatabaseHelper
				.getDatabase()
				.rawQuery(
						"select * from "
								+ getTableName(clazz.getSimpleName())
								+ " where " + column + "=? and " + column2
								+ " between ? and ?",
						new String[] { value, value1, value2 });

		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			} catch (Exception e) {

			}
		}

		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * Sorted by recordTime descending, so the largest stored recordTime comes first.
	 */
	public <T extends BaseDataObject> ArrayList<T> listAllOrderedByTime(Class<T> clazz) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = null;

		cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName())
						+ " order by " + COLUMN_RECORD_TIME + " DESC", null);

		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			} catch (Exception e) {

			}
		}

		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * Pages hold 10 rows and start at 0, highest id first. Page 2 binds offset 20 and count 10,
	 * giving the 21st to 30th rows.
	 */
	public <T extends BaseDataObject> ArrayList<T> listPage(Class<T> clazz, final int page) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = null;

		int size = 10;
		// LIMIT takes an offset and a row count
		cursor = DatabaseHelper.getDatabase().rawQuery(
				"select * from " + getTableName(clazz.getSimpleName())
						+ " order by " + COLUMN_ID + " DESC LIMIT ?,?",
				new String[] { String.valueOf(page * size), String.valueOf(size) });

		if (cursor != null && cursor.getCount() >= 0) {
			try {
				while (cursor.moveToNext()) {
					T object = clazz.newInstance();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (cursor != null)
			cursor.close();

		return list;
	}

	/**
	 * The cursor must already sit on a row, as every caller moves it there first. After
	 * EntityMapper maps the columns, the id is set again from the id column when the cursor has
	 * one.
	 */
	public void fillFromCursor(BaseDataObject object, Cursor cursor) {
		EntityMapper.mapFromCursor(object, cursor);
		
		if (StringUtils.containsColumn(cursor.getColumnNames(), "id"))
			object.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
	}

	/**
	 * object supplies only the table name; the row removed is the one whose id equals id.
	 */
	public void delete(int id, BaseDataObject object) {
		DatabaseHelper.getDatabase()
				.delete(getTableName(object.getClass().getSimpleName()), COLUMN_ID + "=? ",
						new String[] { String.valueOf(id) });
	}

	public void deleteByColumn(String column, int value, Class<? extends BaseDataObject> clazz) {
		DatabaseHelper.getDatabase().delete(getTableName(clazz.getSimpleName()), column + "=? ",
				new String[] { String.valueOf(value) });
	}

	/**
	 * Returns true only when a row with that id existed and was updated.
	 */
	public synchronized boolean updateUploadStatus(int status, int id, BaseDataObject object) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_UPLOAD_STATUS, status);
		return DatabaseHelper
				.getDatabase()
				.update(getTableName(object.getClass().getSimpleName()), contentValues, COLUMN_ID + "=?",
						new String[] { id + "" }) > 0;
	}

	public synchronized boolean updateUploadStatusByClass(int status, int id, Class<?> clazz) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_UPLOAD_STATUS, status);
		return DatabaseHelper.getDatabase()
				.update(getTableName(clazz.getSimpleName()), contentValues, COLUMN_ID + "=?",
						new String[] { id + "" }) > 0;
	}

	/**
	 * Returns true when at least one row changed; upsert ignores this result.
	 */
	public synchronized boolean updateById(int id, ContentValues values, BaseDataObject object) {
		return DatabaseHelper.getDatabase()
				.update(getTableName(object.getClass().getSimpleName()), values, COLUMN_ID + "=?",
						new String[] { String.valueOf(id) }) > 0;
	}

	public synchronized boolean updateByClassId(int id, ContentValues values, Class<?> clazz) {
		return DatabaseHelper.getDatabase()
				.update(getTableName(clazz.getSimpleName()), values, COLUMN_ID + "=?",
						new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Updates every row with this userId, not only one.
	 */
	public synchronized boolean updateByUserId(String userId, ContentValues values, Class<?> clazz) {
		return DatabaseHelper.getDatabase()
				.update(getTableName(clazz.getSimpleName()), values, "userId=?",
						new String[] { userId }) > 0;
	}

	/**
	 * An empty where clause makes SQLiteDatabase.delete remove every row while the table itself
	 * remains. It returns false when the table was already empty.
	 */
	public synchronized boolean deleteAll(Class<?> clazz) {
		return DatabaseHelper.getDatabase().delete(getTableName(clazz.getSimpleName()), "", null) > 0;
	}

	/**
	 * Clears every row of the table named as given, the same way deleteAll does.
	 */
	public boolean deleteTable(String tableName) {
		return DatabaseHelper.getDatabase().delete(tableName, "", null) > 0;
	}

	/**
	 * Reads ActiontItem rows for this user and sport that also pass the fixed filters in the
	 * query. The finally block closes the cursor even when reading fails, and the list keeps any
	 * rows read before a failure.
	 */
	public ArrayList<ActiontItem> listUnfinishedActions(String userId, String sportId) {
		ArrayList<ActiontItem> list = new ArrayList<ActiontItem>();
		Cursor cursor = null;

		try {
			cursor = DatabaseHelper.getDatabase().rawQuery(
					"select * from ActiontItem where userId=? and sportId=? and (actSubType=12 or activitylabel=1) and history=0 and endType<3",
					new String[] { userId, sportId });

			if (cursor != null && cursor.getCount() >= 0) {
				while (cursor.moveToNext()) {
					ActiontItem object = new ActiontItem();
					fillFromCursor(object, cursor);
					list.add(object);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return list;
	}
}
