/*
 * Manages the app's single SQLite database file: a lazily built shared helper with a cached
 * writable handle, the full schema for new files, and a long chain of version-gated migrations for
 * older files. Callers reach the database through getInstance or getDatabase. The first
 * getWritableDatabase call makes the framework run onCreate for a new file, or onUpgrade when the
 * stored version is below DB_VERSION. onCreate delegates to createTables, which must describe the
 * whole current schema. onUpgrade and upgradeAfterVersion59 replay only the steps an older file
 * still lacks, and rebuildTable with createTableForVersion reshapes one older table.
 */
package com.zenrelio.dl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrelio.dl.indoorsport.model.IndoorSportClassifysBean;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.PrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sqlite数据库建立类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * DDL shared by createTables and the version-57 migration, so new files and upgraded files get
	 * the same FixTimeBean table. IF NOT EXISTS makes it a no-op on a file that already has the
	 * table. In SQLite, varchar(20) gets TEXT affinity and the length is not enforced, so longer
	 * strings are stored as given.
	 */
	private static final String CREATE_FIX_TIME_TABLE="CREATE TABLE IF NOT EXISTS FixTimeBean(" +
			"id INTEGER PRIMARY KEY," +
			"  fix_spend INTEGER," +
			" recordTime varchar(20))";



	/**
	 * Kept for onUpgrade, which needs a Context to reset the login preferences.
	 */
	private Context context;
	// 数据库版本
	private static final int DB_VERSION = 73;
	// 数据库名
	private static final String DB_NAME = "hnjcDL.db";

	/**
	 * Process-wide helper, created on first use by getInstance or getDatabase. Nothing in this
	 * class resets it once it is set, so the Context passed on the first call is the one the
	 * helper keeps. Later calls that pass a different Context reuse the existing helper and ignore
	 * their argument.
	 */
	private static DatabaseHelper instance = null;
	/**
	 * Cached handle returned by getDatabase. After closeDatabase it can still point to a database
	 * that is now closed, which is why getDatabase checks isOpen as well as null before reusing
	 * it.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Building the helper does not touch the file. The framework opens or creates it, and runs
	 * onCreate or onUpgrade, only when getWritableDatabase or getReadableDatabase is first called.
	 */
	public DatabaseHelper(Context context) {
		// A null CursorFactory makes queries return the framework's default cursors. The stored
		// file's version is compared with DB_VERSION to decide whether onCreate, onUpgrade or
		// neither runs. A file whose stored version is higher than 73 reaches the default
		// onDowngrade, which throws.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * SQLiteOpenHelper calls this only for a file that has no stored version yet, and it records
	 * DB_VERSION as the file's version after this returns. No upgrade step runs afterward, so
	 * createTables has to produce every column the migrations would add. For example, deviceBrand
	 * and deviceType on health_scale_table come from the version-73 step for old files but must
	 * already be in createTables for new ones.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		// 创建表
		createTables(sqliteDatabase);
	}

	// 删除数据库
	public boolean deleteDatabase(Context context) {
		// Context.deleteDatabase removes the file named DB_NAME along with its journal files. It
		// returns true only if the database was deleted. The Context argument, not the one kept by
		// the helper, picks which app database directory is used.
		return context.deleteDatabase(DB_NAME);
	}

	// Drops every user table through the given open handle, so the data is discarded in place.
	private static void dropAllTables(SQLiteDatabase db) {
		// Reads every table name from sqlite_master into a list and closes the cursor before any
		// DROP runs, so the catalog is not changed while it is being read. Internal sqlite_ tables
		// are excluded because SQLite refuses to drop them, and android_metadata holds the locale
		// row the framework manages. In LIKE, the underscore matches any one character, so any
		// name made of 'sqlite' followed by at least one more character is skipped.
		List<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null);
		try {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		// Each name is wrapped in double quotes, so names that are keywords or contain spaces are
		// still parsed as identifiers. IF EXISTS turns a name that is already gone into a no-op.
		// An empty list drops nothing and leaves the file as it was.
		for (String name : names) {
			db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
		}
	}

	/**
	 * 获取数据控连接
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Synchronized, so two threads calling at the same moment build only one helper.
		// getDatabase runs on every call. That opens the file before the helper is handed back,
		// running onCreate or onUpgrade if needed, and it reopens the file if closeDatabase closed
		// it.
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		getDatabase();
		return instance;
	}

	/**
	 * 获取SQLiteDatabase的对象
	 * 
	 * @return
	 */
	public static SQLiteDatabase getDatabase() {
		// Reuses the cached handle only while it is open; after closeDatabase, isOpen is false and
		// a fresh handle is fetched. getWritableDatabase returns the helper's already open
		// database when there is one, so repeated calls do not open the file twice.
		if (database == null || !database.isOpen()) {
			// If nothing has called getInstance yet, the helper is built from
			// DLApplication.appContext. That field must already hold a Context, because the
			// constructor stores it and onUpgrade later uses it for the preference writes.
			if (instance == null) {
				instance = new DatabaseHelper(DLApplication.appContext);
			}
			// The first call on a given file is where the schema work happens. The framework
			// either creates the file and runs onCreate, or runs onUpgrade when the stored version
			// is below 73. A migration that throws propagates out of this call, and the stored
			// version is left unchanged because the framework sets it only after the callback
			// returns.
			database = instance.getWritableDatabase();
		}
		return database;
	}

	/**
	 * Copies the file at source to target with plain streams, without using the helper or its
	 * handle. If source does not exist, nothing happens and target is left alone. Every failure is
	 * printed and swallowed, so a caller gets no signal that the copy was partial or never
	 * started.
	 */
	public static void copyFile(String source, String target) {
		File sourceFile = new File(source);
		File targetFile = new File(target);
		FileInputStream in = null;
		FileOutputStream out = null;
		// 如果源文件存在就执行
		if (sourceFile.exists()) {
			// An existing target is deleted before the copy begins, and the boolean result of
			// delete is ignored. If opening the output stream then fails, the old target is
			// already gone.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			try {
				in = new FileInputStream(sourceFile);
				out = new FileOutputStream(targetFile);
				// Data moves in 1,024-byte chunks. read returns -1 at end of file, which ends the
				// loop. A 2,500-byte source is typically written as 1,024, 1,024 and 452 bytes. An
				// empty source makes the first read return -1, which leaves an empty target file.
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The streams are released here whether the copy succeeded or not. Each stream is
				// touched only if its constructor got far enough to assign it, so when the target
				// cannot be opened, out stays null and only the input stream is closed.
				try {
					if (out != null) {
						out.flush();
					}
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 关闭数据库
	 */
	public static void closeDatabase() {
		// Closing the helper closes the database it opened. The static instance and the cached
		// handle stay set. The next getDatabase sees the handle is closed and reopens the same
		// file through the same helper. With no helper yet, nothing happens.
		if (instance != null) {
			instance.close();
		}
	}

	/**
	 * 更新以及插入数据事务开始
	 */
	public void beginTransaction2() {
		// These three wrappers act on the shared handle from getDatabase, not on a handle owned by
		// this object, and each returns quietly when no helper exists yet. The expected order is
		// beginTransaction2, then the writes, then setTransactionSuccessful2 once all of them
		// succeed, then endTransaction2 in a finally block. Android's beginTransaction uses
		// exclusive mode, so other writers wait until the transaction ends.
		if (instance != null) {
			getDatabase().beginTransaction();
		}
	}

	/**
	 * 更新以及插入数据事务设置成功
	 */
	public void setTransactionSuccessful2() {
		// Only marks the current transaction as successful; nothing is committed until
		// endTransaction2 runs. The framework throws IllegalStateException when the calling thread
		// has no open transaction, or has already marked the current one successful.
		if (instance != null) {
			getDatabase().setTransactionSuccessful();
		}
	}

	/**
	 * 更新以及插入数据事务完成
	 */
	public void endTransaction2() {
		// Commits if setTransactionSuccessful2 was called for this transaction, and otherwise
		// rolls back every write since beginTransaction2. When begins are nested, an inner end
		// without success makes the outermost transaction roll back as well, even if the outer one
		// is later marked successful.
		if (instance != null) {
			getDatabase().endTransaction();
		}
	}

    /**
     * 数据库升级
     * @param sqliteDatabase
     * @param oldVersion
     * @param newVersion
     */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {

			// Files older than version 37 are not migrated step by step. Every table is dropped
			// and rebuilt by onCreate at the current schema, so all locally stored rows are lost.
			// This branch skips the else branch, so none of the later ALTER steps run; they would
			// fail with duplicate column errors on tables onCreate has just created.
			if (oldVersion < 37) {
				dropAllTables(sqliteDatabase);
				// Passes false for the keys hxLogin and havaLogin in the login group through
				// PrefsHelper, using the Context kept by the constructor. The two flags stored
				// outside the database are reset along with the wiped tables.
				PrefsHelper.putPref(context, "login", "hxLogin", false);
				PrefsHelper.putPref(context, "login", "havaLogin", false);

				// onCreate runs here inside the framework's upgrade transaction. A failure in any
				// CREATE rolls back the drops too, and the file keeps its old version and data.
				onCreate(sqliteDatabase);
			} else {
			// From here, each block is keyed to the version that introduced its change and runs
			// only for files stored below that version, so a file moves straight from its own
			// version to 73. For example, a file at 38 skips the rankFlag column for paobu_table
			// but still gets the ones for yuepao_table at 39 and huodong_table at 40.
			if (oldVersion < 38)
				sqliteDatabase.execSQL("ALTER TABLE paobu_table add column rankFlag INTEGER");
			if (oldVersion < 39)
				sqliteDatabase.execSQL("ALTER TABLE yuepao_table add column rankFlag INTEGER");
			if (oldVersion < 40)
				sqliteDatabase.execSQL("ALTER TABLE huodong_table add column rankFlag INTEGER");
			// Files below 42 have none of the indoor training tables, so this branch creates all
			// of them directly in their current form. That includes every column the else branch
			// adds piecemeal: status, train_way, plan_name, finish_flag, calorie, trainParts and
			// curr_person. The else branch, for files from 42 onward, adds only the columns their
			// tables still lack.
			if (oldVersion < 42) {

				// 室内运动数据表
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_indoor_plan("
								+ "plan_id  INTEGER PRIMARY KEY AUTOINCREMENT ,"
								+ "plan_name  varchar(60),"
								+ "pic_path  varchar(100) ,"
								+ "pic_name  varchar(60),"
								+ " pre_pic_path  varchar(100) ,"
								+ "pre_pic_name  varchar(60) ," + "unit  INTEGER,"
								+ "amount  INTEGER ," + "apparatus  INTEGER ,"
								+ "levels  INTEGER ," + "aim  INTEGER ,"
								+ "duration  INTEGER ,"
								+ "avg_duration  INTEGER ,"
								+ "motion_num  INTEGER ," + "sex  INTEGER ,"
								+ "age1  INTEGER," + "age2  INTEGER,"
								+ "all_person  INTEGER ,"
								+ "curr_person  INTEGER ,"
								+ "plan_type  INTEGER ,"
								+ "plan_lable  INTEGER ,"
								+ "difficulty  INTEGER ,"
								+ "recommend_flag  INTEGER default 0 ,"
								+ "aim_describle  varchar(100) ,"
								+ "time_describle  varchar(100) ,"
								+ "require_describle varchar(100) ,"
								+ "apply_describle varchar(100) ,"
								+ "atten_describle varchar(100) ,"
								+ "status_flag INTEGER ," + "summary varchar(100),"
								+ "comments varchar(400), "
								+ "user_plan_tag      INTEGER ,"
								+ "calorie            DOUBLE ,"
								+ "trainParts  varchar(60) ,"
								+ "add_time LONG );");
				// unit_id defaults to 1, but unit_sort is NOT NULL with no default, so an insert
				// that omits unit_sort fails with a constraint error.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_indoor_unit_motion("
								+ "id                   INTEGER PRIMARY KEY AUTOINCREMENT, "
								+ "plan_id              INTEGER ,"
								+ "unit_id              INTEGER not null default 1,"
								+ "unit_sort            INTEGER not null ,"
								+ "motion_id            INTEGER, "
								+ "motion_num           INTEGER ,"
								+ "motion_suite         INTEGER ,"
								+ "motion_duration      INTEGER ,"
								+ "suite_duration       INTEGER ,"
								+ "train_way            INTEGER ,"
								+ "rest_duration        INTEGER  );");
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_indoor_unit_plan("
								+ "id                   INTEGER PRIMARY KEY AUTOINCREMENT, "
								+ "plan_id              INTEGER ,"
								+ "unit_id              INTEGER not null default 1,"
								+ "unit_name            varchar(100) ,"
								+ "duration             INTEGER,"
								+ "motion_num           INTEGER,"
								+ "motion_suite         INTEGER,"
								+ "train_way            INTEGER,"
								+ "add_time LONG );");
				// The tab characters inside some column definitions are plain whitespace to SQLite
				// and do not change the column name.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_motion_library ("
								+ "id            \t\tINTEGER PRIMARY KEY AUTOINCREMENT ,"
								+ "motion_id            INTEGER ,"
								+ "motion_name          varchar(60) ,"
								+ "motion_full_name     varchar(80) ,"
								+ "phase                INTEGER ,"
								+ "parts                INTEGER ,"
								+ "leves                INTEGER ,"
								+ "apparatus            INTEGER ,"
								+ "muscle               varchar ,"
								+ "aim                  INTEGER ,"
								+ "motion_type          INTEGER ,"
								+ "breathe              varchar ,"
								+ "duration             INTEGER ,"
								+ "sex                  INTEGER ,"
								+ "age1                 INTEGER," + "age2                 INTEGER,"
								+ "difficulty           INTEGER ,"
								+ "measure              INTEGER ,"
								+ "essentials           varchar(400) ,"
								+ "summary              varchar(100) ,"
								+ "comments             varchar(400)  );");
				// resource_type is NOT NULL with no default, while flag defaults to 0. A varchar
				// declared without a length gets TEXT affinity, the same as the sized ones.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_motion_resource("
								+ "id                   INTEGER PRIMARY KEY AUTOINCREMENT, "
								+ "motion_id            INTEGER ,"
								+ "resource_type        INTEGER not null ,"
								+ "resource_path        varchar(100) ,"
								+ "resource_name        varchar(60) ,"
								+ "title                varchar(60),"
								+ "duration             INTEGER,"
								+ "rnum                 INTEGER ,"
								+ "flag                 INTEGER not null default 0 ,"
								+ "tag                  INTEGER,"
								+ "resource_size        INTEGER,"
								+ "resource_md5         varchar );");
				// sys_muscle, sys_part and sys_apparatus declare no primary key. Their rows are
				// identified only by SQLite's hidden rowid, and repeated ids are accepted.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_muscle("
								+ "muscle_id            INTEGER ,"
								+ "muscle_name          varchar  );");

				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_part("
								+ "part_id            INTEGER ,"
								+ "part_name          varchar(40) );");

				// user_indoor_plan is created here already holding plan_tag and curr_person. That
				// is why the version-57 step adds plan_tag only for files at 42 or later, and why
				// the version-55 step sits in the else branch. Columns declared LONG or datetime
				// get NUMERIC affinity, because neither type name contains INT, CHAR, TEXT, BLOB,
				// REAL, FLOA or DOUB.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_plan("
								+ "user_id              INTEGER,"
								+ "sys_plan_id          INTEGER,"
								+ "plan_id              INTEGER PRIMARY KEY AUTOINCREMENT ,"
								+ "plan_name            varchar(60),"
								+ "pic_path             varchar(100) ,"
								+ "pic_name             varchar(60) ,"
								+ "pre_pic_path         varchar(100) ,"
								+ "pre_pic_name         varchar(60) ,"
								+ "start_time           datetime," + "end_time             datetime,"
								+ "unit                 INTEGER," + "amount               INTEGER,"
								+ "apparatus            varchar(20)," + "trainParts           varchar(20),"
								+ "levels               INTEGER," + "aim                  INTEGER,"
								+ "duration             INTEGER," + "avg_duration         INTEGER,"
								+ "motion_num           INTEGER," + "sex                  INTEGER,"
								+ "age1                 INTEGER," + "age2                 INTEGER,"
								+ "plan_type            INTEGER," + "plan_lable           INTEGER,"
								+ "difficulty           INTEGER," + "curr_num             INTEGER,"
								+ "curr_amount          INTEGER,"
								+ "flag                 INTEGER default 0 ,"
								+ "aim_describle        varchar(100) ,"
								+ "time_describle       varchar(100) ,"
								+ "require_describle    varchar(100) ,"
								+ "apply_describle      varchar(100) ,"
								+ "atten_describle      varchar(100) ,"
								+ "summary              varchar(100) ,"
								+ "comments             varchar(400) ,"
								+ "calorie              DOUBLE," + "curr_person           INTEGER,"
								+ "plan_tag              INTEGER," + "add_time LONG );");
				// Same definition that is used when the table is recreated at version 51, so both
				// paths end with identical columns. user_id and start_time are NOT NULL, so every
				// insert must supply them.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_record("
								+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT ,"
								+ "user_id              INTEGER not null,"
								+ "plan_id              INTEGER ,"
								+ "plan_unit            INTEGER ," + "record_time          varchar ,"
								+ "start_time           varchar not null,"
								+ "end_time             varchar,"
								+ "duration             INTEGER default 0 ,"
								+ "calorie              double default 0 ,"
								+ "suites               INTEGER default 0 ,"
								+ "numbers              INTEGER default 0 ,"
								+ "motion_id            INTEGER ," + "status            \tINTEGER ,"
								+ "plan_name            varchar ," + "finish_flag          INTEGER ,"
								+ "plan_type            INTEGER );");

				// record_id and motion_id are NOT NULL and link each row to a record and a motion
				// by value only. No foreign key is declared, so SQLite does not check that the
				// referenced rows exist.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_record_motion("
								+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT , "
								+ "record_id              INTEGER not null,"
								+ "motion_id              INTEGER not null,"
								+ "unit_sort             INTEGER ," + "duration              INTEGER,"
								+ "calorie               INTEGER," + "suites                INTEGER ,"
								+ "numbers               INTEGER );");

				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_unit_motion("
								+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT ,"
								+ "user_id              INTEGER not null ,"
								+ "plan_id              INTEGER ,"
								+ "unit_id              INTEGER not null default 1 ,"
								+ "unit_sort            INTEGER not null ,"
								+ "motion_id            INTEGER ," + "motion_num           INTEGER ,"
								+ "motion_suite         INTEGER ,"
								+ "motion_duration      INTEGER ,"
								+ "suite_duration       INTEGER ,"
								+ "train_way            INTEGER ,"
								+ "flag                 INTEGER default 0 ,"
								+ "rest_duration        INTEGER );");
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_unit_plan("
								+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT ,"
								+ "user_id              INTEGER not null ,"
								+ "plan_id              INTEGER ,"
								+ "unit_id              INTEGER not null default 1,"
								+ "unit_name            varchar(100) ,"
								+ "start_time           datetime ," + "end_time             datetime ,"
								+ "duration             INTEGER," + "calorie              INTEGER,"
								+ "motion_num           INTEGER," + "motion_suite         INTEGER,"
								+ "train_way            INTEGER,"
								+ "flag                 INTEGER default 0);");

				// sys_sound is created here for files below 42. A file stored at exactly 42 gets
				// it from the version-43 check at the end of the else branch; that is the only
				// value that is at least 42 and below 43.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_sound("
								+ "id            INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "md5           varchar ," + "name          varchar ,"
								+ "path          varchar ," + "size          INTEGER ,"
								+ "status        INTEGER ," + "type          INTEGER ,"
								+ "updateTime    varchar );");
				// Files from 42 to 45 get this table from the version-46 step instead. IF NOT
				// EXISTS makes either path harmless if the table is already present.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sys_apparatus("
								+ "apparatus            INTEGER ,"
								+ "apparatus_name          varchar(40) );");

				// user_table gains aim_weight here for files below 42. Files from 42 to 51 get the
				// same column in the separate step further down. The two ranges do not overlap, so
				// each file below 52 adds the column in exactly one place.
				sqliteDatabase
						.execSQL("ALTER TABLE user_table add column aim_weight varchar(20)");
			} else {
				// The blocks below run in the order written, not in version order. A file at 42
				// runs every step from 44 through 55 and then the 43 step. For files below 51, the
				// status, plan_name and finish_flag columns added to user_indoor_record at 44, 47
				// and 48 are thrown away by the rebuild at 51, whose new definition already
				// includes them.
				if (oldVersion < 44) {
					sqliteDatabase
							.execSQL("ALTER TABLE user_indoor_record add column status INTEGER");
				}
				// Files from 42 to 44 get train_way on both unit plan tables; for files below 42,
				// the CREATE statements above already contain it.
				if (oldVersion < 45) {
					sqliteDatabase
							.execSQL("ALTER TABLE user_indoor_unit_plan add column train_way INTEGER");
					sqliteDatabase
							.execSQL("ALTER TABLE sys_indoor_unit_plan add column train_way INTEGER");
				}
				if (oldVersion < 46) {
					sqliteDatabase
							.execSQL("CREATE TABLE IF NOT EXISTS sys_apparatus("
									+ "apparatus            INTEGER ,"
									+ "apparatus_name          varchar(40) );");
				}
				if (oldVersion < 47) {
					sqliteDatabase
							.execSQL("ALTER TABLE user_indoor_record add column plan_name varchar");
				}
				if (oldVersion < 48) {
					sqliteDatabase
							.execSQL("ALTER TABLE sys_indoor_plan add column user_plan_tag INTEGER");
					sqliteDatabase
							.execSQL("ALTER TABLE user_indoor_record add column finish_flag INTEGER");
				}
				// For files below 51, user_indoor_record is dropped and recreated empty, so any
				// rows it held are discarded. DROP TABLE here has no IF EXISTS, so this step
				// expects the table to be present. An exception would roll back the whole upgrade.
				if (oldVersion < 51) {
					sqliteDatabase
							.execSQL("DROP TABLE user_indoor_record");
					sqliteDatabase
							.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_record("
									+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT ,"
									+ "user_id              INTEGER not null,"
									+ "plan_id              INTEGER ,"
									+ "plan_unit            INTEGER ," + "record_time          varchar ,"
									+ "start_time           varchar not null,"
									+ "end_time             varchar,"
									+ "duration             INTEGER default 0 ,"
									+ "calorie              double default 0 ,"
									+ "suites               INTEGER default 0 ,"
									+ "numbers              INTEGER default 0 ,"
									+ "motion_id            INTEGER ," + "status            \tINTEGER ,"
									+ "plan_name            varchar ," + "finish_flag          INTEGER ,"
									+ "plan_type            INTEGER );");
				}
				// calorie is added to both the system and the user plan tables in one step. Files
				// below 42 skip this because the branch above created both tables with calorie
				// already.
				if (oldVersion < 53) {
					sqliteDatabase
							.execSQL("ALTER TABLE sys_indoor_plan add column calorie DOUBLE");
					sqliteDatabase
							.execSQL("ALTER TABLE user_indoor_plan add column calorie DOUBLE");
				}
				// trainParts is added without a length here, while the CREATE above declares
				// varchar(60). Both get TEXT affinity and SQLite ignores the length, so stored
				// values behave the same either way.
				if (oldVersion < 54) {
					sqliteDatabase
							.execSQL("ALTER TABLE sys_indoor_plan add column trainParts varchar");
				}
				// curr_person on user_indoor_plan, needed only by files from 42 to 54.
				if (oldVersion < 55) {
					sqliteDatabase
							.execSQL("ALTER TABLE user_indoor_plan add column curr_person INTEGER");
				}
				// Only a file stored at exactly 42 reaches this block, because the surrounding
				// else branch requires 42 or more.
				if (oldVersion < 43) {
					sqliteDatabase
							.execSQL("CREATE TABLE IF NOT EXISTS sys_sound("
									+ "id            INTEGER PRIMARY KEY AUTOINCREMENT,"
									+ "md5           varchar ," + "name          varchar ,"
									+ "path          varchar ," + "size          INTEGER ,"
									+ "status        INTEGER ," + "type          INTEGER ,"
									+ "updateTime    varchar );");
				}
			}
			// Runs for files from 37 to 40. The integral columns appear in no CREATE on the
			// upgrade path, so every file in that range needs them added.
			if (oldVersion < 41) {
				sqliteDatabase
						.execSQL("ALTER TABLE user_table add column integralNum INTEGER");
				sqliteDatabase
						.execSQL("ALTER TABLE user_table add column integralTotal INTEGER");
			}
			// Runs for any start from 42 through 51. Older databases got the column in the under-42
			// branch.
			if (oldVersion >= 42 && oldVersion < 52) {
				sqliteDatabase
						.execSQL("ALTER TABLE user_table add column aim_weight varchar(20)");
			}
			// huodong_node_table gets its picture, barcode and sign type columns. Each ALTER adds
			// a single column because SQLite's ALTER TABLE ADD COLUMN accepts only one column per
			// statement.
			if (oldVersion < 56) {
				sqliteDatabase
						.execSQL("ALTER TABLE huodong_node_table add column pic varchar(80)");
				sqliteDatabase
						.execSQL("ALTER TABLE huodong_node_table add column barcode varchar(20)");
				sqliteDatabase
						.execSQL("ALTER TABLE huodong_node_table add column sign_type INTEGER");
			}
			// Version 57 introduces the weight-loss, curve and fix-time tables, each created with
			// every column later versions add to it. For that reason, later steps for these tables
			// are guarded by oldVersion >= 57 or == 57, and they skip files that got the tables
			// here. Running those ALTERs on such a file would fail with a duplicate column error
			// and abort the upgrade.
			if (oldVersion < 57) {
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS LosingWeightDailyBean(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"userId varchar(50)," +
								"reportId INTEGER," +
								"reportName varchar(50)," +
								"recordTime varchar(50)," +
								"weekNumber INTEGER," +
								"standardWeight float," +
								"aimWeight float," +
								"weightComment varchar(50)," +
								"weight float," +
								"bodyFatComment varchar(50)," +
								"bodyFat float," +
								"viscusFatComment varchar(50)," +
								"viscusFat float," +
								"boneComment varchar(50)," +
								"bone float," +
								"proteinComment varchar(50)," +
								"protein float," +
								"moistureComment varchar(50)," +
								"moisture float," +
								"muscleComment varchar(50)," +
								"muscle float," +
								"skeletalComment varchar(50)," +
								"skeletal float," +
								"bmiComment varchar(50)," +
								"bmi float," +
								"bmrComment varchar(50)," +
								"bmr float," +
								"score float," +
								"dietStatus INTEGER," +
								"allComment varchar(100)," +
								"yearNumber INTEGER," +
								"dayNumber INTEGER," +
								"resonable INTEGER," +
								"jfId INTEGER," +
								"reduceOrder INTEGER," +
								"nowReduceWeight float," +
								"howToAim float," +
								"isFirst varchar(50)," +
								"resistance INTEGER," +
								"uploadStatus INTEGER, " +
								"healthcomment varchar," +
								"fatFreeWeight float," +
								"muscleMass float," +
								"waterContent float," +
								"fatContent float," +
								"subcutaneousFat float," +
								"deviceBatch varchar(10)," +
								"deviceId varchar(20))");

				// losing_weight_userinfo_table already has picUrl, phaseName and phaseDesc here;
				// the version-58 step adds them only for a file stored at 57.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_userinfo_table(" +
								"ID INTEGER PRIMARY KEY autoincrement," +
								"userId varchar(50)," +
								"endTime varchar(50)," +
								"jfId INTEGER," +
								"jfVip INTEGER," +
								"jfVipId INTEGER," +
								"joinTime varchar(50)," +
								"startTime varchar(50)," +
								"userFrom varchar(50)," +
								"phoneNum varchar(50)," +
								"createTime varchar(50)," +
								"srYear INTEGER," +
								"srMonth INTEGER," +
								"sex INTEGER," +
								"startWeight float," +
								"aimWeight float," +
								"nowWeight float," +
								"maxLossWeight float," +
								"height INTEGER," +
								"reduceDays INTEGER," +
								"reduceNowDays INTEGER," +
								"signStatus varchar(50)," +
								"signTime varchar(50)," +
								"isWeigh INTEGER," +
								"calorie float," +
								"reduceWeight float," +
								"date varchar(50)," +
								"payStatus varchar(50)," +
								"picUrl varchar(50),"+
								"phaseName varchar(50)," +
								"phaseDesc varchar"+
								")");

				// The weekly report table carries the five body-composition columns and their
				// Offset columns. The version-72 step adds them only to files at 57 or later,
				// since this CREATE already gives them to older files.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS LosingWeightWeeklyReportBean(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"userId varchar(50)," +
								"reportId INTEGER," +
								"jfId INTEGER," +
								"weekOrder INTEGER," +
								"startDay varchar(50)," +
								"endDay varchar(50)," +
								"doTime INTEGER," +
								"doCalorie float," +
								"aimCalorie float," +
								"calorieTarget varchar(50)," +
								"aimWeight float," +
								"aimReduce float," +
								"awayAimWeight float," +
								"weekLastWeight float," +
								"weekAimReduce float," +
								"weekRealReduce float," +
								"weekMinWeight float," +
								"weekReduceTarget varchar(50)," +
								"dietTimes INTEGER," +
								"moreEatTimes INTEGER," +
								"weekEvaluate  varchar(50)," +
								"summary  varchar(255)," +
								"titleSummary varchar(50),"+
								"recordTime varchar(50)," +
								"title varchar(50)," +
								"weekNumber INTEGER," +
                                "bmi float," +
                                "bmiOffset float," +
                                "bmr float," +
                                "bmrOffset float," +
                                "bodyFat float," +
                                "bodyFatOffset float," +
                                "bone float," +
                                "boneOffset float," +
                                "dietNumber INTEGER," +
                                "guzzleNumber INTEGER," +
                                "moisture float," +
                                "moistureOffset float," +
                                "muscle float," +
                                "muscleOffset float," +
                                "protein float," +
                                "proteinOffset float," +
                                "recStatus varchar(50)," +
                                "skeletal float," +
                                "skeletalOffset float," +
                                "viscusFat float," +
                                "score float," +
                                "viscusFatOffset float," +
                                "weight float," +
                                "uploadStatus INTEGER," +
                                "weightOffset float,"+
								"fatFreeWeight float," +
								"muscleMass float," +
								"waterContent float," +
								"fatContent float," +
								"subcutaneousFat float," +
								"fatFreeWeightOffset float," +
								"muscleMassOffset float," +
								"waterContentOffset float," +
								"fatContentOffset float," +
								"subcutaneousFatOffset float,"+
								"yearNumber INTEGER)");

				// LosingWeightDiaryBean includes bmi here; the version-69 step adds it only for
				// files from 57 to 68.
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS LosingWeightDiaryBean(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"jfId  INTEGER," +
								"diaryId INTEGER," +
								"userId varchar(50)," +
								"bodyFat float," +
								"weight float," +
								"muscle float," +
								"waist float," +
								"feel varchar(128)," +
								"picUrl varchar(128)," +
								"course varchar(128)," +
								"comm varchar(128)," +
								"orderNum INTEGER," +
								"weightLoss float," +
								"recordTime varchar(50)," +
								"uploadStatus INTEGER," +
								"bmi float," +
								"crateDate varchar(50))");

				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_groupinfo_table(" +
								"ID INTEGER PRIMARY KEY autoincrement," +
								"groupId varchar(50)," +
								"thirdId varchar(50)," +
								"curPerson INTEGER," +
								"groupName varchar(50)," +
								"picUrl varchar(50)," +
								"comments varchar(50))");

				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_coachinfo_table(" +
								"ID INTEGER PRIMARY KEY autoincrement," +
								"userId varchar(50)," +
								"usrSign varchar(50)," +
								"sex INTEGER," +
								"nickName varchar(50)," +
								"userName varchar(50)," +
								"picUrl varchar(50))");

				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_plan_table(" +
								"ID INTEGER PRIMARY KEY autoincrement," +
								"jfPlanId INTEGER," +
								"planScheduleId INTEGER," +
								"planSeq INTEGER," +
								"calorie float," +
								"nowCalorie float," +
								"aimReduceWeight float," +
								"scheduleStatus INTEGER," +
								"scheduleType INTEGER," +
								"planDate varchar(50), "+
								"phaseType INTEGER"+
								")");

				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_plan_details_table(" +
								"ID INTEGER PRIMARY KEY autoincrement," +
								"scheduleDetailId INTEGER," +
								"planScheduleId INTEGER," +
								"detailName varchar(50)," +
								"doSeq INTEGER," +
								"doType INTEGER," +
								"userKzUnitId INTEGER," +
								"doCalorie float," +
								"doTime INTEGER," +
								"doStatus INTEGER," +
								"userKzPlanId INTEGER," +
								"warmTime INTEGER," +
								"raceTime INTEGER," +
								"relaxTime INTEGER," +
								"picUrl varchar(50), "+
								"phaseType INTEGER"+
								")");
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS WeekCurve(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"rDate varchar(20)," +
								"value float," +
								"recordTime varchar(50)," +
								"num INTEGER)");



				// These ALTERs expect health_scale_table and huodong_table to exist already.
				// Unlike the new tables above, neither has a CREATE on the upgrade path, so an
				// ALTER on a missing table would throw and roll the whole upgrade back.
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_table add column healthcomment varchar");


				sqliteDatabase
						.execSQL("ALTER TABLE huodong_table add column password varchar");

				// user_indoor_plan got plan_tag in its CREATE for files below 42, so only files
				// from 42 on need the column. Without this guard, a file at 40 would hit a
				// duplicate column error here.
				if (oldVersion >= 42) {
					sqliteDatabase
							.execSQL("ALTER TABLE user_indoor_plan add column plan_tag INTEGER");
				}
				// No guard is needed, because user_table is never recreated on the upgrade path,
				// so every file below 57 still lacks userSysType.
				sqliteDatabase
						.execSQL("ALTER TABLE user_table add column userSysType INTEGER");

				sqliteDatabase
						.execSQL(CREATE_FIX_TIME_TABLE);

			}
			// Version 58 adds end_time to run_pacer_table for every file below it. For a file at
			// exactly 57, it also adds the three userinfo columns and picUrl on the plan details
			// table. A file below 57 already has those from the CREATE statements above, so the ==
			// 57 test keeps them from being added twice.
			if (oldVersion < 58) {
				if (oldVersion == 57) {
					sqliteDatabase
							.execSQL("ALTER TABLE losing_weight_plan_details_table add column picUrl varchar");
					sqliteDatabase
							.execSQL("ALTER TABLE losing_weight_userinfo_table add column picUrl varchar");
					sqliteDatabase
							.execSQL("ALTER TABLE losing_weight_userinfo_table add column phaseName varchar(50)");
					sqliteDatabase
							.execSQL("ALTER TABLE losing_weight_userinfo_table add column phaseDesc varchar");
				}
				sqliteDatabase
						.execSQL("ALTER TABLE run_pacer_table add column end_time VARCHAR(20)");

			}
			// userDisplayId goes to user_table for every file below 59. phaseType is added to the
			// two plan tables only for files at 57 or 58, since the version-57 CREATE already
			// gives them that column.
			if (oldVersion < 59) {
				sqliteDatabase
						.execSQL("ALTER TABLE user_table add column userDisplayId varchar(30)");
				if (oldVersion >= 57) {
					sqliteDatabase
							.execSQL("ALTER TABLE losing_weight_plan_details_table add column phaseType INTEGER");
					sqliteDatabase
							.execSQL("ALTER TABLE losing_weight_plan_table add column phaseType INTEGER");
				}
			}
			// Later versions live in a separate method. It is reached only from this else branch,
			// so files rebuilt by the under-37 path skip it as well.
			upgradeAfterVersion59(sqliteDatabase, oldVersion);
		}
	}

	/**
	 * 版本60及以后的升级
	 * @param sqliteDatabase
	 * @param oldVersion
	 */
	private void upgradeAfterVersion59(SQLiteDatabase sqliteDatabase, int oldVersion) {
			// Continues the same pattern with the same oldVersion. Each check is cumulative: a
			// file at 59 runs every block below, while a file at 72 runs only the version-73 step.
			// For example, a file at 66 skips 60 through 66. It takes the 67 and 68 steps, bmi on
			// the diary table (57 to 68), joinPwd and sportId on ActiontItem (66 to 69), and the
			// 71, 72 and 73 steps, including difficulty on ActiontItem.
			if (oldVersion < 60) {
				sqliteDatabase
						.execSQL("ALTER TABLE friend_table add column remark varchar(30)");
				sqliteDatabase
						.execSQL("ALTER TABLE user_table add column userType varchar(2)");
			}
			if (oldVersion < 61) {
				sqliteDatabase
						.execSQL("ALTER TABLE plan_table add column actType INTEGER");
			}
			if (oldVersion < 62) {
				sqliteDatabase
						.execSQL("ALTER TABLE friend_table add column userDisplayId varchar(30)");
				sqliteDatabase
						.execSQL("ALTER TABLE user_table add column unionId varchar(40)");
			}

			// paobu_table gains the official activity ids and the step columns. The trailing
			// semicolons only end the single statement that execSQL runs.
			if (oldVersion < 63) {
				sqliteDatabase
						.execSQL("ALTER TABLE paobu_table add column hdOfficialId INTEGER;");
				sqliteDatabase
						.execSQL("ALTER TABLE paobu_table add column hdOfficialSignId INTEGER;");

				sqliteDatabase
						.execSQL("ALTER TABLE huodong_table add column officialSignId INTEGER");

				sqliteDatabase
						.execSQL("ALTER TABLE paobu_table add column stepCount INTEGER");
				sqliteDatabase
						.execSQL("ALTER TABLE paobu_table add column stepRate INTEGER");
			}
			// stepCount on yuepao_table arrives one version after paobu_table's, so a file at 63
			// gets only this column from the two steps.
			if (oldVersion < 64) {
				sqliteDatabase
						.execSQL("ALTER TABLE yuepao_table add column stepCount INTEGER");
			}
			// The DDL for the classification table comes from
			// IndoorSportClassifysBean.TABLE_CREATE, the same constant createTables runs. Its
			// columns are therefore defined in that class, not in this one.
			if (oldVersion < 65) {
				sqliteDatabase
						.execSQL(IndoorSportClassifysBean.TABLE_CREATE);
			}
			// Version 66 brings HdInfoItem and ActiontItem. ActiontItem is created here already
			// holding joinPwd, sportId and difficulty, so the steps for 70 and 72 add those only
			// to files that were at 66 or later.
			if (oldVersion < 66) {
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS HdInfoItem(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"userId  INTEGER," +
								"act_id INTEGER," +
								"act_sub_type INTEGER," +
								"user_rank INTEGER," +
								"calorie double," +
								"climbHeigh double," +
								"distance INTEGER," +
								"speed float," +
								"duration INTEGER," +//总活动时间
								"end_type INTEGER," +
								"name varchar(30)," +
								"user_start_time varchar(20)," +//用户开始活动时间
								"user_end_time varchar(20)," +//用户结束活动时间
								"update_time varchar(20)," +
								"recordTime varchar(20)," +
								"score_sended INTEGER," +
								"point_sended INTEGER," +
								"locat_sended INTEGER," +
								"rankFlag INTEGER," +
								"stepCount INTEGER," +
								"upload_path varchar(80))");


				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS ActiontItem(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"userId  INTEGER," +
								"actId INTEGER," +
								"actSubType INTEGER," +
								"actType INTEGER," +
								"organizerId INTEGER," +
								"organizerName varchar(25)," +
								"organizerNickName varchar(25)," +
								"consultTel varchar(25)," +
								"actStatus INTEGER," +
								"signType INTEGER," +
								"signPrecision INTEGER," +
								"gatherRange INTEGER," +
								"receiveEmail varchar," +
								"endType INTEGER," +
								"history INTEGER," +
								"name varchar," +
								"photo varchar," +
								"content varchar(30)," +
								"startTime varchar(20)," +
								"endTime varchar(20)," +
								"signTime varchar(20)," +
								"signEndTime varchar(20)," +
								"maxPerson INTEGER," +
								"minPerson INTEGER," +
								"signPerson INTEGER," +
								"range INTEGER," +
								"groupId INTEGER," +
								"groupName varchar," +
								"share_url varchar," +
								"third_url varchar," +
								"yuepao_type INTEGER," +
								"yuepao_param INTEGER," +
								"password varchar," +
								"entryFee INTEGER," +
								"expenses varchar(4)," +
								"refundType varchar(4)," +
								"signBeforeEnd INTEGER," +
								"activitylabel INTEGER," +
								"overFlag INTEGER," +
								"offficialsignid INTEGER," +
								"joinPwd varchar," +
								"sportId INTEGER," +
								"difficulty INTEGER," +
								"comments varchar)");
				// actionId is added to paobu_table for every file below 66; paobu_table has no
				// CREATE anywhere on the upgrade path.
				sqliteDatabase
						.execSQL("ALTER TABLE paobu_table add column actionId INTEGER;");
			}
			// user_record_table gets stepCount and the pause-restore table is created. pauseTime
			// is declared LONG, which gives it NUMERIC affinity rather than INTEGER.
			if (oldVersion < 67) {
				sqliteDatabase.execSQL("ALTER TABLE user_record_table add column stepCount INTEGER;");
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS SportRestoreData(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"userId  INTEGER," +
								"stepCount INTEGER," +
								"pauseTime LONG," +
								"pauseDuration INTEGER," +
								"hitCount INTEGER," +
								"firstTip INTEGER," +
								"resultProtectShowFlag INTEGER," +
								"recordTime varchar(20),"+
								"soundMinuteFlag INTEGER)");
			}

			// Version 68 creates four forum tables. The first uses IF NOT EXISTS; the other three
			// rely on their tables being absent, because execSQL throws for a CREATE TABLE on a
			// name that already exists. That would roll back the entire upgrade.
			if (oldVersion < 68){
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS UserForumCard(" +
								"  id INTEGER PRIMARY KEY autoincrement," +
								"  forumId  LONG ,"+
								"  jfId  INTEGER  NOT NULL," +
								"  userId LONG," +
								"  groupId INTEGER COMMENT '群组id'," +
								"  forumType INTEGER," +
								"  description varchar(255)," +
								"  gmtCreate varchar(20)," +
								"  gmtModified varchar(20)," +
								"  nickName varchar(20)," +
								"  headUrl varchar(100),"+
								"  discussNum INTEGER,"+
								"  giveUpNum INTEGER,"+
								"  giveDownNum INTEGER,"+
								"  isDel tinyint," +
								"  recordTime varchar(20))");
				sqliteDatabase
						.execSQL("CREATE TABLE UserForumCardAttach(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"attId LONG," +
								"forumId LONG," +
								"userId LONG," +
								"groupId INTEGER," +
								"orderNum INTEGER  NOT NULL default 1, " +
								"fileName varchar(128), " +
								"picUrl varchar(255), " +
								"fileSize INTEGER, " +
								"description varchar(255), " +
								"gmtCreate varchar(20), " +
								"gmtModified varchar(20), " +
								"isDel tinyint, " +
								"recordTime varchar(20))");
				sqliteDatabase
						.execSQL("CREATE TABLE UserForumCardAction(" +
								"id INTEGER PRIMARY KEY autoincrement," +
								"actId LONG," +
								"forumId LONG," +
								"userId LONG," +
								"groupId INTEGER," +
								"jfId INTEGER," +
								"userType INTEGER," +
								"actType INTEGER default 0 ," +
								"actDetail varchar(255)," +
								"score INTEGER ," +
								"nickName varchar(20)," +
								"headUrl varchar(100),"+
								"gmtCreate varchar(20)," +
								"gmtModified varchar(20)," +
								"recordTime varchar(20));");
				sqliteDatabase
						.execSQL("CREATE TABLE UserForumMark(" +
						"id INTEGER PRIMARY KEY autoincrement," +
						"sportTag INTEGER," +
						"breakfastTag INTEGER," +
						"lunchTag INTEGER," +
						"supperTag INTEGER," +
						"extraTag INTEGER," +
						"recordTime varchar(20));");
			}
			// Files below 57 got bmi in the diary table's CREATE, and files at 69 or later are
			// treated as already having it, so only the 57 to 68 range is altered.
			if (oldVersion >= 57 && oldVersion < 69) {
				sqliteDatabase
						.execSQL("ALTER TABLE LosingWeightDiaryBean add column bmi float;");
			}
			// Same reasoning for ActiontItem: its CREATE at 66 includes joinPwd and sportId, so
			// only files from 66 to 69 need them. For files below 66, the table is created in this
			// same run.
			if (oldVersion>=66&&oldVersion<70){
				sqliteDatabase.execSQL("ALTER TABLE ActiontItem add column joinPwd varchar(10);");
				sqliteDatabase.execSQL("ALTER TABLE ActiontItem add column sportId INTEGER;");
			}
			// Version 71 adds the five body-composition columns. health_scale_table always needs
			// them on this path. LosingWeightDailyBean needs them only for files at 57 or later.
			// For a file at 50, the version-57 step has just created the daily table with these
			// columns, so only the health_scale_table ALTERs run.
			if (oldVersion < 71) {
				if (oldVersion >= 57) {
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightDailyBean add column fatFreeWeight float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightDailyBean add column muscleMass float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightDailyBean add column waterContent float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightDailyBean add column fatContent float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightDailyBean add column subcutaneousFat float");
				}
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_table add column fatFreeWeight float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_table add column muscleMass float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_table add column waterContent float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_table add column fatContent float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_table add column subcutaneousFat float");
			}

			// Version 72 follows the same split. health_scale_table and health_scale_week_table
			// always get the new columns. LosingWeightDailyBean and LosingWeightWeeklyReportBean
			// are altered only for files at 57 or later, and ActiontItem only for files at 66 or
			// later, because files below those versions created the tables in this run with the
			// columns included.
			if (oldVersion < 72) {
				if (oldVersion >= 57) {
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightDailyBean add column deviceBatch varchar(10)");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightDailyBean add column deviceId varchar(20)");
				}
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_table add column deviceBatch varchar(10)");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_table add column deviceId varchar(20)");
				if (oldVersion>=66) {
					sqliteDatabase.execSQL("ALTER TABLE ActiontItem add column difficulty INTEGER");
				}
				// health_scale_week_table gets both the measurements and their Offset columns,
				// matching the layout that LosingWeightWeeklyReportBean is created with.
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column fatFreeWeight float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column muscleMass float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column waterContent float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column fatContent float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column subcutaneousFat float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column fatFreeWeightOffset float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column muscleMassOffset float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column waterContentOffset float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column fatContentOffset float");
				sqliteDatabase
						.execSQL("ALTER TABLE health_scale_week_table add column subcutaneousFatOffset float");
				if (oldVersion >= 57) {
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column fatFreeWeight float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column muscleMass float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column waterContent float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column fatContent float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column subcutaneousFat float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column fatFreeWeightOffset float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column muscleMassOffset float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column waterContentOffset float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column fatContentOffset float");
					sqliteDatabase
							.execSQL("ALTER TABLE LosingWeightWeeklyReportBean add column subcutaneousFatOffset float");
				}
			}
		// Latest step, matching DB_VERSION 73. When the version is raised, a new block keyed to
		// the old DB_VERSION goes after this one, and the same columns must also be added to
		// createTables. Otherwise new files and upgraded files end up with different schemas.
		if (oldVersion < 73) {
			sqliteDatabase
					.execSQL("ALTER TABLE health_scale_table add column deviceBrand varchar(10)");
			sqliteDatabase
					.execSQL("ALTER TABLE health_scale_table add column deviceType INTEGER");
		}
	}

	/**
	 * 新 数据库 创建表
	 *
	 * @param database
	 */
	protected void createTables(SQLiteDatabase database) {
		// Builds the complete current schema in one pass, for a new file and for the under-37
		// rebuild. Lengths in parentheses are ignored by SQLite and only the type name decides
		// affinity. Whenever a migration adds a column or table, the matching statement here must
		// carry it too.
		database.execSQL("CREATE TABLE IF NOT EXISTS user_table(ID INTEGER PRIMARY KEY, username varchar(60), password varchar(100),dl_money INTEGER, level INTEGER,sex INTEGER,birthday varchar(50),height varchar(20),weight varchar(20),head_url varchar(50),nickname varchar(20),purpose INTEGER,signature varchar(20),sport_frequency varchar(20),desease INTEGER,interests varchar(50),login_type INTEGER,userId varchar(20),isSend INTEGER,integralNum INTEGER,integralTotal INTEGER, aim_weight varchar(20), userSysType INTEGER, userDisplayId varchar(30), userType varchar(2), unionId  varchar(40))");
		database.execSQL("CREATE TABLE IF NOT EXISTS interest_table(ID INTEGER PRIMARY KEY,content varchar(20),state INTEGER,sportId varchar(20),userId varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS music_list(ID INTEGER PRIMARY KEY,name varchar(20),path varchar(60))");
		// sportPlanId is declared vachar(20). SQLite's affinity rule looks for CHAR inside the
		// type name, so this column still gets TEXT affinity like the varchar columns.
		database.execSQL("CREATE TABLE IF NOT EXISTS plan_table(ID INTEGER PRIMARY KEY,user_id varchar(20),date varchar(20),start_time varchar(20),end_time varchar(20),project_id INTEGER,status INTEGER,project_name varchar(50),plan_id varchar(20),week_days varchar(20),week_str varchar(20),itemCom varchar(20),sportPlanId vachar(20),actType INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS plan_detail(ID INTEGER PRIMARY KEY,user_id varchar(20),week_days varchar(20),week_str varchar(20),do_time INTEGER,do_speed varchar(20),do_number INTEGER,action_id INTEGER,action_com varchar(20),action_name varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS recommend_plan_table(ID INTEGER PRIMARY KEY,planId varchar(20),userId varchar(20),title varchar(20),descript varchar(50),type INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS recommend_plan_detail_table(ID INTEGER PRIMARY KEY,userId varchar(20),sysSportPlanId varchar(20),sysCycleOrder varchar(20),sysCycleNum varchar(20),planSortId varchar(20),guideCom varchar(20),duration varchar(20),sportComments varchar(20),pliable INTEGER,power INTEGER,sensitive1 INTEGER,stamina INTEGER,startTime varchar(20),endTime varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS health_curve_table(ID INTEGER PRIMARY KEY,chart_title varchar(20),y_title varchar(20),x_dates_str text,y_values_str text,y_max_num INTEGER,y_min_num INTEGER,sortId INTEGER,picName varchar(20),scale varchar(20),unit varchar(20),healthType varchar(20),userId varchar(20),colorString varchar(20))");
		// recordTime is UNIQUE, so a second insert with the same recordTime fails with a
		// constraint error unless the caller picks a conflict rule such as replace. ID uses
		// AUTOINCREMENT, so ids of deleted rows are never handed out again.
		database.execSQL("CREATE TABLE IF NOT EXISTS health_scale_table(ID INTEGER PRIMARY KEY autoincrement," +
				"userId varchar(50)," +
				"reportId INTEGER," +
				"reportName varchar(50)," +
				"recordTime varchar(50) UNIQUE," +
				"weekNumber INTEGER," +
				"standardWeight float," +
				"aimWeight float," +
				"weightComment varchar(50)," +
				"weight float," +
				"bodyFatComment varchar(50)," +
				"bodyFat float," +
				"viscusFatComment varchar(50)," +
				"viscusFat float," +
				"boneComment varchar(50)," +
				"bone float," +
				"proteinComment varchar(50)," +
				"protein float," +
				"moistureComment varchar(50)," +
				"moisture float," +
				"muscleComment varchar(50)," +
				"muscle float," +
				"skeletalComment varchar(50)," +
				"skeletal float," +
				"bmiComment varchar(50)," +
				"bmi float," +
				"bmrComment varchar(50)," +
				"bmr float," +
				"score float," +
				"dietStatus INTEGER," +
				"allComment varchar(100)," +
				"healthcomment varchar," +
				"yearNumber INTEGER," +
				"dayNumber INTEGER," +
				"resonable INTEGER," +
				"fatFreeWeight float," +
				"muscleMass float," +
				"waterContent float," +
				"fatContent float," +
				"subcutaneousFat float," +
				"deviceBatch varchar(10)," +
				"deviceId varchar(20)," +
				"deviceBrand varchar(10), "+
				"deviceType INTEGER"+
				")");
		// Weekly health rows also have a UNIQUE recordTime. Each measurement is paired with an
		// Offset column, and the five body-composition pairs at the end are the ones the
		// version-72 step adds to older files.
		database.execSQL("CREATE TABLE IF NOT EXISTS health_scale_week_table(ID INTEGER PRIMARY KEY autoincrement," +
				"userId varchar(50)," +
				"reportId INTEGER," +
				"reportName varchar(50)," +
				"startDay varchar(50)," +
				"endDay varchar(50)," +
				"recordTime varchar(50) UNIQUE," +
				"weightOffset float," +
				"weight float," +
				"bodyFatOffset float," +
				"bodyFat float," +
				"viscusFatOffset float," +
				"viscusFat float," +
				"boneOffset float," +
				"bone float," +
				"proteinOffset float," +
				"protein float," +
				"moistureOffset float," +
				"moisture float," +
				"muscleOffset float," +
				"muscle float," +
				"skeletalOffset float," +
				"skeletal float," +
				"bmiOffset float," +
				"bmi float," +
				"bmrOffset float," +
				"bmr float," +
				"score float," +
				"allComment varchar(50)," +
				"guzzleNumber INTEGER," +
				"dietNumber INTEGER," +
				"yearNumber INTEGER," +
				"weekNumber INTEGER, " +
				"fatFreeWeight float," +
				"muscleMass float," +
				"waterContent float," +
				"fatContent float," +
				"subcutaneousFat float," +
				"fatFreeWeightOffset float," +
				"muscleMassOffset float," +
				"waterContentOffset float," +
				"fatContentOffset float," +
				"subcutaneousFatOffset float)");
		// friend_table includes remark and userDisplayId, which the version-60 and version-62
		// steps add to older files.
		database.execSQL("CREATE TABLE IF NOT EXISTS friend_table (ID INTEGER PRIMARY KEY,f_userId varchar(20), f_name varchar(60),f_dl_money INTEGER, f_level INTEGER,f_birthday varchar(50),f_height varchar(20),f_weight varchar(20),f_head_url varchar(50),f_nickname varchar(20),f_purpose INTEGER,f_signature varchar(20),f_sport_frequency varchar(20),f_interests varchar(50),f_unReadMsgNum INTEGER,f_address varchar(50),f_addTime varchar(50),userId varchar(20),f_sex INTEGER, remark varchar(30), userDisplayId varchar(30))");
		database.execSQL("CREATE TABLE IF NOT EXISTS course_list_table (ID INTEGER PRIMARY KEY,userId varchar(20),courseId varchar(20),name varchar(20),state INTEGER,price float,type INTEGER,schedule INTEGER,studyTime INTEGER,studyTotal INTEGER,filePath varchar(20),fileName varchar(20),scheduleId varchar(20),scheduleName varchar(20),sheduleFile varchar(20),shedulePath varchar(20),classType varchar(20),power varchar(20),stamina varchar(20),sensitive1 varchar(20),pliable varchar(20),sportPicName varchar(20),sportPicPath varchar(20),descript varchar(200),fileType varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS sport_table (ID INTEGER PRIMARY KEY,sportId varchar(20),sportName varchar(20),sportType INTEGER,stamina INTEGER,power INTEGER,sensitive1 INTEGER,pliable INTEGER,sportPicName varchar(20),sportPicPath varchar(20),comments varchar(20),isAdd INTEGER,userId varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS in_sport_table(ID INTEGER PRIMARY KEY,userId varchar(20),pulse varchar(20),sportId varchar(20),calorie FLOAT,duration INTEGER,startTime varchar(20),endTime varchar(20),maxPulse INTEGER,averagePulse INTEGER,totalPulse INTEGER,stamina INTEGER,power INTEGER,sensitive INTEGER,pliable INTEGER,counts INTEGER,isSend INTEGER,sportName varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS in_sport_group_table(ID INTEGER PRIMARY KEY,sportId varchar(20),groupNum INTEGER,duration INTEGER,number INTEGER,frequency INTEGER,userId varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS user_speed_table (ID INTEGER PRIMARY KEY,userId varchar(20),v_y FLOAT,v_c FLOAT,v_p FLOAT)");
		// The \t before strength is whitespace inside the SQL and does not become part of the
		// column name.
		database.execSQL("CREATE TABLE IF NOT EXISTS running_table (ID INTEGER PRIMARY KEY,userId varchar(20),start_time varchar(20),end_time varchar(20),date varchar(20),type INTEGER,duration INTEGER,calorie FLOAT(24),hr_max INTEGER,hr_average INTEGER,hr_beats INTEGER,hr_recovery_time INTEGER,index_response varchar(200),endurance INTEGER,\tstrength INTEGER,flexible INTEGER,delicacy INTEGER,distance INTEGER,average_speed varchar(20),warm_time varchar(20),warm_speed varchar(20),average_time varchar(20),average_distance varchar(20),relex_time varchar(20),relex_speed varchar(20),circuit varchar(20),sprint_time varchar(20),sprint_speed varchar(20),sportId varchar(20),climbHeigh varchar(20),userSportPlanId varchar(20),userSportPanItemId varchar(20),warm_distance varchar(20),relex_distance varchar(20),sprint_distance varchar(20),roadId varchar(20), isSend INTEGER,actType INTEGER, actId varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS road_table(ID INTEGER PRIMARY KEY,roadId varchar(20),roadName varchar(20),recordTime varchar(20),zoneCode varchar(20),praise varchar(20),comments varchar(20),image_url varchar(20),distance double)");
		database.execSQL("CREATE TABLE IF NOT EXISTS road_detail_table(ID INTEGER PRIMARY KEY,roadId varchar(20),recordTime varchar(20),longitude double,latitude double,altidude double)");
		database.execSQL("CREATE TABLE IF NOT EXISTS user_record_table(ID INTEGER PRIMARY KEY,userId varchar(20),calorie varchar(20),stamina INTEGER,powers INTEGER,sensitives INTEGER,pliable INTEGER,days INTEGER,distance varchar(20),duration INTEGER, stepCount INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS user_record_game_table(ID INTEGER PRIMARY KEY,matchId varchar(20),matchName varchar(20),sportId varchar(20),matchSportName varchar(20),matchOrganer varchar(20),matchType INTEGER,contactPerson varchar(20),contactPhone varchar(20),signStartTime varchar(20),signEndTime varchar(20),maxPerson INTEGER,minPerson INTEGER,signPerson INTEGER,expenses varchar(20),startTime varchar(20),endTime varchar(20),matchAddress varchar(50),matchZone varchar(20),matchStatus INTEGER,bonus double,comments varchar(100),userPhone varchar(20),signTime varchar(20),type INTEGER,startTimeYear varchar(20),userId varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS user_record_game_detail_table(ID INTEGER PRIMARY KEY,matchId varchar(20),ranking INTEGER,nickName varchar(20),resultValue INTEGER,userId varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS user_record_sport_ranking_table(ID INTEGER PRIMARY KEY,userId varchar(20),rowNum INTEGER,nickName varchar(20),totals double,calorie double,sportId varchar(20),personNum INTEGER,myUserId varchar(20),head_url varchar(100),sex varchar(20))");
		// lat and lng are text columns here, unlike the DOUBLE coordinates in paobu_locat_table.
		// Values stored in them compare as text, not as numbers.
		database.execSQL("CREATE TABLE IF NOT EXISTS run_point_table(ID INTEGER PRIMARY KEY,userId varchar(20),runId varchar(32),lat varchar(20),lng varchar(20))");

		// new_friends_msgs stores every field as TEXT except status and isInviteFrom, and its
		// AUTOINCREMENT id is the only key.
		database.execSQL("CREATE TABLE IF NOT EXISTS new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, groupid TEXT, applyId TEXT, userid TEXT, groupname TEXT, reason TEXT, sex TEXT, head_url TEXT, username TEXT, signature TEXT, status INTEGER, isInviteFrom INTEGER, time TEXT, apply_groupid TEXT, apply_groupname  TEXT); ");
		// group_table has no primary key. Rows are told apart only by SQLite's hidden rowid, and
		// the same group_id may appear more than once.
		database.execSQL("CREATE TABLE IF NOT EXISTS group_table(group_id INTEGER,third_id varchar(20),group_name varchar(50),validate_type INTEGER,open_type INTEGER,group_address varchar(100),zonecode varchar(10),longitude DOUBLE,latitude DOUBLE,longitude_scope varchar(100),latitude_scope varchar(100),create_date varchar(50),creater INTEGER,group_owner INTEGER,manager_num INTEGER,group_type INTEGER,levels INTEGER,crowd_id INTEGER,queen_id INTEGER,max_person INTEGER,cur_person INTEGER,group_status INTEGER,pic_type INTEGER,pic_url varchar(200),dismiss_date varchar(50), group_comments TEXT,userId varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS group_interest_table(ID INTEGER PRIMARY KEY,group_id INTEGER,sportId INTEGER,sportName varchar(20))");
		database.execSQL("CREATE TABLE IF NOT EXISTS hd_main_dot (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, action_id TEXT, type TEXT, time TEXT, sign INTEGER, duration INTEGER, dot_name TEXT, dot_num INTEGER); ");
		database.execSQL("CREATE TABLE IF NOT EXISTS hd_data_table (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, action_id TEXT, calorie FLOAT(24), durationHaomiao INTEGER, distance FLOAT(24), climbHeigh TEXT, startTime TEXT, endTime TEXT, appTime TEXT, actStatus INTEGER, realSpeed FLOAT(24)); ");
		// This definition already contains every column the upgrades add to paobu_table: rankFlag,
		// hdOfficialId, hdOfficialSignId, stepCount, stepRate and actionId.
		database.execSQL("CREATE TABLE IF NOT EXISTS paobu_table (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, type INTEGER, act_id INTEGER, act_type INTEGER, app_act_id VARCHAR(20), status INTEGER, start_time VARCHAR(20), end_time VARCHAR(20), upload_path VARCHAR(50), duration INTEGER, calorie DOUBLE, elevation DOUBLE, hr_max INTEGER, hr_average INTEGER, hr_beat INTEGER, distance INTEGER, speed DOUBLE, warm_time INTEGER, warm_speed DOUBLE, warm_distance INTEGER, steady_time INTEGER, steady_speed DOUBLE, steady_distance INTEGER, relex_time INTEGER, relex_speed DOUBLE, relex_distance INTEGER, sprint_time INTEGER, sprint_speed DOUBLE, sprint_distance INTEGER, score_sended INTEGER, rankFlag INTEGER, hdOfficialId INTEGER, actionId INTEGER, hdOfficialSignId INTEGER, stepCount INTEGER, stepRate INTEGER, locat_sended INTEGER); ");
		database.execSQL("CREATE TABLE IF NOT EXISTS paobu_locat_table (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, act_id INTEGER, start_time VARCHAR(20), longitude DOUBLE, latitude DOUBLE); ");
		database.execSQL("CREATE TABLE IF NOT EXISTS yuepao_table (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, partner_id INTEGER, partner_name VARCHAR(20), partner_nick_name VARCHAR(20), act_id INTEGER, start_time VARCHAR(20), partner_photo VARCHAR(20), end_time VARCHAR(20), upload_path VARCHAR(50), duration INTEGER, calorie DOUBLE, elevation DOUBLE, hr_max INTEGER, hr_average INTEGER, hr_beat INTEGER, distance INTEGER, speed DOUBLE, user_online INTEGER, partner_online INTEGER, user_status INTEGER, partner_status INTEGER, achieve_target INTEGER, yuepao_type INTEGER, yuepao_type_param INTEGER, score_sended INTEGER, win_status INTEGER, rankFlag INTEGER, stepCount INTEGER, locat_sended INTEGER); ");
		database.execSQL("CREATE TABLE IF NOT EXISTS yuepao_locat_table (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, act_id INTEGER, longitude DOUBLE, latitude DOUBLE); ");
		// huodong_table here includes rankFlag, password and officialSignId, which the version-40,
		// 57 and 63 steps add for older files.
		database.execSQL("CREATE TABLE IF NOT EXISTS huodong_table (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, organizer_id INTEGER, organizer_name VARCHAR(20), organizer_nick_name VARCHAR(20), act_id INTEGER, act_type INTEGER, act_sub_type INTEGER, upload_path VARCHAR(50), act_status INTEGER, sign_precision INTEGER, gather_range INTEGER, user_rank INTEGER, calorie DOUBLE, distance INTEGER, elevation DOUBLE, speed DOUBLE, ht_beat INTEGER, duration INTEGER, end_type INTEGER, finished INTEGER, history INTEGER, name VARCHAR(50), photo VARCHAR(50), content VARCHAR(50), start_time VARCHAR(20), end_time VARCHAR(20), user_start_time VARCHAR(20), user_end_time VARCHAR(20), sign_time VARCHAR(20), apply_end_time VARCHAR(20), max_number INTEGER, signPerson INTEGER, min_number INTEGER, range INTEGER, group_id INTEGER, yuepao_type INTEGER, yuepao_type_param INTEGER, group_name VARCHAR(20), other_thing VARCHAR(20), share_url VARCHAR(20), score_sended INTEGER, point_sended INTEGER, locat_sended INTEGER, update_time VARCHAR(20), rankFlag INTEGER, password VARCHAR(20), officialSignId INTEGER, sport_name VARCHAR(20)); ");
		database.execSQL("CREATE TABLE IF NOT EXISTS huodong_node_table (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, act_id INTEGER, address VARCHAR(20), type INTEGER, seq INTEGER, longitude DOUBLE, latitude DOUBLE, passed INTEGER, pass_time VARCHAR(20), duration INTEGER, sended INTEGER, pic VARCHAR(80), barcode VARCHAR(20), sign_type INTEGER, update_time VARCHAR(20)); ");
		database.execSQL("CREATE TABLE IF NOT EXISTS run_pacer_table (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, act_type INTEGER, act_id INTEGER, start_time VARCHAR(20), distanceKM INTEGER, pace INTEGER, plan_pace INTEGER, end_time VARCHAR(20), duration INTEGER); ");
		database.execSQL("CREATE TABLE IF NOT EXISTS yuepaolisttable (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, partner_id INTEGER, partner_name VARCHAR(20), partner_nick_name VARCHAR(20), partner_gender INTEGER, partner_head_url VARCHAR(20), time VARCHAR(20), extend VARCHAR(50), festival VARCHAR(50), duration INTEGER, distance INTEGER, status INTEGER); ");

		// From here to sys_apparatus, the statements create the same indoor tables as the under-42
		// upgrade branch. Their columns must be kept the same in both places.
		database.execSQL("CREATE TABLE IF NOT EXISTS sys_indoor_plan("
				+ "plan_id  INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "plan_name  varchar(60)," + "pic_path  varchar(100) ,"
				+ "pic_name  varchar(60)," + " pre_pic_path  varchar(100) ,"
				+ "pre_pic_name  varchar(60) ," + "unit  INTEGER,"
				+ "amount  INTEGER ," + "apparatus  INTEGER ,"
				+ "levels  INTEGER ," + "aim  INTEGER ,"
				+ "duration  INTEGER ," + "avg_duration  INTEGER ,"
				+ "motion_num  INTEGER ," + "sex  INTEGER ,"
				+ "age1  INTEGER," + "age2  INTEGER," + "all_person  INTEGER ,"
				+ "curr_person  INTEGER ," + "plan_type  INTEGER ,"
				+ "plan_lable  INTEGER ," + "difficulty  INTEGER ,"
				+ "recommend_flag  INTEGER default 0 ,"
				+ "aim_describle  varchar(100) ,"
				+ "time_describle  varchar(100) ,"
				+ "require_describle varchar(100) ,"
				+ "apply_describle varchar(100) ,"
				+ "atten_describle varchar(100) ," + "status_flag INTEGER ,"
				+ "summary varchar(100)," + "comments varchar(400), "
				+ "user_plan_tag      INTEGER ,"
				+ "calorie            DOUBLE ,"
				+ "trainParts  varchar(60) ," + "add_time LONG );");
		database.execSQL("CREATE TABLE IF NOT EXISTS sys_indoor_unit_motion("
				+ "id                   INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "plan_id              INTEGER ,"
				+ "unit_id              INTEGER not null default 1,"
				+ "unit_sort            INTEGER not null ,"
				+ "motion_id            INTEGER, " + "motion_num           INTEGER ,"
				+ "motion_suite         INTEGER ,"
				+ "motion_duration      INTEGER ,"
				+ "suite_duration       INTEGER ," + "train_way            INTEGER ,"
				+ "rest_duration        INTEGER  );");
		database.execSQL("CREATE TABLE IF NOT EXISTS sys_indoor_unit_plan("
				+ "id                   INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "plan_id              INTEGER ,"
				+ "unit_id              INTEGER not null default 1,"
				+ "unit_name            varchar(100) ," + "duration             INTEGER,"
				+ "motion_num           INTEGER," + "motion_suite         INTEGER,"
				+ "train_way            INTEGER," + "add_time LONG );");
		database.execSQL("CREATE TABLE IF NOT EXISTS sys_motion_library ("
				+ "id            \t\tINTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "motion_id            INTEGER ," + "motion_name          varchar(60) ,"
				+ "motion_full_name     varchar(80) ," + "phase                INTEGER ,"
				+ "parts                INTEGER ," + "leves                INTEGER ,"
				+ "apparatus            INTEGER ," + "muscle               varchar ,"
				+ "aim                  INTEGER ," + "motion_type          INTEGER ,"
				+ "breathe              varchar ," + "duration             INTEGER ,"
				+ "sex                  INTEGER ," + "age1                 INTEGER,"
				+ "age2                 INTEGER," + "difficulty           INTEGER ,"
				+ "measure              INTEGER ," + "essentials           varchar(400) ,"
				+ "summary              varchar(100) ," + "comments             varchar(400)  );");
		database.execSQL("CREATE TABLE IF NOT EXISTS sys_motion_resource("
				+ "id                   INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "motion_id            INTEGER ," + "resource_type        INTEGER not null ,"
				+ "resource_path        varchar(100) ," + "resource_name        varchar(60) ,"
				+ "title                varchar(60)," + "duration             INTEGER,"
				+ "rnum                 INTEGER ," + "flag                 INTEGER not null default 0 ,"
				+ "tag                  INTEGER," + "resource_size        INTEGER,"
				+ "resource_md5         varchar );");
		database.execSQL("CREATE TABLE IF NOT EXISTS sys_muscle("
				+ "muscle_id            INTEGER ," + "muscle_name          varchar  );");

		database.execSQL("CREATE TABLE IF NOT EXISTS sys_part(" + "part_id            INTEGER ,"
				+ "part_name          varchar(40) );");

		database.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_plan("
				+ "user_id              INTEGER," + "sys_plan_id          INTEGER,"
				+ "plan_id              INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "plan_name            varchar(60),"
				+ "pic_path             varchar(100) ," + "pic_name             varchar(60) ,"
				+ "pre_pic_path         varchar(100) ," + "pre_pic_name         varchar(60) ,"
				+ "start_time           datetime," + "end_time             datetime,"
				+ "unit                 INTEGER," + "amount               INTEGER,"
				+ "apparatus            varchar(20)," + "trainParts           varchar(20),"
				+ "levels               INTEGER," + "aim                  INTEGER,"
				+ "duration             INTEGER," + "avg_duration         INTEGER,"
				+ "motion_num           INTEGER," + "sex                  INTEGER,"
				+ "age1                 INTEGER," + "age2                 INTEGER,"
				+ "plan_type            INTEGER," + "plan_lable           INTEGER,"
				+ "difficulty           INTEGER," + "curr_num             INTEGER,"
				+ "curr_amount          INTEGER," + "flag                 INTEGER default 0 ,"
				+ "aim_describle        varchar(100) ,"
				+ "time_describle       varchar(100) ,"
				+ "require_describle    varchar(100) ,"
				+ "apply_describle      varchar(100) ,"
				+ "atten_describle      varchar(100) ,"
				+ "summary              varchar(100) ," + "comments             varchar(400) ,"
				+ "calorie              DOUBLE," + "curr_person           INTEGER,"
				+ "plan_tag              INTEGER," + "add_time LONG );");
		database.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_record("
				+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "user_id              INTEGER not null,"
				+ "plan_id              INTEGER ," + "plan_unit            INTEGER ,"
				+ "record_time          varchar ," + "start_time           varchar not null,"
				+ "end_time             varchar,"
				+ "duration             INTEGER default 0 ,"
				+ "calorie              double default 0 ,"
				+ "suites               INTEGER default 0 ,"
				+ "numbers              INTEGER default 0 ,"
				+ "motion_id            INTEGER ," + "status            \tINTEGER ,"
				+ "plan_name            varchar ," + "finish_flag          INTEGER ,"
				+ "plan_type            INTEGER );");

		database.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_record_motion("
				+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ "record_id              INTEGER not null,"
				+ "motion_id              INTEGER not null," + "unit_sort             INTEGER ,"
				+ "duration              INTEGER," + "calorie               INTEGER,"
				+ "suites                INTEGER ," + "numbers               INTEGER );");

		database.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_unit_motion("
				+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "user_id              INTEGER not null ," + "plan_id              INTEGER ,"
				+ "unit_id              INTEGER not null default 1 ,"
				+ "unit_sort            INTEGER not null ," + "motion_id            INTEGER ,"
				+ "motion_num           INTEGER ," + "motion_suite         INTEGER ,"
				+ "motion_duration      INTEGER ," + "suite_duration       INTEGER ,"
				+ "train_way            INTEGER ," + "flag                 INTEGER default 0 ,"
				+ "rest_duration        INTEGER );");
		database.execSQL("CREATE TABLE IF NOT EXISTS user_indoor_unit_plan("
				+ "_id                  INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "user_id              INTEGER not null ," + "plan_id              INTEGER ,"
				+ "unit_id              INTEGER not null default 1,"
				+ "unit_name            varchar(100) ," + "start_time           datetime ,"
				+ "end_time             datetime ," + "duration             INTEGER,"
				+ "calorie              INTEGER," + "motion_num           INTEGER,"
				+ "motion_suite         INTEGER," + "train_way            INTEGER,"
				+ "flag                 INTEGER default 0);");

		database.execSQL("CREATE TABLE IF NOT EXISTS sys_sound("
				+ "id            INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "md5           varchar ," + "name          varchar ," + "path          varchar ,"
				+ "size          INTEGER ," + "status        INTEGER ," + "type          INTEGER ,"
				+ "updateTime    varchar );");
		database.execSQL("CREATE TABLE IF NOT EXISTS sys_apparatus("
				+ "apparatus            INTEGER ,"
				+ "apparatus_name          varchar(40) );");
		//减肥的一些表
		database.execSQL("CREATE TABLE IF NOT EXISTS LosingWeightDailyBean(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"userId varchar(50)," +
				"reportId INTEGER," +
				"reportName varchar(50)," +
				"recordTime varchar(50)," +
				"weekNumber INTEGER," +
				"standardWeight float," +
				"aimWeight float," +
				"weightComment varchar(50)," +
				"weight float," +
				"bodyFatComment varchar(50)," +
				"bodyFat float," +
				"viscusFatComment varchar(50)," +
				"viscusFat float," +
				"boneComment varchar(50)," +
				"bone float," +
				"proteinComment varchar(50)," +
				"protein float," +
				"moistureComment varchar(50)," +
				"moisture float," +
				"muscleComment varchar(50)," +
				"muscle float," +
				"skeletalComment varchar(50)," +
				"skeletal float," +
				"bmiComment varchar(50)," +
				"bmi float," +
				"bmrComment varchar(50)," +
				"bmr float," +
				"score float," +
				"dietStatus INTEGER," +
				"allComment varchar(100)," +
				"yearNumber INTEGER," +
				"dayNumber INTEGER," +
				"resonable INTEGER," +
				"jfId INTEGER," +
				"reduceOrder INTEGER," +
				"nowReduceWeight float," +
				"howToAim float," +
				"isFirst varchar(50)," +
				"resistance INTEGER," +
				"uploadStatus INTEGER, " +
				"healthcomment varchar," +
				"fatFreeWeight float," +
				"muscleMass float," +
				"waterContent float," +
				"fatContent float," +
				"subcutaneousFat float,"+
				"deviceBatch varchar(10)," +
				"deviceId varchar(20))");

		database.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_userinfo_table(" +
				"ID INTEGER PRIMARY KEY autoincrement," +
				"userId varchar(50)," +
				"endTime varchar(50)," +
				"jfId INTEGER," +
				"jfVip INTEGER," +
				"jfVipId INTEGER," +
				"joinTime varchar(50)," +
				"startTime varchar(50)," +
				"userFrom varchar(50)," +
				"phoneNum varchar(50)," +
				"createTime varchar(50)," +
				"srYear INTEGER," +
				"srMonth INTEGER," +
				"sex INTEGER," +
				"startWeight float," +
				"aimWeight float," +
				"nowWeight float," +
				"maxLossWeight float," +
				"height INTEGER," +
				"reduceDays INTEGER," +
				"reduceNowDays INTEGER," +
				"signStatus varchar(50)," +
				"signTime varchar(50)," +
				"isWeigh INTEGER," +
				"calorie float," +
				"reduceWeight float," +
				"date varchar(50)," +
				"payStatus varchar(50)," +
				"picUrl varchar(50),"+
				"phaseName varchar(50),"+
				"phaseDesc varchar)");

		database.execSQL("CREATE TABLE IF NOT EXISTS LosingWeightWeeklyReportBean(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"userId varchar(50)," +
				"reportId INTEGER," +
				"jfId INTEGER," +
				"weekOrder INTEGER," +
				"startDay varchar(50)," +
				"endDay varchar(50)," +
				"doTime INTEGER," +
				"doCalorie float," +
				"aimCalorie float," +
				"calorieTarget varchar(50)," +
				"aimWeight float," +
				"aimReduce float," +
				"awayAimWeight float," +
				"weekLastWeight float," +
				"weekAimReduce float," +
				"weekRealReduce float," +
				"weekMinWeight float," +
				"weekReduceTarget varchar(50)," +
				"dietTimes INTEGER," +
				"moreEatTimes INTEGER," +
				"weekEvaluate  varchar(50)," +
				"summary  varchar(255)," +
				"titleSummary varchar(50),"+
				"recordTime varchar(50)," +
				"title varchar(50)," +
				"weekNumber INTEGER," +
                "bmi float," +
                "bmiOffset float," +
                "bmr float," +
                "bmrOffset float," +
                "bodyFat float," +
                "bodyFatOffset float," +
                "bone float," +
                "boneOffset float," +
                "dietNumber INTEGER," +
                "guzzleNumber INTEGER," +
                "moisture float," +
                "moistureOffset float," +
                "muscle float," +
                "muscleOffset float," +
                "protein float," +
                "proteinOffset float," +
                "recStatus varchar(50)," +
                "skeletal float," +
                "skeletalOffset float," +
                "viscusFat float," +
                "score float," +
                "viscusFatOffset float," +
                "weight float," +
                "uploadStatus INTEGER," +
                "weightOffset float,"+
				"fatFreeWeight float," +
				"muscleMass float," +
				"waterContent float," +
				"fatContent float," +
				"subcutaneousFat float," +
				"fatFreeWeightOffset float," +
				"muscleMassOffset float," +
				"waterContentOffset float," +
				"fatContentOffset float," +
				"subcutaneousFatOffset float,"+
				"yearNumber INTEGER)");

		database.execSQL("CREATE TABLE IF NOT EXISTS LosingWeightDiaryBean(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"jfId  INTEGER," +
				"diaryId INTEGER," +
				"userId varchar(50)," +
				"bodyFat float," +
				"weight float," +
				"muscle float," +
				"waist float," +
				"feel varchar(128)," +
				"picUrl varchar(128)," +
				"course varchar(128)," +
				"comm varchar(128)," +
				"orderNum INTEGER," +
				"weightLoss float," +
				"recordTime varchar(50)," +
				"uploadStatus INTEGER," +
				"bmi float," +
				"crateDate varchar(50))");

		database.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_groupinfo_table(" +
				"ID INTEGER PRIMARY KEY autoincrement," +
				"groupId varchar(50)," +
				"thirdId varchar(50)," +
				"curPerson INTEGER," +
				"groupName varchar(50)," +
				"picUrl varchar(50)," +
				"comments varchar(50))");

		database.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_coachinfo_table(" +
				"ID INTEGER PRIMARY KEY autoincrement," +
				"userId varchar(50)," +
				"usrSign varchar(50)," +
				"sex INTEGER," +
				"nickName varchar(50)," +
				"userName varchar(50)," +
				"picUrl varchar(50))");

		database.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_plan_table(" +
				"ID INTEGER PRIMARY KEY autoincrement," +
				"jfPlanId INTEGER," +
				"planScheduleId INTEGER," +
				"planSeq INTEGER," +
				"calorie float," +
				"nowCalorie float," +
				"aimReduceWeight float," +
				"scheduleStatus INTEGER," +
				"scheduleType INTEGER," +
				"planDate varchar(50), "+
				"phaseType INTEGER"+
				")");

		database.execSQL("CREATE TABLE IF NOT EXISTS losing_weight_plan_details_table(" +
				"ID INTEGER PRIMARY KEY autoincrement," +
				"scheduleDetailId INTEGER," +
				"planScheduleId INTEGER," +
				"detailName varchar(50)," +
				"doSeq INTEGER," +
				"doType INTEGER," +
				"userKzUnitId INTEGER," +
				"doCalorie float," +
				"doTime INTEGER," +
				"doStatus INTEGER," +
				"userKzPlanId INTEGER," +
				"warmTime INTEGER," +
				"raceTime INTEGER," +
				"relaxTime INTEGER," +
				"picUrl varchar(50), "+
				"phaseType INTEGER"+
				")");
		database.execSQL("CREATE TABLE IF NOT EXISTS WeekCurve(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"rDate varchar(20)," +
				"value float," +
				"recordTime varchar(50)," +
				"num INTEGER)");
		database.execSQL(CREATE_FIX_TIME_TABLE);
		database.execSQL(IndoorSportClassifysBean.TABLE_CREATE);
		database.execSQL("CREATE TABLE IF NOT EXISTS HdInfoItem(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"userId  INTEGER," +
				"act_id INTEGER," +
				"act_sub_type INTEGER," +
				"user_rank INTEGER," +
				"calorie double," +
				"climbHeigh double," +
				"distance INTEGER," +
				"speed float," +
				"duration INTEGER," +//总活动时间
				"end_type INTEGER," +
				"name varchar(30)," +
				"user_start_time varchar(20)," +//用户开始活动时间
				"user_end_time varchar(20)," +//用户结束活动时间
				"update_time varchar(20)," +
				"recordTime varchar(20)," +
				"score_sended INTEGER," +
				"point_sended INTEGER," +
				"locat_sended INTEGER," +
				"rankFlag INTEGER," +
				"stepCount INTEGER," +
				"upload_path varchar(80))");

		database.execSQL("CREATE TABLE IF NOT EXISTS ActiontItem(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"userId  INTEGER," +
				"actId INTEGER," +
				"actSubType INTEGER," +
				"actType INTEGER," +
				"organizerId INTEGER," +
				"organizerName varchar(25)," +
				"organizerNickName varchar(25)," +
				"consultTel varchar(25)," +
				"actStatus INTEGER," +
				"signType INTEGER," +
				"signPrecision INTEGER," +
				"gatherRange INTEGER," +
				"receiveEmail varchar," +
				"endType INTEGER," +
				"history INTEGER," +
				"name varchar," +
				"photo varchar," +
				"content varchar(30)," +
				"startTime varchar(20)," +
				"endTime varchar(20)," +
				"signTime varchar(20)," +
				"signEndTime varchar(20)," +
				"maxPerson INTEGER," +
				"minPerson INTEGER," +
				"signPerson INTEGER," +
				"range INTEGER," +
				"groupId INTEGER," +
				"groupName varchar," +
				"share_url varchar," +
				"third_url varchar," +
				"yuepao_type INTEGER," +
				"yuepao_param INTEGER," +
				"password varchar," +
				"entryFee INTEGER," +
				"expenses varchar(4)," +
				"refundType varchar(4)," +
				"signBeforeEnd INTEGER," +
				"activitylabel INTEGER," +
				"overFlag INTEGER," +
				"offficialsignid INTEGER," +
				"joinPwd varchar," +
				"sportId INTEGER," +
				"difficulty INTEGER," +
				"comments varchar)");
		database.execSQL("CREATE TABLE IF NOT EXISTS SportRestoreData(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"userId  INTEGER," +
				"stepCount INTEGER," +
				"pauseTime LONG," +
				"pauseDuration INTEGER," +
				"hitCount INTEGER," +
				"firstTip INTEGER," +
				"resultProtectShowFlag INTEGER," +
				"recordTime varchar(20),"+
				"soundMinuteFlag INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS UserForumCard(" +
				"  id INTEGER PRIMARY KEY autoincrement," +
				"  forumId  LONG ,"+
				"  jfId  INTEGER  NOT NULL," +
				"  userId LONG," +
				"  groupId INTEGER COMMENT '群组id'," +
				"  forumType INTEGER," +
				"  description varchar(255)," +
				"  gmtCreate varchar(20)," +
				"  gmtModified varchar(20)," +
				"  nickName varchar(20)," +
				"  headUrl varchar(100),"+
				"  discussNum INTEGER,"+
				"  giveUpNum INTEGER,"+
				"  giveDownNum INTEGER,"+
				"  isDel tinyint," +
				"  recordTime varchar(20))");
		// The remaining forum tables have no IF NOT EXISTS. On a new file this makes no
		// difference, but running createTables on a file that already holds them throws from here.
		database.execSQL("CREATE TABLE UserForumCardAttach(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"attId LONG," +
				"forumId LONG," +
				"userId LONG," +
				"groupId INTEGER," +
				"orderNum INTEGER  NOT NULL default 1, " +
				"fileName varchar(128), " +
				"picUrl varchar(255), " +
				"fileSize INTEGER, " +
				"description varchar(255), " +
				"gmtCreate varchar(20), " +
				"gmtModified varchar(20), " +
				"isDel tinyint, " +
				"recordTime varchar(20))");
		database.execSQL("CREATE TABLE UserForumCardAction(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"actId LONG," +
				"forumId LONG," +
				"userId LONG," +
				"groupId INTEGER," +
				"jfId INTEGER," +
				"userType INTEGER," +
				"actType INTEGER default 0 ," +
				"actDetail varchar(255)," +
				"score INTEGER ," +
				"nickName varchar(20)," +
				"headUrl varchar(100),"+
				"gmtCreate varchar(20)," +
				"gmtModified varchar(20)," +
				"recordTime varchar(20));");
		database.execSQL("CREATE TABLE UserForumMark(" +
				"id INTEGER PRIMARY KEY autoincrement," +
				"sportTag INTEGER," +
				"breakfastTag INTEGER," +
				"lunchTag INTEGER," +
				"supperTag INTEGER," +
				"extraTag INTEGER," +
				"recordTime varchar(20));");
	}


	/**
	 * 改变表名-->复制数据-->删除旧表
	 * @param sqliteDatabase
	 * @param tableName 表名
	 * @param fields    表字段的string (用来数据迁移，防止字段更改时取不到)
	 * @param tableIndex 表在 createTableForVersion 中的编号
	 */
	protected void rebuildTable(SQLiteDatabase sqliteDatabase, String tableName,
			String fields, int tableIndex) {

		// Reshapes one table by renaming it aside, creating a fresh copy through
		// createTableForVersion and copying the listed columns across, all in one transaction.
		// With tableName user_table, fields "ID,username" and index 0, it runs: rename user_table
		// to user_table_temp, create user_table, INSERT INTO user_table (ID,username) SELECT
		// ID,username FROM user_table_temp, then drop user_table_temp. Columns left out of fields
		// start NULL or at their defaults.
		try {
			// If the caller is already inside a transaction, as onUpgrade is, this begin nests
			// within it. If this inner transaction ends without being marked successful, Android
			// rolls back the outer one as well.
			sqliteDatabase.beginTransaction();
			// 1. 把原来表名改为临时的表名
			String tempTableName = tableName + "_temp";
			// tableName and fields are spliced directly into the SQL text. fields must name
			// columns present in both the old table and the new definition, or the INSERT fails.
			// If a table named tableName_temp already exists, the rename fails and nothing
			// changes.
			sqliteDatabase.execSQL("ALTER TABLE " + tableName + " RENAME TO "
					+ tempTableName);

			// 2. 创建新表
			createTableForVersion(sqliteDatabase, tableIndex);

			// 3. 把数据从临时表复制到新表
			sqliteDatabase.execSQL("INSERT INTO " + tableName + " (" + fields
					+ ") " + " SELECT " + fields + " FROM " + tempTableName);

			// 4. 删除临时表
			sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + tempTableName);

			// Reached only when every statement has succeeded. An exception skips it, so
			// endTransaction rolls back the rename and the table keeps its old shape and data. A
			// tableIndex that creates a different table, or one outside 0 to 21 that creates
			// nothing, makes the INSERT fail on the missing name and ends in that rollback.
			sqliteDatabase.setTransactionSuccessful();

		} catch (SQLException e) {
			// Both catch blocks only print the stack trace, so the caller cannot tell a
			// rolled-back rebuild from a successful one.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	/**
	 * 根据表名创建表
	 * @param sqliteDatabase
	 * @param tableIndex 表的编号，0 到 21
	 */
	protected void createTableForVersion(SQLiteDatabase sqliteDatabase,
			int tableIndex) {
		// Maps an index from 0 to 21 to one CREATE TABLE IF NOT EXISTS statement for an older
		// table, for use by rebuildTable. Each case holds its own copy of the DDL, so a rebuild
		// gives exactly the columns written in that case. A column added in createTables or in a
		// migration does not appear here unless the matching case is edited too.
		switch (tableIndex) {

			// Index order: user_table, interest_table, plan_table, plan_detail,
			// recommend_plan_table, recommend_plan_detail_table, health_curve_table, friend_table,
			// course_list_table, sport_table, in_sport_table, in_sport_group_table,
			// user_speed_table, running_table, road_table, road_detail_table, user_record_table,
			// user_record_game_table, user_record_game_detail_table,
			// user_record_sport_ranking_table, new_friends_msgs, then run_point_table.
			case 0:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_table(ID INTEGER PRIMARY KEY, username varchar(60), password varchar(100),dl_money INTEGER, level INTEGER,sex INTEGER,birthday varchar(50),height varchar(20),weight varchar(20),head_url varchar(50),nickname varchar(20),purpose INTEGER,signature varchar(20),sport_frequency varchar(20),desease INTEGER,interests varchar(50),login_type INTEGER,userId varchar(20),isSend INTEGER,integralNum INTEGER,integralTotal INTEGER, aim_weight varchar(20), userSysType INTEGER, userDisplayId varchar(30), userType varchar(2), unionId  varchar(40))");
				break;
			case 1:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS interest_table(ID INTEGER PRIMARY KEY,content varchar(20),state INTEGER,sportId varchar(20),userId varchar(20))");
				break;
			case 2:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS plan_table(ID INTEGER PRIMARY KEY,user_id varchar(20),date varchar(20),start_time varchar(20),end_time varchar(20),project_id INTEGER,status INTEGER,project_name varchar(50),plan_id varchar(20),week_days varchar(20),week_str varchar(20),itemCom varchar(20))");
				break;
			case 3:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS plan_detail(ID INTEGER PRIMARY KEY,user_id varchar(20),week_days varchar(20),week_str varchar(20),do_time INTEGER,do_speed varchar(20),do_number INTEGER,action_id INTEGER,action_com varchar(20),action_name varchar(20))");
				break;
			case 4:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS recommend_plan_table(ID INTEGER PRIMARY KEY,planId varchar(20),userId varchar(20),title varchar(20),descript varchar(50))");
				break;
			case 5:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS recommend_plan_detail_table(ID INTEGER PRIMARY KEY,userId varchar(20),sysSportPlanId varchar(20),sysCycleOrder varchar(20),sysCycleNum varchar(20),planSortId varchar(20),guideCom varchar(20),duration varchar(20),sportComments varchar(20),pliable INTEGER,power INTEGER,sensitive1 INTEGER,stamina INTEGER,startTime varchar(20),endTime varchar(20))");
				break;
			case 6:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS health_curve_table(ID INTEGER PRIMARY KEY,chart_title varchar(20),y_title varchar(20),x_dates_str text,y_values_str text,y_max_num INTEGER,y_min_num INTEGER,sortId INTEGER,picName varchar(20),scale varchar(20),unit varchar(20),healthType varchar(20),userId varchar(20))");
				break;
			case 7:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS friend_table (ID INTEGER PRIMARY KEY,f_userId varchar(20), f_name varchar(60),f_dl_money INTEGER, f_level INTEGER,f_birthday varchar(50),f_height varchar(20),f_weight varchar(20),f_head_url varchar(50),f_nickname varchar(20),f_purpose INTEGER,f_signature varchar(20),f_sport_frequency varchar(20),f_interests varchar(50),f_unReadMsgNum INTEGER,f_address varchar(50),f_addTime varchar(50),userId varchar(20),f_sex INTEGER, remark varchar(30))");
				break;
			case 8:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS course_list_table (ID INTEGER PRIMARY KEY,userId varchar(20),courseId varchar(20),name varchar(20),state INTEGER,price float,type INTEGER,schedule INTEGER,studyTime INTEGER,studyTotal INTEGER,filePath varchar(20),fileName varchar(20),scheduleId varchar(20),scheduleName varchar(20),sheduleFile varchar(20),shedulePath varchar(20),classType varchar(20),power varchar(20),stamina varchar(20),sensitive1 varchar(20),pliable varchar(20),sportPicName varchar(20),sportPicPath varchar(20),descript varchar(200),fileType varchar(20))");
				break;
			case 9:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS sport_table (ID INTEGER PRIMARY KEY,sportId varchar(20),sportName varchar(20),sportType INTEGER,stamina INTEGER,power INTEGER,sensitive1 INTEGER,pliable INTEGER,sportPicName varchar(20),sportPicPath varchar(20),comments varchar(20),isAdd INTEGER,userId varchar(20))");
				break;
			case 10:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS in_sport_table(ID INTEGER PRIMARY KEY,userId varchar(20),pulse varchar(20),sportId varchar(20),calorie FLOAT,duration INTEGER,startTime varchar(20),endTime varchar(20),maxPulse INTEGER,averagePulse INTEGER,totalPulse INTEGER,stamina INTEGER,power INTEGER,sensitive INTEGER,pliable INTEGER,counts INTEGER,isSend INTEGER,sportName varchar(20))");
				break;
			case 11:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS in_sport_group_table(ID INTEGER PRIMARY KEY,sportId varchar(20),groupNum INTEGER,duration INTEGER,number INTEGER,frequency INTEGER,userId varchar(20))");
				break;
			case 12:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_speed_table (ID INTEGER PRIMARY KEY,userId varchar(20),v_y FLOAT,v_c FLOAT,v_p FLOAT)");
				break;
			case 13:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS running_table (ID INTEGER PRIMARY KEY,userId varchar(20),start_time varchar(20),end_time varchar(20),date varchar(20),type INTEGER,duration INTEGER,calorie FLOAT(24),hr_max INTEGER,hr_average INTEGER,hr_beats INTEGER,hr_recovery_time INTEGER,index_response varchar(200),endurance INTEGER,\tstrength INTEGER,flexible INTEGER,delicacy INTEGER,distance INTEGER,average_speed varchar(20),warm_time varchar(20),warm_speed varchar(20),average_time varchar(20),average_distance varchar(20),relex_time varchar(20),relex_speed varchar(20),circuit varchar(20),sprint_time varchar(20),sprint_speed varchar(20),sportId varchar(20),climbHeigh varchar(20),userSportPlanId varchar(20),userSportPanItemId varchar(20),warm_distance varchar(20),relex_distance varchar(20),sprint_distance varchar(20),roadId varchar(20), isSend INTEGER,actType INTEGER, actId varchar(20))");
				break;
			case 14:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS road_table(ID INTEGER PRIMARY KEY,roadId varchar(20),roadName varchar(20),recordTime varchar(20),zoneCode varchar(20),praise varchar(20),comments varchar(20),image_url varchar(20),distance double)");
				break;
			case 15:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS road_detail_table(ID INTEGER PRIMARY KEY,roadId varchar(20),recordTime varchar(20),longitude double,latitude double,altidude double)");
				break;
			case 16:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_record_table(ID INTEGER PRIMARY KEY,userId varchar(20),calorie varchar(20),stamina INTEGER,powers INTEGER,sensitives INTEGER,pliable INTEGER,days INTEGER,distance varchar(20),duration INTEGER, stepCount INTEGER)");
				break;
			case 17:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_record_game_table(ID INTEGER PRIMARY KEY,matchId varchar(20),matchName varchar(20),sportId varchar(20),matchSportName varchar(20),matchOrganer varchar(20),matchType INTEGER,contactPerson varchar(20),contactPhone varchar(20),signStartTime varchar(20),signEndTime varchar(20),maxPerson INTEGER,minPerson INTEGER,signPerson INTEGER,expenses varchar(20),startTime varchar(20),endTime varchar(20),matchAddress varchar(50),matchZone varchar(20),matchStatus INTEGER,bonus double,comments varchar(100),userPhone varchar(20),signTime varchar(20),type INTEGER,startTimeYear varchar(20),userId varchar(20))");
				break;
			case 18:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_record_game_detail_table(ID INTEGER PRIMARY KEY,matchId varchar(20),ranking INTEGER,nickName varchar(20),resultValue INTEGER,userId varchar(20))");
				break;
			case 19:
				sqliteDatabase
						.execSQL("CREATE TABLE IF NOT EXISTS user_record_sport_ranking_table(ID INTEGER PRIMARY KEY,userId varchar(20),rowNum INTEGER,nickName varchar(20),totals double,calorie double,sportId varchar(20),personNum INTEGER,myUserId varchar(20),head_url varchar(100),sex varchar(20))");
				break;
			case 20:
				sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, groupid TEXT, applyId TEXT, userid TEXT, groupname TEXT, reason TEXT, sex TEXT, head_url TEXT, username TEXT, signature TEXT, status INTEGER, isInviteFrom INTEGER, time TEXT, apply_groupid TEXT, apply_groupname  TEXT); ");
			break;
			case 21:
				sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS run_point_table(ID INTEGER PRIMARY KEY,userId varchar(20),runId varchar(32),lat varchar(20),lng varchar(20))");
				break;
			// Any other index creates nothing. A rebuild called with it renames the table away and
			// then fails on the INSERT, and rebuildTable rolls that back.
			default:
				break;
		}
	}

}
