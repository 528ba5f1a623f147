/*
 * Opens the SQLite database shipped as the raw resource zonecode and queries its zonecode table.
 * The file is copied into the app's data folder on first use. The single shared instance comes
 * from getInstance, and init must run on it first: openDatabase reads resources through the stored
 * context, and both queries use the database field it fills. Each query turns rows into CityItem
 * objects. One query returns every city of a province; the other returns one row per province,
 * sorted by CityProvinceComparator.
 */
package com.zenrelio.dl.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.CityItem;
import com.zenrelio.dl.tools.CityProvinceComparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class CityDatabase {
    public static final String PACKAGE_NAME = "com.zenrelio.dl";
    /**
     * With the usual data directory /data, this resolves to /data/data/com.zenrelio.dl.
     */
    public static final String DB_DIR = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;// 数据库dat存放的目录

    public static final String DB_NAME = "citys.db";// 保存的数据库文件名

    /**
     * Copy buffer size in bytes; it only sets how many bytes each read moves.
     */
    private final int BUFFER_SIZE = 400000;
    /**
     * Shared handle filled by openDatabase. It stays null if the copy or open fails, and close()
     * closes it for every user of the singleton.
     */
    private SQLiteDatabase database;
    private Context context;

    private static CityDatabase instance;

    private CityDatabase() {
    }

    public void init(Context context) {
        this.context = context;
        openDatabase();
    }

    /**
     * Creates the instance on first call; it has no context or database until init is called on
     * it.
     */
    public static CityDatabase getInstance() {
        if (instance == null) {
            instance = new CityDatabase();
        }

        return instance;
    }

    public void openDatabase() {
        String path = DB_DIR + "/" + DB_NAME;
        database = this.openOrCopyDatabase(path);
    }

    /**
     * The resource is copied only when the file is missing, so a file already on disk is reused as
     * is even if the bundled zonecode resource changes. Errors are logged and null is returned.
     */
    private SQLiteDatabase openOrCopyDatabase(String databaseFilename) {
        SQLiteDatabase tempDatabase = null;

        try {
            if (!(new File(databaseFilename)).exists()) {
                InputStream is = context.getResources().openRawResource(
                        R.raw.zonecode);
                FileOutputStream fos = new FileOutputStream(databaseFilename);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;

                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // count bytes just read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                fos.close();
                is.close();
            }
            tempDatabase = SQLiteDatabase.openOrCreateDatabase(
                    databaseFilename, null);
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }

        return tempDatabase;
    }

    /**
     * After this, openDatabase must run again before any further query on this instance.
     */
    public void close() {
        database.close();
    }

    /**
     * 获取该省的城市列表
     *
     * @param provice_code
     * @return
     */
    public List<CityItem> queryCitiesByProvince(int provice_code) {
        List<CityItem> citys = new ArrayList<CityItem>();
        String sql = "select * from zonecode where province_code=?";
        Cursor cur = database.rawQuery(sql, new String[]{provice_code + ""});
        if (cur == null) {
            return citys;
        }
        int count = cur.getCount();
        if (count < 0) {
            if (cur != null)
                cur.close();
            return citys;
        } else {
            // Each matching row becomes one CityItem holding the province and city codes and
            // names; no match gives an empty list.
            while (cur.moveToNext()) {
                CityItem item = new CityItem();
                item.province_code = cur.getInt(cur
                        .getColumnIndex("province_code"));
                item.city_code = cur.getInt(cur
                        .getColumnIndex("city_code"));
                item.city_name = cur.getString(cur
                        .getColumnIndex("city_name"));
                item.province_name = cur.getString(cur
                        .getColumnIndex("province_name"));
                citys.add(item);
            }
        }
        if (cur != null)
            cur.close();
        return citys;
    }

    /**
     * 获取省级列表
     *
     * @return
     */
    public List<CityItem> queryProvinces() {
        List<CityItem> items = new ArrayList<CityItem>();
        // Keyed by province_code so each province appears once, with a later row replacing an
        // earlier one. For example, rows (11, A), (11, B), (12, C) leave 11→B and 12→C, giving two
        // items whose city fields come from B and C.
        Map<Integer, CityItem> map = new HashMap<Integer, CityItem>();
        String sql = "select * from zonecode";
        Cursor cur = database.rawQuery(sql, null);
        if (cur == null) {
            return items;
        }
        int count = cur.getCount();
        if (count < 0) {
            if (cur != null)
                cur.close();
            return items;
        } else {
            while (cur.moveToNext()) {
                CityItem item = new CityItem();
                item.province_code = cur.getInt(cur
                        .getColumnIndex("province_code"));
                item.city_code = cur.getInt(cur
                        .getColumnIndex("city_code"));
                item.city_name = cur.getString(cur
                        .getColumnIndex("city_name"));
                item.province_name = cur.getString(cur
                        .getColumnIndex("province_name"));
                map.put(item.province_code, item);
            }
        }
        for (Map.Entry<Integer, CityItem> item : map.entrySet()) {
            items.add(item.getValue());
        }
        // HashMap iteration order is unspecified, so only this sort fixes the order of the
        // returned provinces.
        Collections.sort(items, new CityProvinceComparator());
        if (cur != null)
            cur.close();
        return items;
    }

}
