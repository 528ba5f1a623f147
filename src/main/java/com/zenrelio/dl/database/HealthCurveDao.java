/*
 * Stores chart series in health_curve_table, each row holding its dates and values as
 * comma-separated strings next to axis, scale, color and user fields. insert writes one row, and
 * queryByUserId reads a user's rows back, turning the two strings into Date and double arrays
 * through parseDates and parseValues so each slot matches the same position in its string.
 * updateXDates and updateYValues replace one string wholesale for a row ID, and deleteAll clears
 * the table. Each method fetches the writable database from the shared DatabaseHelper.
 */
package com.zenrelio.dl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.custom.chart.ChartItem;
import com.zenrelio.dl.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HealthCurveDao {
    private DatabaseHelper dbHelper;
    private SimpleDateFormat dateFormat;

    public HealthCurveDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Binds the thirteen fields in the same order as the column list; returns true whenever
     * execSQL completes, because an SQL failure is thrown rather than reported through the result.
     */
    public boolean insert(ChartItem item) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL(
                "insert into health_curve_table (chart_title,y_title,x_dates_str,y_values_str,y_max_num,y_min_num,sortId,picName,scale,unit,healthType,userId,colorString) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{item.chart_title, item.y_title, item.x_dates_str, item.y_values_str, item.y_max_num,
                        item.y_min_num, item.sortId, item.picName, item.scale, item.unit, item.healthType,
                        item.userId, item.colorString});

        return true;
    }

    public ArrayList<ChartItem> queryByUserId(String userId) {
        ArrayList<ChartItem> itemList = new ArrayList<ChartItem>();

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from health_curve_table where userId=?", new String[]{userId});
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                ChartItem tmpHChartItem = new ChartItem();
                // Columns are read by position, so this relies on the table holding ID first and
                // then the thirteen columns in the order insert lists them; reordering the schema
                // would shift every field.
                tmpHChartItem.ID = cursor.getInt(0);
                tmpHChartItem.chart_title = cursor.getString(1);
                tmpHChartItem.y_title = cursor.getString(2);
                tmpHChartItem.x_dates_str = cursor.getString(3);
                tmpHChartItem.y_values_str = cursor.getString(4);
                tmpHChartItem.y_max_num = cursor.getInt(5);
                tmpHChartItem.y_min_num = cursor.getInt(6);
                tmpHChartItem.sortId = cursor.getInt(7);
                tmpHChartItem.picName = cursor.getString(8);
                tmpHChartItem.scale = cursor.getDouble(9);
                tmpHChartItem.unit = cursor.getString(10);
                tmpHChartItem.healthType = cursor.getString(11);
                tmpHChartItem.userId = cursor.getString(12);
                tmpHChartItem.colorString = cursor.getString(13);

                // Rows whose date string is empty are left out of the list, and their value string
                // is not parsed.
                if (!StringUtils.isEmpty(tmpHChartItem.x_dates_str)) {
                    tmpHChartItem.x_dates = parseDates(tmpHChartItem.x_dates_str);
                    tmpHChartItem.y_value = parseValues(tmpHChartItem.y_values_str);
                    itemList.add(tmpHChartItem);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return itemList;
    }

    public Date[] parseDates(String x_dates_str) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // split(",") drops trailing empty entries, so "a,b," yields two slots, not three.
        String[] strdate_arr = x_dates_str.split(",");
        Date[] dates = new Date[strdate_arr.length];
        for (int i = 0; i < strdate_arr.length; i++) {
            try {
                dates[i] = dateFormat.parse(strdate_arr[i]);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        return dates;
    }

    public double[] parseValues(String y_values_str) {
        String[] strvalue_arr = y_values_str.split(",");
        double[] values = new double[strvalue_arr.length];
        for (int i = 0; i < strvalue_arr.length; i++) {
            String value = strvalue_arr[i];
            value = value.trim();
            // Spaces inside an entry are removed after trimming, so " 1 2.5" becomes "12.5"; an
            // entry left empty keeps its slot at 0.0, as in "3.5, ,7" giving [3.5, 0.0, 7.0]. Any
            // other non-numeric text throws NumberFormatException out of the call.
            if (value.indexOf(" ") >= 0) {
                value = value.replace(" ", "");
            }
            if (!"".equals(value)) {
                values[i] = Double.parseDouble(value);
            }
        }
        return values;
    }

    public boolean updateXDates(int ID, String xDates) {
        ContentValues values = new ContentValues();
        values.put("x_dates_str", xDates);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The whole stored string for the row is overwritten; true only if some row has this ID.
        return database.update("health_curve_table", values, "ID=?", new String[]{ID + ""}) > 0;
    }

    public boolean updateYValues(int ID, String yValues) {
        ContentValues values = new ContentValues();
        values.put("y_values_str", yValues);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.update("health_curve_table", values, "ID=?", new String[]{ID + ""}) > 0;
    }

    public boolean deleteAll() {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // No row condition is given, so every row is removed; false when the table was already
        // empty.
        result = database.delete("health_curve_table", "", null) > 0;
        return result;
    }
}
