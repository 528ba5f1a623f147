/*
 * Installs a prebuilt SQLite file from the app's assets at a fixed path under the package's
 * databases directory, then opens it through SQLiteOpenHelper. prepareDatabase probes the file by
 * opening it read-only. Only when that probe fails does it recreate the directory and file and
 * copy the asset bytes over it. onCreate creates no tables, so prepareDatabase must run before the
 * first getReadableDatabase or getWritableDatabase call. Otherwise the helper creates an empty
 * file at that path, the probe then succeeds, and the asset is never copied.
 */
package com.zenrelio.dl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabaseHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;
	private static String DB_DIR = "/data/data/com.zenrelio.dl/databases/";
	private static String DB_NAME = "hnjcDL.db";
	// 数据库文件名
	private static String ASSET_NAME = "hnjcDL.db";
	/**
	 * Inclusive range of numeric suffixes for split asset parts: 101 to 103 gives hnjcDL.db.101,
	 * hnjcDL.db.102 and hnjcDL.db.103.
	 */
	private static final int ASSET_PART_START = 101;
	private static final int ASSET_PART_END = 103;

	private SQLiteDatabase database = null;
	private final Context appContext;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param name
	 *            数据库名
	 * @param factory
	 *            游标工厂
	 * @param version
	 *            版本号
	 */
	public AssetDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, version);
		this.appContext = context;
	}

	public AssetDatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public AssetDatabaseHelper(Context context, String name) {
		this(context, name, DB_VERSION);
	}

	public AssetDatabaseHelper(Context context) {
		// Opens the helper by full path with DB_VERSION 1, the same file that prepareDatabase and
		// copyFromAssets write.
		this(context, DB_DIR + DB_NAME);
	}

	/**
	 * 预处理数据库。
	 * <p>
	 * 检查数据库是否存在，如果不存在，则把资产中的数据库文件复制到数据库目录中
	 * </p>
	 */
	public void prepareDatabase() {
		boolean dbExist = databaseExists();
		if (!dbExist) {
			try {
				// 如果数据库不存在，则把资产中的数据库文件复制到数据库目录中
				File dbFolder = new File(DB_DIR);
				if (!dbFolder.exists())
					dbFolder.mkdirs();
				File databaseFileHandle = new File(DB_DIR + DB_NAME);
				// A file at this path failed the read-only probe, so it is removed before a fresh
				// one is made.
				if (databaseFileHandle.exists())
					databaseFileHandle.delete();
				// Creates and closes an empty database file, whose contents copyFromAssets then
				// overwrites.
				SQLiteDatabase.openOrCreateDatabase(
						databaseFileHandle, null).close();
				copyFromAssets();
			} catch (IOException e) {
				// Any IOException, such as an asset that cannot be opened, becomes an unchecked
				// Error.
				throw new Error("数据库创建失败");
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 检查数据库是否存在
	 * 
	 * @return 布尔值
	 */
	private boolean databaseExists() {
		SQLiteDatabase temDb = null;
		try {
			String dbPath = DB_DIR + DB_NAME;
			// A SQLiteException leaves temDb null and yields false, whether the file is missing or
			// is not a readable database.
			temDb = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		}
		if (temDb != null) {
			temDb.close();
		}
		return temDb == null ? false : true;
	}

	/**
	 * 把数据库文件从assets中复制到数据库的设定路径
	 * 
	 * @throws IOException
	 */
	private void copyFromAssets() throws IOException {
		InputStream is = appContext.getAssets().open(ASSET_NAME);
		String outFileName = DB_DIR + DB_NAME;
		OutputStream os = new FileOutputStream(outFileName);
		byte[] buf = new byte[1024];
		int len;
		// read returns -1 at end of stream, which ends the loop, and each chunk holds at most 1024
		// bytes.
		while ((len = is.read(buf)) > 0) {
			os.write(buf, 0, len);
		}
		os.flush();
		os.close();
		is.close();
	}

	/**
	 * 合并多个数据库文件到一个数据库文件。
	 * <p>
	 * 多个数据库文件需放置到同一路径，文件名为：<code>{@link #ASSET_NAME}.数字</code>。<br>
	 * 数字范围从 {@link #ASSET_PART_START} 到 {@link #ASSET_PART_END}
	 * </p>
	 * 
	 * @throws IOException
	 */
	@SuppressWarnings("unused")
	private void mergeAssetParts() throws IOException {
		String outFileName = DB_DIR + DB_NAME;
		OutputStream os = new FileOutputStream(outFileName);

		// Parts are appended in ascending suffix order into one output file; the +1 includes
		// ASSET_PART_END itself.
		for (int i = ASSET_PART_START; i < ASSET_PART_END + 1; i++) {
			InputStream is = appContext.getAssets().open(
					ASSET_NAME + "." + Integer.toString(i));
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			is.close();
			os.flush();
		}
		os.close();
	}

	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}

		super.close();
	}
}
