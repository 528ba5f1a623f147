/*
 * init must run before getInstance returns non-null; it keeps the application context.
 * openDatabase copies name.db from assets into the app's database directory only when that file
 * does not exist, then opens it read-only. A changed asset therefore does not affect an already
 * copied file.
 */
package com.zenrelio.dl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 地区数据库（表 prov_city_area_street）。首次打开时把 assets 中的 name.db 复制到应用数据库目录
 */
public class AddressDbHelper {
	private static AddressDbHelper instance;
	private final Context context;

	private AddressDbHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new AddressDbHelper(context);
	}

	public static AddressDbHelper getInstance() {
		return instance;
	}

	public SQLiteDatabase openDatabase(String name) {
		File file = context.getDatabasePath(name + ".db");
		if (!file.exists()) {
			// Creates the database directory if it is absent, because the copy writes into it.
			file.getParentFile().mkdirs();
			try (InputStream in = context.getAssets().open(name + ".db");
				 OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0)
					out.write(buf, 0, len);
			} catch (IOException e) {
				// The partial copy is deleted, so the next call retries the copy instead of
				// opening an incomplete file.
				file.delete();
				throw new IllegalStateException("地区数据库复制失败", e);
			}
		}
		// The database is opened read-only, so writes through it fail.
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}
}
